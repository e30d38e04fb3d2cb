package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's purchase. A purchase is also the record that the history keeps of
 * it, so it extends the stand-in's history record.
 */
public class Purchase extends PurchaseHistoryRecord {
    Purchase(String originalJson, String signature) {
        super(originalJson, signature);
    }

    public String c() {
        return json.optString("purchaseToken");
    }
}
