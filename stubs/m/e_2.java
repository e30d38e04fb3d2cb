package m;

import com.android.billingclient.api.d_2;
import com.android.billingclient.api.f_2;

import java.util.List;

/** Stand-in for Play Billing's product-details listener. */
public interface e_2 {
    void a(d_2 billingResult, List<f_2> productDetailsList);
}
