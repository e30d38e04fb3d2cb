package m;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import java.util.List;

/** Stand-in for Play Billing's purchases-updated listener (the end of a purchase flow). */
public interface h_2 {
    void a(d_2 billingResult, List<Purchase> purchases);
}
