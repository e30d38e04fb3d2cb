package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the Google Mobile Ads SDK (ads are a service that is not rebuilt here). It
 * initializes at once; a load delivers an ad; a show reports shown, the reward where there is
 * one, then dismissed. Every callback comes on the main thread, as the SDK's do. A test's own
 * settings below make the next load or show fail.
 */
public class MobileAds {
    /** A test's own setting: the next ad load fails with this error. */
    public static LoadAdError nextLoadError;
    /** A test's own setting: the next ad show fails with this error. */
    public static AdError nextShowError;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        mainHandler.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** The stand-in's load: the ad, or the error that a test has set, on the main thread. */
    public static <T> void deliver(T ad, AdLoadCallback<T> callback) {
        LoadAdError error = nextLoadError;
        nextLoadError = null;
        mainHandler.post(() -> {
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    /** The stand-in's show: shown, the reward (if any), dismissed; or the error a test has set. */
    public static void present(FullScreenContentCallback callback, Runnable reward) {
        AdError error = nextShowError;
        nextShowError = null;
        mainHandler.post(() -> {
            if (error != null) {
                callback.onAdFailedToShowFullScreenContent(error);
                return;
            }
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            reward.run();
            callback.onAdDismissedFullScreenContent();
        });
    }
}
