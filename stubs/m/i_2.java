package m;

/**
 * Stand-in for Play Billing's purchase-history query. The stand-in sells in-app products only, so
 * the product type is taken and not read.
 */
public final class i_2 {
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        public Builder b(String productType) {
            return this;
        }

        public i_2 a() {
            return new i_2();
        }
    }
}
