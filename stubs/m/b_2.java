package m;

/** Stand-in for Play Billing's consume parameters: the purchase token to consume. */
public final class b_2 {
    private final String purchaseToken;

    private b_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder b() {
        return new Builder();
    }

    public String a() {
        return purchaseToken;
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * A null token passes here; Play Billing's build rejects a missing token.
         */
        public b_2 a() {
            return new b_2(purchaseToken);
        }
    }
}
