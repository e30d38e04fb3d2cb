package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play Billing's client, under the name the project calls (billing is a
 * service that is not rebuilt here). It connects at once, answers product queries from the
 * catalogue in products.tsv beside it, and answers unpaid: a purchase flow ends user-cancelled
 * with no purchase unless a test's own call has approved it. Purchases belong to the device's
 * one account, so they are held across clients: owned and unconsumed until consumed, and kept in
 * the history. Every answer comes on the main thread, as Play Billing's do.
 */
public class a_2 {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;
    private static final int SERVICE_DISCONNECTED = -1;

    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<PurchaseHistoryRecord> history = new ArrayList<>();
    private static boolean approveNext;

    private final m.h_2 purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private a_2(m.h_2 purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder d(Context context) {
        return new Builder();
    }

    public static class Builder {
        private m.h_2 listener;

        public Builder d(m.h_2 listener) {
            this.listener = listener;
            return this;
        }

        /** Enables pending purchases; every purchase here completes at once. */
        public Builder b() {
            return this;
        }

        public a_2 a() {
            return new a_2(listener);
        }
    }

    /** A test's own call: the user pays in the next purchase flow. */
    public static void approveNextPurchase() {
        approveNext = true;
    }

    /**
     * Holds a paid purchase of productId, unconsumed, and records it in the history. A test's own
     * call holds one as if paid outside the app.
     */
    public static Purchase holdApprovedPurchase(String productId) {
        JSONObject json = new JSONObject();
        try {
            json.put("productId", productId);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("purchaseTime", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Purchase purchase = new Purchase(json.toString(), "");
        owned.add(purchase);
        history.add(purchase);
        return purchase;
    }

    /** The given code while connected, else SERVICE_DISCONNECTED. */
    private d_2 result(int code) {
        return new d_2(ready ? code : SERVICE_DISCONNECTED, ready ? "" : "Service disconnected");
    }

    public void h(m.a_2 listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.a(result(OK));
        });
    }

    public boolean b() {
        return ready;
    }

    public void e(g_2 params, m.e_2 listener) {
        List<f_2> found = new ArrayList<>();
        for (g_2.b_2 product : params.products) {
            f_2 details = f_2.catalogue().get(product.id);
            if (ready && details != null && details.d().equals(product.type)) {
                found.add(details);
            }
        }
        mainHandler.post(() -> listener.a(result(OK), found));
    }

    public d_2 c(Activity activity, c_2 params) {
        if (!ready) {
            return result(SERVICE_DISCONNECTED);
        }
        String productId = params.products.get(0).product.c();
        boolean paid = approveNext;
        approveNext = false;
        mainHandler.post(() -> {
            if (owned.stream().anyMatch(purchase -> purchase.b().contains(productId))) {
                purchasesUpdatedListener.a(new d_2(ITEM_ALREADY_OWNED, "Item already owned"), null);
            } else if (!paid) {
                purchasesUpdatedListener.a(new d_2(USER_CANCELED, "User canceled"), null);
            } else {
                purchasesUpdatedListener.a(result(OK), List.of(holdApprovedPurchase(productId)));
            }
        });
        return result(OK);
    }

    public void f(m.i_2 params, m.f_2 listener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>(history);
        mainHandler.post(() -> listener.a(result(OK), ready ? records : null));
    }

    public void g(m.j params, m.g_2 listener) {
        List<Purchase> purchases = ready ? new ArrayList<>(owned) : new ArrayList<>();
        mainHandler.post(() -> listener.a(result(OK), purchases));
    }

    public void a(m.b_2 params, m.c_2 listener) {
        String token = params.a();
        mainHandler.post(() -> {
            boolean held = ready && owned.removeIf(purchase -> purchase.c().equals(token));
            listener.a(result(held ? OK : ITEM_NOT_OWNED), token);
        });
    }
}
