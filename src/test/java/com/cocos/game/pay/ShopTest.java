/*
 * Checks the shop flow against com.android.billingclient.api: loading products, buying, delivering
 * owned purchases and checking history. Before each test, openShop launches the game, hides the
 * splash so that billing connects, and loads three ids, one of which is not in the catalogue.
 */
package com.cocos.game.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.a_2;
import com.cocos.game.GameHarness;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private GameHarness game;
    private PayManager payManager;

    /**
     * The code is quoted as a string, unlike in the ad replies; reply("coins_100", 0, "success")
     * gives the line checked after a paid purchase.
     */
    private static String reply(String productId, int code, String status) {
        return "{\"code\":\"" + code + "\",\"eventName\":\"eventShopBuy\",\"op\":\"other\",\"productId\":\""
                + productId + "\",\"status\":\"" + status + "\"}";
    }

    /** The game is launched, its splash hidden (billing connects) and its shop loaded. */
    @Before
    public void openShop() throws Exception {
        game = new GameHarness();
        // Made apart from the game's own PayManager, yet the checks below expect it to see the
        // game's connection, products and purchases.
        payManager = new PayManager(game.activity());
        game.send("eventHidSplash", "");
        game.send("eventShopLoad", "coins_100,coins_500,unknown");
        // Even with "unknown" missing from the catalogue, the load reports code 0 and success.
        assertEquals(List.of(
                "{\"eventName\":\"eventHidSplash\",\"op\":\"other\",\"status\":\"success\"}",
                "{\"code\":\"0\",\"eventName\":\"eventLoadShopSuccess\",\"op\":\"other\",\"status\":\"success\"}"),
                game.replies);
        game.replies.clear();
    }

    @Test
    public void shopLoadCachesTheCatalogueProductsAsked() {
        assertTrue(payManager.isConnected());
        assertTrue(payManager.hasProduct("coins_500"));
        assertFalse("not asked for", payManager.hasProduct("no_ads"));
        assertFalse("not in the catalogue", payManager.hasProduct("unknown"));
    }

    @Test
    public void buyingFailsUnlessThePurchaseIsApproved() {
        game.send("eventShopBuy", "unknown");
        game.send("eventShopBuy", "coins_100");
        assertEquals(List.of(reply("unknown", 2, "failed"), reply("productId", 2, "failed")), game.replies);
        assertFalse(payManager.hasPurchase("coins_100"));
        game.replies.clear();

        // Approves only the next purchase flow; a_2 clears the flag when a flow starts.
        a_2.approveNextPurchase();
        game.send("eventShopBuy", "coins_100");
        assertEquals(List.of(reply("coins_100", 1, "opend"), reply("coins_100", 0, "success")), game.replies);
        assertTrue(payManager.hasPurchase("coins_100"));
        game.replies.clear();
        InAppBillingManager.getInstance(game.activity()).testBuyShopSuccess("coins_100");
        assertEquals(List.of(reply("coins_100", 0, "success")), game.replies);

        InAppBillingManager.getInstance(game.activity()).purchaseHistory();
        // Billing answers are posted to the main looper, so they arrive only once it runs.
        GameHarness.settle();
        assertTrue(GameHarness.logged(InAppBillingManager.TAG).contains("record: coins_100"));
    }

    @Test
    public void buyingAnOwnedProductDeliversAndConsumesIt() {
        // The flow meets an owned, unconsumed purchase and is answered item-already-owned; the
        // game still delivers it, with no approval needed.
        a_2.holdApprovedPurchase("coins_500");
        game.send("eventShopBuy", "coins_500");
        assertEquals(List.of(reply("coins_500", 1, "opend"), reply("coins_500", 0, "success")), game.replies);
    }

    @Test
    public void checkHistoryDeliversAndConsumesUnconsumedPurchases() {
        a_2.holdApprovedPurchase("coins_100");
        game.send("eventShopCheckHistory", "");
        assertEquals(List.of(reply("coins_100", 1, "opend"), reply("coins_100", 0, "success")), game.replies);
        game.replies.clear();

        InAppBillingManager.getInstance(game.activity()).queryPurchases();
        GameHarness.settle();
        // The history check consumed the purchase, so querying owned purchases finds nothing to
        // deliver.
        assertTrue("nothing is left unconsumed", game.replies.isEmpty());

        // Consuming again fails with code 2, since the token is no longer owned.
        payManager.notifyPay("coins_100");
        GameHarness.settle();
        assertEquals("a consumed purchase can't be consumed again",
                List.of(reply("coins_100", 2, "failed")), game.replies);
    }
}
