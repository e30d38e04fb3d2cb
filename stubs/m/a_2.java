package m;

import com.android.billingclient.api.d_2;

/** Stand-in for Play Billing's connection listener: a(result) when set up, b() when lost. */
public interface a_2 {
    void a(d_2 billingResult);

    void b();
}
