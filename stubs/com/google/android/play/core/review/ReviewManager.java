package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play in-app review (the Play Store is not to be had here): a request gives a
 * review flow, and launching it completes at once, written to the log under "ReviewManager". A
 * test's own setting below makes the next request fail.
 */
public class ReviewManager {
    /** A test's own setting: the next review-flow request fails with this error. */
    public static Exception nextRequestError;

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        Exception error = nextRequestError;
        nextRequestError = null;
        return new Task<>(error == null ? new ReviewInfo() : null, error);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("ReviewManager", "review flow shown");
        return new Task<>(null, null);
    }
}
