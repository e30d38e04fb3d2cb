package m;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.d_2;

import java.util.List;

/** Stand-in for Play Billing's purchase-history listener. */
public interface f_2 {
    void a(d_2 billingResult, List<PurchaseHistoryRecord> records);
}
