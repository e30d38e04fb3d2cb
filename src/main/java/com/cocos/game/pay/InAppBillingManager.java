/*
 * Wraps a billing client in a process-wide singleton that the game script drives. initCheckoutPay
 * connects, loadProductDetails caches product details in m_lpSkuDetails, and requestPurchase
 * starts a purchase for a cached product. Each purchase that comes back, from the listener or from
 * getCurPurchases, is stored in m_lpPurchase, announced to script with code 1, then consumed
 * through consumePurchase, which reports code 0 or 2. Every outcome reaches script through
 * onJsCallback as a TreeMap passed to JsbBridgeUtil. Three boolean flags drop overlapping connect
 * and load requests and record whether setup succeeded. A purchase must be stored before
 * consumePurchase runs, because consumePurchase looks it up by product id.
 */
package com.cocos.game.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.f_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import m.b_2;
import m.c_2;
import m.e_2;
import m.g_2;
import m.h_2;
import m.i_2;
import m.j;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingManager {
    /**
     * Set on the first getInstance call and reused after that, so the Activity passed to later
     * calls is ignored.
     */
    public static InAppBillingManager mInAppBillingManager;

    /**
     * Built in the constructor and passed to the client builder; its a method turns each purchase
     * result into the store, announce and consume steps.
     */
    private h_2 purchasesUpdatedListener;
    public boolean mIsInited;
    /**
     * Created once in the constructor; every connect, query, purchase and consume call goes
     * through this one client.
     */
    private a_2 billingClient;

    /**
     * The first Activity given; used to build the client and as the host Activity when a purchase
     * flow is launched.
     */
    private Activity mContext;
    public static final String TAG = InAppBillingManager.class.getName();

    // js 回调函数
    private static String js_callback_eventShopBuy = "eventShopBuy";

    // 服务是否连接标记
    private boolean m_lpIsConnected = false;
    // 连接状态标记
    private boolean m_lpIsStateConnected = false;
    // 查询状态标记
    private boolean m_lpIsStateLoadSkus = false;

    // 查询到的商品信息存储
    public static Map<String, f_2> m_lpSkuDetails = new HashMap<>();
    // 查询到的商品购买信息存储(有一些未消耗的商品，继续消耗)
    public static Map<String, Purchase> m_lpPurchase = new HashMap<>();


    /**
     * Only builds the listener and the client; isConnected stays false until the setup callback
     * started by initCheckoutPay reports code 0.
     */
    public InAppBillingManager(Activity activity) {
        mContext = activity;

        purchasesUpdatedListener = new h_2() {
            // Purchases are handled only for code 0 with a non-null list. Code 0 with a null list
            // falls through to the generic failure branch, as does any code other than 7.
            @Override
            public void a(d_2 billingResult, List<Purchase> purchases) {
                // 一次购买支持同时支付多个商品
                int responseCode = billingResult.b();
                // 0: OK
                if (responseCode == 0 && purchases != null) {
                    JSONArray strData = new JSONArray();
                    for (Purchase purchase : purchases) {
                        JSONObject jo = new JSONObject();
                        List<String> skus = purchase.b();
                        // A purchase without product ids is skipped with no callback; only the
                        // first id of each purchase is stored, announced and consumed.
                        if (skus.size() > 0) {
                            String sku = skus.get(0);
                            // A JSON error is only logged; the store, announce and consume steps
                            // below still run.
                            try {
                                jo.put("productId", sku);  // 商品id
                                jo.put("signedData", purchase.a());
                                jo.put("signature", purchase.d());
                                strData.put(jo);
                            } catch (JSONException e) {
                                Log.e(TAG, e.getMessage(), e);
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                            }

                            // 流程要先 添加 m_lpPurchase 然后 eventShopBuy 然后消费
                            // 添加订单(buy的时候)
                            m_lpPurchase.put(sku, purchase);

                            // TreeMap keeps its keys sorted, and that sorted order is the key
                            // order JsonUtil writes.
                            TreeMap<String, Object> item = new TreeMap<>();
                            // 回调商品id
                            item.put("productId", sku);
                            // onJsCallback maps code 1 to status "opend"; the consume result later
                            // sends code 0 or 2 for the same id.
                            onJsCallback(js_callback_eventShopBuy, 1, item);

                            // 通知商品发货（消耗未发货的商品）
                            consumePurchase(sku);
                        }
                    }
                } else if (billingResult.b() == 7) { // 7: 商品已拥有，查询当前订单
                    // Fetches unconsumed purchases, so each one goes through the same store,
                    // announce and consume steps as a new purchase.
                    getCurPurchases();
                } else {
                    Log.e(TAG, "pay===>onPurchasesUpdated error ");
                    TreeMap<String, Object> item = new TreeMap<>();
                    // No single product is known here, so the literal "productId" is sent as the
                    // id, with code 2.
                    item.put("productId", "productId");
                    onJsCallback(js_callback_eventShopBuy, 2, item);
                }
            }
        };

        // The listener is given to the builder here; no connection is made yet.
        billingClient = a_2.d(mContext)
                .d(purchasesUpdatedListener)
                .b()
                .a();
    }

    // 获取当前 InappBillingManager 对象
    public static InAppBillingManager getInstance(Activity activity) {
        // The check is repeated inside the lock, so two threads racing here still build only one
        // manager.
        if (mInAppBillingManager == null) {
            synchronized (InAppBillingManager.class) {
                if (mInAppBillingManager == null) {
                    mInAppBillingManager = new InAppBillingManager(activity);
                }
            }
        }
        return mInAppBillingManager;
    }


    /**
     * Adds eventName, code, op and status to msg in place and hands it to JsbBridgeUtil. Example:
     * type 1 with productId "x" serialises as
     * {"code":"1","eventName":"eventShopBuy","op":"other","productId":"x","status":"opend"}. Type
     * 0 gives "success"; any other type gives "failed".
     */
    public void onJsCallback(String evName, int type, TreeMap<String, Object> msg) {
        msg.put("eventName", evName);
        msg.put("code", type);
        msg.put("op", "other");  // 操作类型 顾名思义
        String status;
        if (type == 1) {
            status = "opend";
        } else if (type == 0) {
            status = "success";
        } else {
            status = "failed";
        }

        msg.put("status", status);

        JsbBridgeUtil.onResponse(msg);
    }

    // 测试购买回调
    public void testBuyShopSuccess(String productId) {
        TreeMap<String, Object> item = new TreeMap<>();
        item.put("productId", productId);
        onJsCallback(js_callback_eventShopBuy, 0, item);
    }

    /**
     * 启动内购，支付。
     */
    public void initCheckoutPay() {
        Log.e(TAG, "initCheckoutPay===>1");
        // m_lpIsStateConnected is true only while a setup request is in flight, so repeated calls
        // before the callback arrives are dropped; both callbacks clear it.
        if (m_lpIsStateConnected) {
            return;
        }
        Log.e(TAG, "initCheckoutPay===>2");
        m_lpIsStateConnected = true;
        // The first callback method receives the setup result and the second receives a
        // disconnect, as their log texts show.
        billingClient.h(new m.a_2() {
            @Override
            public void a(d_2 billingResult) {
                Log.e(TAG, "initCheckoutPay===>onBillingSetupFinished, " + billingResult.b() + ", msg:" + billingResult.a());
                m_lpIsStateConnected = false;
                // Only code 0 marks the service usable; any other code leaves isConnected false,
                // and nothing retries.
                if (billingResult.b() == 0) {
                    // The BillingClient is ready. You can query purchases here.
                    m_lpIsConnected = true;
                } else {
                    m_lpIsConnected = false;
                }
            }

            @Override
            public void b() {
                Log.e(TAG, "initCheckoutPay===>onBillingServiceDisconnected");
                // Both flags are cleared, so a later initCheckoutPay call can start a fresh
                // connection; no reconnect happens here.
                m_lpIsStateConnected = false;
                m_lpIsConnected = false;
            }
        });
    }

    public boolean isConnected() {
        // Both the local flag and the client's own b() check must hold; purchase, query and
        // consume calls all depend on this.
        return m_lpIsConnected && billingClient.b();
    }

    /*
     * 查询系统中的商品 并保存到本地 供判断使用
     */
    public void loadProductDetails(ArrayList<String> productIds) {
        Log.e(TAG, "loadProductDetails===>1");
        // A load already in flight drops this call; the flag is cleared only in the query
        // callback.
        if (m_lpIsStateLoadSkus) {
            return;
        }
        Log.e(TAG, "loadProductDetails===>2");

        // When disconnected this returns with no callback to script and without setting the busy
        // flag, so the call can be retried.
        if (!isConnected()) {
            return;
        }
        m_lpIsStateLoadSkus = true;
        Log.e(TAG, "loadProductDetails===>3");

        List<com.android.billingclient.api.g_2.b_2> skuList = new ArrayList<>();

        // Each id becomes one entry with product type "inapp"; ids are passed as given, duplicates
        // included.
        for (int i = 0; i < productIds.size(); ++i) {
            skuList.add(
                    com.android.billingclient.api.g_2.b_2.a()
                            .b(productIds.get(i))
                            .c("inapp")
                            .a()
            );
        }

        com.android.billingclient.api.g_2.a_2 params = com.android.billingclient.api.g_2.a();
        params.b(skuList);

        billingClient.e(params.a(), new e_2() {
            @Override
            public void a(@NonNull d_2 billingResult, @NonNull List<f_2> skuDetailsList) {

                // Cleared for any result code, so a failed load can be retried.
                m_lpIsStateLoadSkus = false;
                // A non-zero code sends nothing to script, so the script side gets no load event
                // at all.
                if (billingResult.b() == 0) {
                    JSONArray strData = new JSONArray();
                    for (f_2 skuDetails : skuDetailsList) {
                        // 保持查询的商品
                        m_lpSkuDetails.put(skuDetails.c(), skuDetails);
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("productId", skuDetails.c());
                            jo.put("description", skuDetails.a());
                            jo.put("title", skuDetails.f());
                            jo.put("productType", skuDetails.d());
                            jo.put("price", skuDetails.b().a());
                            jo.put("price_amount_micros", skuDetails.b().b());
                            jo.put("price_currency_code", skuDetails.b().c());
                            strData.put(jo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    TreeMap<String, Object> product_list = new TreeMap<>();
                    product_list.put("status", "success");
                    product_list.put("eventName", "eventLoadShopSuccess");
                    // The event carries only the standard fields; script checks each id with
                    // hasProduct rather than reading product data from this event.
                    onJsCallback("eventLoadShopSuccess", 0, product_list);
                }
            }
        });
    }

    /*
     * 启动支付操作
     * @param productId 商品id
     * @param params 支付参数
     */
    public void requestPurchase(String productId, Bundle params) {

        // Reports code 2 at once when disconnected or when the id was never loaded. Otherwise it
        // starts the purchase flow, and a successful purchase is reported later by
        // purchasesUpdatedListener.
        Log.e(TAG, "requestPurchase===> 1");
        if (!isConnected()) {
            TreeMap<String, Object> item = new TreeMap<>();
            item.put("productId", productId);
            onJsCallback(js_callback_eventShopBuy, 2, item);
            return;
        }
        Log.e(TAG, "requestPurchase===> 2");
        Activity activity = mContext;

        // Only ids cached by loadProductDetails can be bought.
        f_2 skuDetails = m_lpSkuDetails.get(productId);
        if (null == skuDetails) {
            TreeMap<String, Object> item = new TreeMap<>();
            item.put("productId", productId);
            onJsCallback(js_callback_eventShopBuy, 2, item);
            return;
        }

        Log.e(TAG, "requestPurchase===> 3");
        // Exactly one product goes into each purchase flow.
        List<com.android.billingclient.api.c_2.b_2> datas = new ArrayList<>();
        datas.add(com.android.billingclient.api.c_2.b_2.a()
                .b(skuDetails)
                .a());
        com.android.billingclient.api.c_2 flowParams = com.android.billingclient.api.c_2.a()
                .b(datas)
                .a();
        // The host Activity is the one held since the manager was created.
        com.android.billingclient.api.d_2 retMsg = billingClient.c(activity, flowParams);
        int errorCode = retMsg.b();

        Log.e(TAG, "requestPurchase===> 4, " + errorCode);
        // A zero code sends nothing here; a non-zero code reports failure for this id right away.
        if (errorCode != 0) {
            TreeMap<String, Object> item = new TreeMap<>();
            item.put("productId", productId);
            onJsCallback(js_callback_eventShopBuy, 2, item);
        }
    }


    /**
     * 不处理 activity 结果，始终返回 false
     */
    public boolean onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        return false;
    }

    /**
     * 查询用户历史购买记录
     */
    public void purchaseHistory() {
        // Queries "inapp" history. On code 0 each record with a product id is logged, but nothing
        // is stored and no event reaches script.
        billingClient.f(i_2.a().b("inapp").a(), new m.f_2() {
            @Override
            public void a(d_2 billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecords) {

                Log.e(TAG, "queryPurchaseHistoryAsync===>" + billingResult.b() + ", msg:" + billingResult.a());
                if (billingResult.b() == 0) {

                    JSONArray strData = new JSONArray();

                    for (PurchaseHistoryRecord skuDetails : purchaseHistoryRecords) {
                        List<String> skus = skuDetails.b();
                        if (skus.size() <= 0)
                            continue;
                        String sku = skus.get(0);

                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("productId", sku);
                            jo.put("signedData", skuDetails.a());
                            jo.put("signature", skuDetails.d());
                            strData.put(jo);
                            Log.e(TAG, "record: " + sku);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage(), e);
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                    }
                }
            }
        });
    }

    /**
     * 查询当前未消耗的订单
     */
    public void getCurPurchases() {
        // Returns silently, with no callback, when disconnected.
        if (!isConnected()) {
            return;
        }

        // The result code is not checked. Each purchase with a product id is stored, announced
        // with code 1 and consumed, just as in purchasesUpdatedListener.
        billingClient.g(j.a().b("inapp").a(), new g_2() {
            @Override
            public void a(d_2 billingResult, List<Purchase> purchases) {
                // 一次购买支持同时支付多个商品
                // Handle the result
                JSONArray strData = new JSONArray();

                for (Purchase purchase : purchases) {

                    List<String> skus = purchase.b();
                    if (skus.size() <= 0)
                        continue;
                    String sku = skus.get(0);

                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("productId", sku);  // 商品id
                        jo.put("signedData", purchase.a());
                        jo.put("signature", purchase.d());
                        strData.put(jo);
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage(), e);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }

                    // 流程要先 添加 m_lpPurchase 然后 eventShopBuy 然后消费
                    // 添加订单(buy的时候)
                    // 通知服务器（如果未通知则消耗掉）
                    m_lpPurchase.put(sku, purchase);

                    TreeMap<String, Object> item = new TreeMap<>();
                    // 回调商品id
                    item.put("productId", sku);
                    onJsCallback(js_callback_eventShopBuy, 1, item);

                    Log.e(TAG, "Purchases===> getCurPurchases:" + sku);
                    // 消耗掉
                    consumePurchase(sku);
                }
            }
        });
    }

    // 查询当前所有订单（into local Map Object）
    public void queryPurchases() {
        // Same as getCurPurchases, with an extra check that the client is non-null.
        if (!isConnected()) {
            return;
        }
        if (billingClient != null) {
            getCurPurchases();
        }
    }

    /**
     * 消耗商品
     *
     * @param sku 消耗的商品标识
     */
    public void consumePurchase(String sku) {

        // When disconnected the consume is not attempted, and script gets code 2 for this id.
        if (!isConnected()) {
            TreeMap<String, Object> item = new TreeMap<>();
            item.put("productId", sku);
            onJsCallback(js_callback_eventShopBuy, 2, item);
            return;
        }

        // sku must already be in m_lpPurchase; a missing id gives null, and the next call throws
        // NullPointerException. The entry stays in the map after consuming.
        Purchase purchase = m_lpPurchase.get(sku);

        b_2 params =
                b_2.b()
                        .b(purchase.c())
                        .a();
        // Code 0 reports success for this id; any other code reports failure, each as a separate
        // eventShopBuy callback.
        c_2 listener = new c_2() {
            @Override
            public void a(d_2 billingResult, String s) {

                // 返回消耗的提示信息
                Log.e(TAG, "onConsumeResponse==>code:" + billingResult.b() + ", msg:" + billingResult.a());
                if (billingResult.b() == 0) {
                    // Handle the success of the consume operation.
                    TreeMap<String, Object> item = new TreeMap<>();
                    item.put("productId", sku);
                    onJsCallback(js_callback_eventShopBuy, 0, item);
                } else {
                    TreeMap<String, Object> item = new TreeMap<>();
                    item.put("productId", sku);
                    onJsCallback(js_callback_eventShopBuy, 2, item);
                }
            }
        };

        // Asynchronous: this returns before the listener runs.
        billingClient.a(params, listener);
    }

    /**
     * True only for ids cached by loadProductDetails.
     */
    public boolean hasProduct(String productId) {
        boolean ret = false;
        if (null != m_lpSkuDetails.get(productId)) {
            ret = true;
        }
        Log.e(TAG, "hasProduct==>" + productId + ", ret:" + ret);
        return ret;
    }

    /**
     * True once a purchase for the id has been stored; entries are never removed, so it stays true
     * after the purchase is consumed.
     */
    public boolean hasPurchase(String productId) {
        boolean ret = false;
        if (null != m_lpPurchase.get(productId)) {
            ret = true;
        }

        Log.e(TAG, "hasPurchase==>" + productId + ", ret:" + ret);
        return ret;
    }
}
