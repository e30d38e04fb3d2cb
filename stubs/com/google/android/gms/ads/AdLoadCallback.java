package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's load callback, the parent of each ad type's. */
public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
