package com.google.android.gms.ads.rewarded;

/** Stand-in for the Mobile Ads SDK's reward item: the amount earned. */
public class RewardItem {
    private final int amount;

    public RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
