package com.google.android.play.core.review;

/** Stand-in for Play in-app review's handle to one review flow. */
public class ReviewInfo {
    ReviewInfo() {
    }
}
