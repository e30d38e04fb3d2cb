/*
 * Entry points the script side calls to drive in-app purchases; each forwards to the
 * InAppBillingManager singleton. The calls that start billing work post it onto the Activity's UI
 * thread. Results come back later through JsbBridgeUtil rather than as return values, except for
 * the synchronous isConnected, hasProduct and hasPurchase queries.
 */
package com.cocos.game.pay;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

/**
 * 支付接口管理
 */
public class PayManager  {
    public static PayManager myPayManager;

    private static final String TAG = PayManager.class.getName();
    // Activity 对象
    private Activity mContext;
    /**
     * This activity is passed to InAppBillingManager.getInstance on every call, but the singleton
     * keeps only the first one it ever receives.
     */
    public PayManager(Activity activity) {
        mContext = activity;
    }

    public void onPayResponse(TreeMap<String, Object>  msg){
        JsbBridgeUtil.onResponse(msg);
    }

    /**
     * 内购支付
     * @param uid 当前玩家的id
     */
    private void checkoutPay(String productId,String uid) {
        // The uid and productId are packed into a Bundle and passed to requestPurchase with the
        // id.
        Bundle params = new Bundle();
        params.putString("uid", uid);
        params.putString("productId", productId);
        InAppBillingManager.getInstance(mContext).requestPurchase(productId,params);
    }

    // 通知消耗商品
    private void notifyCheckoutPay(String purchaseToken) {
        // consumePurchase uses the value it receives as a product id key into m_lpPurchase, so
        // callers pass the product id.
        InAppBillingManager.getInstance(mContext).consumePurchase(purchaseToken);
    }


    /*
     * 查询系统中的商品列表
     */
    public void loadProductList(final String productIds) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> listSkuId = new ArrayList<> ();
                // Splits on commas without trimming, so "a, b" gives "a" and " b", and an empty
                // string gives one empty id.
                Collections.addAll(listSkuId, productIds.split(","));
                InAppBillingManager.getInstance(mContext).loadProductDetails(listSkuId);
            }
        });
    }

    public void initPay(){
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Connection setup runs on the UI thread; its result is seen later through
                // isConnected.
                InAppBillingManager.getInstance(mContext).initCheckoutPay();
            }
        });
    }

    public boolean isConnected(){
        // Runs on the caller's thread and is not posted to the UI thread.
        return InAppBillingManager.getInstance(mContext).isConnected();
    }

    public void getPurchaseCache(){
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InAppBillingManager.getInstance(mContext).getCurPurchases();
            }
        });
    }

    /**
     * JS 调 Java 充值
     * @param productId 商品id
     */
    public void callPay(final String productId) {
        // Nothing is returned here; the outcome arrives later as eventShopBuy callbacks.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // uid 固定为 "1000"
                checkoutPay(productId,"1000");
            }
        });
    }

    public boolean hasProduct(String productId){
        boolean ret = InAppBillingManager.getInstance(mContext).hasProduct(productId);
        return ret;
    }

    public boolean hasPurchase(String productId){
        boolean ret = InAppBillingManager.getInstance(mContext).hasPurchase(productId);
        return ret;
    }

    /**
     * JS 调 Java 充值成功 通知消耗商品
     */
    public void notifyPay(final String productId) {
        // consumePurchase is already called automatically after each code 1 announcement; this
        // lets script ask for it again by product id.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyCheckoutPay(productId);
            }
        });
    }

}
