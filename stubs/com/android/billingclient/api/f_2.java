package com.android.billingclient.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Play Billing's product details, read from the stand-in's catalogue, products.tsv
 * (one product a line: id, type, title, description, formatted price, price in micros, currency).
 */
public class f_2 {
    private static Map<String, f_2> catalogue;

    private final String[] fields;
    private final a_2 offer;

    private f_2(String[] fields) {
        this.fields = fields;
        // Every line gets a one-time offer, whatever its type, while Play Billing gives none for a
        // subscription.
        this.offer = new a_2(fields[4], Long.parseLong(fields[5]), fields[6]);
    }

    static synchronized Map<String, f_2> catalogue() {
        if (catalogue == null) {
            catalogue = new LinkedHashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    f_2.class.getResourceAsStream("products.tsv"), StandardCharsets.UTF_8))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (!line.isBlank()) {
                        f_2 product = new f_2(line.split("\t"));
                        catalogue.put(product.c(), product);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("products.tsv", e);
            }
        }
        return catalogue;
    }

    public String c() {
        return fields[0];
    }

    public String d() {
        return fields[1];
    }

    public String f() {
        return fields[2];
    }

    public String a() {
        return fields[3];
    }

    public a_2 b() {
        return offer;
    }

    /** The one-time purchase offer: a() formatted price, b() micros, c() currency code. */
    public static class a_2 {
        private final String formattedPrice;
        private final long micros;
        private final String currency;

        a_2(String formattedPrice, long micros, String currency) {
            this.formattedPrice = formattedPrice;
            this.micros = micros;
            this.currency = currency;
        }

        public String a() {
            return formattedPrice;
        }

        public long b() {
            return micros;
        }

        public String c() {
            return currency;
        }
    }
}
