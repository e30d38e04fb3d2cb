package com.google.android.gms.ads.initialization;

/** Stand-in for the Mobile Ads SDK's initialization status; the stand-in has no adapters. */
public class InitializationStatus {
}
