package com.google.android.ump;

/** Stand-in for the consent SDK's form; only its dismissed listener is used. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
