package m;

import com.android.billingclient.api.d_2;

/** Stand-in for Play Billing's consume listener: the result and the purchase token. */
public interface c_2 {
    void a(d_2 billingResult, String purchaseToken);
}
