package com.android.billingclient.api;

/** Stand-in for Play Billing's result: b() the response code, a() the debug message. */
public class d_2 {
    private final int code;
    private final String message;

    public d_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int b() {
        return code;
    }

    public String a() {
        return message;
    }
}
