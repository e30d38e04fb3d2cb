/*
 * Launches AppActivity through GameHarness and checks its lifecycle calls into SDKWrapper, the
 * second-launcher-copy case, and the non-ad script messages: shop load before billing, back, open
 * URL, the five-star review and analytics. The log checks read ShadowLog under the tags
 * SDKWrapper, ReviewManager and FirebaseAnalytics.
 */
package com.cocos.game;

import static com.cocos.game.GameHarness.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.play.core.review.ReviewManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launchRegistersTheScriptCallbackAndReachesSDKWrapper() throws Exception {
        GameHarness game = new GameHarness();
        // By the time the harness returns, SDKWrapper has logged exactly these three calls, in
        // this order.
        assertEquals(List.of("init", "onStart", "onResume"), logged("SDKWrapper"));

        game.send("eventShopLoad", "coins_100");
        // eventHidSplash was never sent, so billing has not started and the shop load fails at
        // once, under op openBuyShop.
        assertEquals("billing not started",
                "{\"eventName\":\"eventLoadShopSuccess\",\"op\":\"openBuyShop\",\"status\":\"failed\"}",
                game.replies.get(0));
        game.activity().doBackEvent("eventBack");
        assertEquals("{\"eventName\":\"eventBack\",\"op\":\"other\",\"status\":\"open\"}",
                game.replies.get(1));

        game.controller.pause().stop().destroy();
        assertTrue(logged("SDKWrapper").contains("onDestroy"));
    }

    @Test
    public void aSecondLauncherCopyFinishesAndLeavesSDKWrapperAlone() {
        // With taskRoot false, onCreate finishes the activity, and SDKWrapper is neither
        // initialised nor destroyed.
        GameHarness game = new GameHarness(false);
        assertTrue(game.activity().isFinishing());
        game.controller.destroy();
        List<String> calls = logged("SDKWrapper");
        assertFalse(calls.contains("init"));
        assertFalse(calls.contains("onDestroy"));
    }

    @Test
    public void eventOpenUrlOpensTheUrl() {
        GameHarness game = new GameHarness();
        game.send("eventOpenUrl", "https://example.com/game");
        Intent started = shadowOf(game.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/game", started.getDataString());
    }

    @Test
    public void fiveStarReviewIsFetchedThenShown() throws Exception {
        GameHarness game = new GameHarness();
        game.send("eventRate", "open5Star");
        // eventRate sent before any eventLoad5Star gets no reply at all.
        assertTrue("shown before init: no reply", game.replies.isEmpty());

        // Only this first request fails; the next eventLoad5Star, with no error set, succeeds.
        ReviewManager.nextRequestError = new IllegalStateException("no Play Store");
        game.send("eventLoad5Star", "open5Star");
        assertEquals("failed", game.take().get(0).getString("status"));

        game.send("eventLoad5Star", "open5Star");
        assertEquals("success", game.take().get(0).getString("status"));
        game.send("eventRate", "open5Star");
        assertEquals("{\"eventName\":\"eventRate\",\"op\":\"open5Star\",\"status\":\"success\"}",
                game.replies.get(0));
        assertEquals(List.of("review flow shown"), logged("ReviewManager"));
    }

    @Test
    public void eventReportLogsTheFirebaseEvent() {
        GameHarness game = new GameHarness();
        game.send("eventReport", "{\"reportEvent\":\"win\",\"level\":3}");
        // The reportEvent value becomes the event name with a letter_ prefix, and level is logged
        // as its parameter.
        assertEquals(List.of("letter_win level=3"), logged("FirebaseAnalytics"));
    }

    @Test(expected = RuntimeException.class)
    public void eventReportWithMalformedJsonThrows() {
        new GameHarness().send("eventReport", "{not json");
    }
}
