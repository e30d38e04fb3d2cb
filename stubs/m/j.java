package m;

/**
 * Stand-in for Play Billing's unconsumed-purchases query. The stand-in sells in-app products only, so
 * the product type is taken and not read.
 */
public final class j {
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        public Builder b(String productType) {
            return this;
        }

        public j a() {
            return new j();
        }
    }
}
