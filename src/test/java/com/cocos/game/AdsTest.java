/*
 * Plays the game script's side of the ad flow through GameHarness and compares the exact JSON text
 * that AppActivity sends back, so key order and spelling matter. The static switches on
 * ConsentInformation and MobileAds make the next consent update, ad load or ad show fail. Most
 * tests call startAds first, which returns only once a can-show query has been answered, so ads
 * are ready before the step under test.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cocos.lib.JsbBridge;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final GameHarness game = new GameHarness();

    /**
     * These switches are static and outlive a test, so each is cleared here; otherwise a failure
     * set by one test would reach the next.
     */
    @After
    public void resetStandIns() {
        ConsentInformation.adsRefused = false;
        ConsentInformation.nextUpdateError = null;
        MobileAds.nextLoadError = null;
        MobileAds.nextShowError = null;
    }

    /**
     * Builds the exact reply text to compare against, with keys in alphabetical order as in every
     * expected reply here; reply("eventNextLevel", "openPageAd", "closed") gives
     * {"eventName":"eventNextLevel","op":"openPageAd","status":"closed"}.
     */
    private static String reply(String eventName, String op, String status) {
        return "{\"eventName\":\"" + eventName + "\",\"op\":\"" + op + "\",\"status\":\"" + status + "\"}";
    }

    /**
     * Hides the splash, then asks whether ads can show until the answer comes, as the script
     * does: the ads SDK starts on a thread of its own. Returns the answer's status.
     */
    private String startAds() throws Exception {
        game.send("eventHidSplash", "");
        // Drops the splash message's reply, so the first reply the poll sees is the answer to the
        // query.
        game.replies.clear();
        return askUntilAnswered();
    }

    private String askUntilAnswered() throws Exception {
        // Runs at most 200 rounds of a 10 ms sleep and one more query, about two seconds in all;
        // if nothing has replied by then, get(0) on the empty list throws and fails the test.
        for (int i = 0; i < 200 && game.replies.isEmpty(); i++) {
            Thread.sleep(10);
            game.send("eventQueryCanShowAds", "other");
        }
        // Only the first reply's status counts, and take() also empties the list for the next
        // step.
        return game.take().get(0).getString("status");
    }

    @Test
    public void adsCanShowOnceConsentIsGatheredAndTheSdkStarted() throws Exception {
        assertEquals("opened", startAds());
    }

    @Test
    public void queriesBeforeTheSplashIsHiddenGatherConsentFirst() throws Exception {
        assertEquals("opened", askUntilAnswered());
    }

    @Test
    public void adsCannotShowWhenConsentRefusesThem() throws Exception {
        ConsentInformation.adsRefused = true;
        assertEquals("failed", startAds());
    }

    @Test
    public void aConsentErrorIsRetriedByTheNextQuery() throws Exception {
        // The failed update leaves this first query unanswered; the later startAds shows that a
        // fresh gathering then succeeds.
        ConsentInformation.nextUpdateError = new FormError(2, "network");
        game.send("eventHidSplash", "");
        game.replies.clear();
        game.send("eventQueryCanShowAds", "other");
        assertTrue("gathering again, no answer yet", game.replies.isEmpty());
        assertEquals("opened", startAds());
    }

    @Test
    public void preloadRepliesLoadingLoadedOrLoadError() throws Exception {
        startAds();
        // Sent without settle(), so this load has not finished when the next request arrives; the
        // expected replies show that request answered "loading", with one "loaded" for the single
        // load.
        JsbBridge.sendToNative("eventLoadAdFinish", "openRewardAd");
        game.send("eventLoadAdFinish", "openRewardAd");
        assertEquals(List.of(reply("eventLoadAdFinish", "openRewardAd", "loading"),
                reply("eventLoadAdFinish", "openRewardAd", "loaded")), game.replies);
        assertTrue(AppActivity.isLoadedRewardVedio());
        game.replies.clear();

        MobileAds.nextLoadError = new LoadAdError(3, "No fill");
        game.send("eventLoadAdFinish", "openPageAd");
        assertEquals(List.of(reply("eventLoadAdFinish", "openPageAd", "loadError")), game.replies);
    }

    @Test
    public void againInitAdsLetsANewLoadStartWhileOneIsInFlight() throws Exception {
        startAds();
        JsbBridge.sendToNative("eventLoadAdFinish", "openPageAd");
        // Called between the two requests, so the second request starts a load of its own and two
        // "loaded" replies come back.
        game.activity().AgainInitAds();
        game.send("eventLoadAdFinish", "openPageAd");
        String loaded = reply("eventLoadAdFinish", "openPageAd", "loaded");
        assertEquals(List.of(loaded, loaded), game.replies);
    }

    @Test
    public void rewardedAdIsLoadedThenShownAndRewarded() throws Exception {
        startAds();
        // Nothing was preloaded, so the ad is loaded on demand; afterwards the cached rewarded ad
        // is used up, as the last assertion checks.
        game.send("eventGetGold", "openRewardAd");
        assertEquals(List.of(reply("eventGetGold", "openRewardAd", "opened"),
                "{\"ad\":\"admob\",\"eventName\":\"eventGetGold\",\"op\":\"openRewardAd\",\"rewardCount\":1,\"status\":\"rewarded\"}",
                reply("eventGetGold", "openRewardAd", "closed")), game.replies);
        assertFalse(AppActivity.isLoadedRewardVedio());
    }

    @Test
    public void interstitialIsShownOrReportsItsFailure() throws Exception {
        startAds();
        game.send("eventNextLevel", "openPageAd");
        assertEquals(List.of(reply("eventNextLevel", "openPageAd", "opened"),
                reply("eventNextLevel", "openPageAd", "closed")), game.replies);
        game.replies.clear();

        // The failed show sends one reply, carrying the error's code and message, and no "opened".
        MobileAds.nextShowError = new AdError(1, "Ad not ready");
        game.send("eventNextLevel", "openPageAd");
        assertEquals(List.of("{\"code\":1,\"eventName\":\"eventNextLevel\",\"msg\":\"Ad not ready\","
                + "\"op\":\"openPageAd\",\"status\":\"failed\"}"), game.replies);
    }

    @Test
    public void aCachedRewardedAdOverAnHourOldIsLoadedAgain() throws Exception {
        startAds();
        game.send("eventLoadAdFinish", "openRewardAd");
        game.replies.clear();
        MobileAds.nextLoadError = new LoadAdError(3, "No fill");

        Field loadTime = AppActivity.class.getDeclaredField("loadRewardAdsTime");
        loadTime.setAccessible(true);
        // Moves the recorded load time back by 61 * 60 = 3660; read as seconds that is 61 minutes,
        // past the hour named in the test.
        loadTime.setLong(game.activity(), loadTime.getLong(game.activity()) - 61 * 60);
        game.send("eventGetGold", "openRewardAd");
        // The only reply is a loadError from a new load, not "opened", so the old ad was not
        // shown.
        assertEquals(List.of(reply("eventLoadAdFinish", "openRewardAd", "loadError")), game.replies);
    }
}
