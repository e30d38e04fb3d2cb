package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's product-details query (builder a_2) and its products (b_2). */
public class g_2 {
    final List<b_2> products;

    private g_2(List<b_2> products) {
        this.products = products;
    }

    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        private List<b_2> products;

        public a_2 b(List<b_2> products) {
            this.products = products;
            return this;
        }

        /**
         * Null or empty lists pass; Play Billing's build rejects them.
         */
        public g_2 a() {
            return new g_2(products);
        }
    }

    public static class b_2 {
        final String id;
        final String type;

        private b_2(String id, String type) {
            this.id = id;
            this.type = type;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private String id;
            private String type;

            public Builder b(String id) {
                this.id = id;
                return this;
            }

            public Builder c(String type) {
                this.type = type;
                return this;
            }

            /**
             * Missing id or type passes; Play Billing's build rejects it.
             */
            public b_2 a() {
                return new b_2(id, type);
            }
        }
    }
}
