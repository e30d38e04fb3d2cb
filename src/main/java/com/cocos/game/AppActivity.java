/*
 * Hosts a Cocos game and handles the events its script sends over JsbBridge: hiding the splash
 * (which starts billing and ad consent), shop loading and purchases through PayManager, the Play
 * in-app review, opening URLs, Firebase Analytics reports, and AdMob rewarded and interstitial
 * ads. The replies built here are TreeMaps with keys such as op, status and eventName, which
 * showAdFinish turns into JSON and posts to the game thread. Ads need consent first: initGDRP
 * gathers it, and once ads may be requested, initializeMobileAdsSdk starts the SDK a single time.
 * Each ad type keeps a status, a cached ad, a load timestamp and a pending-show flag, so a show
 * request with no usable ad loads one and plays it when the load finishes. Activity lifecycle
 * callbacks are forwarded to SDKWrapper.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cocos.game.pay.PayManager;
import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.JsbBridge;
import com.cocos.service.SDKWrapper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.FormError;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext is assigned in onCreate and is used by most methods here, so none of them may run
 * before onCreate has set it.
 */
public class AppActivity extends CocosActivity {

    private static final String TAG = "AppActivity";

    private final static boolean is_debug = false;
    private final String BANNER_VIDEO_ID = "ca-app-pub-3940256099942544/6300978111"; //banner测试广告
    private final String REWARDED_VIDEO_ID = "YOUR_REWARDED_AD_UNIT_ID"; //Rewarded广告
    private final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID"; //插页正式广告Interstitial


    /**
     * Values of the op key in replies. openPageAd, openRewardAd and open5Star are also matched
     * against the payload that DoNativeJsbEvent receives.
     */
    private final String OP_PAGE_AD = "openPageAd";
    private final String OP_REWARD_AD = "openRewardAd";
    private final String OP_BANNER_ADS = "openBannerAd";
    private final String OP_5Star = "open5Star";
    private final String OP_Shop = "openBuyShop";

    private final String EVENT_BUY_SHOP = "eventShopBuy";
    /**
     * Event names sent by script. EVENT_LOAD_FINISH_ADS is also the eventName under which a load
     * started by a show request reports its progress.
     */
    private final String EVENT_NAME_OPEN_URL = "eventOpenUrl";
    private final String EVENT_LOAD_FINISH_ADS = "eventLoadAdFinish";

    /**
     * Ad states kept in interstitialCurStatus and rewardCurStatus. Only STATUS_LOADING blocks a
     * new load; whether a cached ad exists is decided by the ad field, not by the status.
     */
    private static final int STATUS_INIT = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_LOADED = 2;
    private static final int STATUS_PLAYING = 3;
    private static final int STATUS_OVER = 4;
    /**
     * Measured in seconds, so the limit is 3600. Example: an ad preloaded at t=1000 s and shown at
     * t=4601 s gives 3601 > 3600, so the ad is dropped and a fresh one is loaded.
     */
    private static final int LOAD_AD_LIMIT_TIME = 60 * 60; //广告加载回调距离播放不能超过 60 分钟
    /**
     * Static, so the values are shared across activity instances and the static
     * isLoadedRewardVedio can read them. They stay at -1 until SDK initialization sets
     * STATUS_INIT.
     */
    private static int interstitialCurStatus = -1;
    private static int rewardCurStatus = -1;

    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;

    /**
     * The eventName of a show request that had to load an ad first. The ad that arrives later is
     * shown, and reported, under this name rather than under EVENT_LOAD_FINISH_ADS.
     */
    private String mShowRewardEventBegin = "";
    private String mShowPageEventBegin = "";

    /**
     * Cleared whenever an ad starts to show, a load fails, stopPlay or stopInterstitialPlay runs,
     * or the SDK is initialized.
     */
    private boolean loadAndPlayReward = false;
    private boolean loadAndPlayInterstitial = false;

    /**
     * Set to true on the SDK init thread before MobileAds.initialize returns, so isCanShowAdsEvent
     * may report before initialization has completed.
     */
    private boolean isInitAds = false;
    private boolean isInitGDPR = false;

    /**
     * Epoch seconds of the last completed preload, or of the moment a show request found the
     * cached ad stale. Starting at 0 makes the first show treat any ad as stale.
     */
    private long  loadRewardAdsTime = 0;
    private long  loadPageAdsTime = 0;
    /**
     * Filled by init5Star. show5StarComment works only when both fields are set.
     */
    private ReviewManager manager = null;
    private ReviewInfo reviewInfo = null;

    /**
     * True only between a finished reward load and the moment that ad starts playing, fails to
     * show, or is dismissed.
     */
    public static boolean isLoadedRewardVedio() {
        return rewardCurStatus == STATUS_LOADED;
    }


    /**
     * Created in initGDRP. isInitGDPR becomes true only inside the gatherConsent callback, after
     * this field is set, so isCanShowAdsEvent never reaches it while it is null.
     */
    private  GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Built with this activity at field initialization. Billing starts only when hideSplash calls
     * initPay.
     */
    private final PayManager payManager = new PayManager(this);
    /**
     * Both guards make their init run once. Each is reset to false on failure (a consent error, or
     * an exception from MobileAds.initialize) so that a later call can try again.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private final AtomicBoolean isMobileGDRPCalled = new AtomicBoolean(false);

    /**
     * Creates a new ReviewManager on every call and requests the ReviewInfo asynchronously. The
     * completion replies op open5Star with status success or failed under the given eventName, and
     * keeps the ReviewInfo for show5StarComment.
     */
    protected void init5Star(String eventName) {
        manager = ReviewManagerFactory.create(mContext);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
                Log.i(TAG, "eventN init5Star success");

                TreeMap<String, Object> params = new TreeMap<>();
                params.put("op", OP_5Star);
                params.put("status", "success");
                params.put("eventName", eventName);
                showAdFinish(params);

            } else {
                TreeMap<String, Object> params = new TreeMap<>();
                params.put("op", OP_5Star);
                params.put("status", "failed");
                params.put("eventName", eventName);
                showAdFinish(params);
            }
        });
    }

    /**
     * Remains null in a duplicate instance that finishes inside onCreate, because that path
     * returns before the assignment.
     */
    private Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the launcher starts this activity while another instance already roots the task (a
        // relaunch from the launcher icon), this copy finishes at once so the running game is kept.
        // super.onCreate still runs, as the framework requires of every onCreate.
        if(!isTaskRoot()){
            Intent intent = getIntent();
            if(intent != null){
                String action = intent.getAction();
                if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)){
                    super.onCreate(savedInstanceState);
                    finish();
                    return;
                }
            }
        }

        super.onCreate(savedInstanceState);
        // Order matters here: super.onCreate runs first, then SDKWrapper, mContext and Firebase
        // are set up, and the script callback is registered last. Script events routed through the
        // callback therefore arrive only after the fields they use are ready.
        SDKWrapper.shared().init(this);
        mContext = this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        initJsp();
    }

    /**
     * The payload means something different for each event: product data for eventShopLoad, a SKU
     * for eventShopBuy, and an op, a URL or a JSON report for the events passed on to
     * DoNativeJsbEvent.
     */
    public void initJsp() {
        JsbBridge.setCallback(new JsbBridge.ICallback() {
            @Override
            public void onScript(String eventName, String payload) {
                // eventName must not be null. Names not listed here go to DoNativeJsbEvent.
                if (eventName.compareTo("eventHidSplash") == 0) {
                    hideSplash();
                } else if (eventName.compareTo("eventShopLoad") == 0) {
                    loadProductList(payload);
                } else if (eventName.compareTo("eventShopCheckHistory") == 0) {
                    checkHistoryPlay();
                } else if (eventName.compareTo("eventShopBuy") == 0) {
                    onClickGooglePlay(payload);
                } else {
                    // The payload is passed as DoNativeJsbEvent's op argument, so it must not be
                    // null.
                    DoNativeJsbEvent(eventName, payload);
                }
            }
        });
    }

    private void showSplash() {
    }
    /**
     * initPay runs on the calling thread, while the consent start and the eventHidSplash reply run
     * on the UI thread. The success reply is sent without waiting for consent to finish.
     */
    public void hideSplash() {
        payManager.initPay();

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initGDRP();

                TreeMap<String, Object> result = new TreeMap<>();

                result.put("eventName", "eventHidSplash");
                result.put("status", "success");
                result.put("op", "other");
                showAdFinish(result);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A non-root instance, such as the duplicate finished in onCreate, skips SDKWrapper's
        // teardown, so the running instance keeps its SDK state.
        if(!isTaskRoot()){
            return;
        }
        SDKWrapper.shared().onDestroy();

    }

    @Override
    public void onBackPressed() {
        SDKWrapper.shared().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
    }

    @Override
    protected void onStart() {
        // Unlike most forwards here, SDKWrapper is told before super.onStart runs.
        SDKWrapper.shared().onStart();
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Runs on the UI thread. The open5Star op is checked first, whatever the eventName:
     * eventLoad5Star requests review info, and any other name launches the review. The remaining
     * cases are chosen by eventName. The fallback shows an ad when op is openRewardAd or
     * openPageAd and silently ignores any other op. Example: an unlisted eventName with op
     * openRewardAd calls showRewardedAd under that name.
     */
    public void DoNativeJsbEvent(final String eventName, final String op) {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (op.compareTo(OP_5Star) == 0) {
                    if (eventName.compareTo("eventLoad5Star") == 0) {
                        init5Star(eventName);
                    } else {
                        show5StarComment(eventName);
                    }
                } else if (eventName.compareTo("eventQueryCanShowAds") == 0) {
                    isCanShowAdsEvent(eventName);
                } else if (eventName.compareTo(EVENT_NAME_OPEN_URL) == 0) {
                    showAndroidUrl(op);
                } else if (eventName.compareTo(EVENT_LOAD_FINISH_ADS) == 0) {
                    if (op.compareTo(OP_REWARD_AD) == 0) {
                        preloadRewardedAd(REWARDED_VIDEO_ID, eventName);
                    } else if (op.compareTo(OP_PAGE_AD) == 0) {
                        preloadInterstitialAd(INTERSTITIAL_ID, eventName);
                    }
                } else if (eventName.compareTo("eventReport") == 0) {
                    ReportFireBaseMsg(eventName, op);
                } else {
                    if (op.compareTo(OP_REWARD_AD) == 0) {
                        showRewardedAd(REWARDED_VIDEO_ID, eventName);
                    } else if (op.compareTo(OP_PAGE_AD) == 0) {
                        showInterstitialAd(INTERSTITIAL_ID, eventName);
                    }
                }
            }
        });
    }

    /**
     * eventValue must be a JSON object. The key reportEvent becomes the event name, prefixed with
     * letter_, and every other key becomes a string parameter. Example:
     * {"reportEvent":"win","level":3} logs the event letter_win with level="3". Malformed JSON is
     * rethrown as RuntimeException.
     */
    public void ReportFireBaseMsg(String eventName, String eventValue) {

        Bundle bundle = new Bundle();
        String logName="";
        JSONObject json;
        try {
            json = new JSONObject(eventValue);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value= null;
            try {
                value = json.getString(key);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            if (key.compareTo("reportEvent") == 0) {
                logName = "letter_" + value;
            }else {
                bundle.putString(key, value);
            }
        }

        mFirebaseAnalytics.logEvent(logName, bundle);

    }

    /**
     * Works only after a successful init5Star. It replies success whenever the review flow
     * completes, which says nothing about whether a review was left. If the review info is
     * missing, it only logs and sends no reply.
     */
    public void show5StarComment(String eventName) {
        if (manager != null && reviewInfo != null) {
            Task<Void> flow = manager.launchReviewFlow(mContext, reviewInfo);
            flow.addOnCompleteListener(task -> {

                TreeMap<String, Object> result = new TreeMap<>();
                result.put("op", OP_5Star);
                result.put("status", "success");
                result.put("eventName", eventName);
                showAdFinish(result);

                Log.i(TAG, "eventN showComment: success");
            });
        } else {
            Log.i(TAG, "eventN showComment: error");
        }

    }


    /**
     * If consent or SDK setup is still missing, this only starts it and sends no reply, so script
     * must ask again. isInitGDPR turns true once consent is gathered and false after a consent
     * error.
     */
    public void isCanShowAdsEvent(String eventName) {
        if(!isInitGDPR) {
            initGDRP();
            return;
        }

        if(!isInitAds) {
            initializeMobileAdsSdk();
            return;
        }

        // Once consent and the SDK are both set up, the reply is opened when the consent manager
        // allows ad requests, and failed otherwise.
        TreeMap<String, Object> result = new TreeMap<>();
        String status;

        if (googleMobileAdsConsentManager.canRequestAds()) {
            status = "opened";
        } else {
            status = "failed";
        }
        result.put("eventName", eventName);
        result.put("status", status);
        result.put("op", "other");
        showAdFinish(result);
    }

    /**
     * Runs once unless a consent error resets the guard. gatherConsent reports through a callback,
     * and canRequestAds is also checked right after the call returns. When ads may already be
     * requested, the SDK can then start without waiting for the callback, and
     * initializeMobileAdsSdk's own guard stops the two paths from initializing twice.
     */
    public void initGDRP() {
        if(isMobileGDRPCalled.getAndSet(true)) {
            return;
        }

        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(mContext);
        googleMobileAdsConsentManager.gatherConsent(this, consentError -> {
            if (consentError != null) {
                isInitGDPR = false;
                // Resetting the guard lets the next isCanShowAdsEvent or hideSplash call start
                // consent gathering again.
                isMobileGDRPCalled.getAndSet(false);

            }
            else {
                isInitGDPR = true;
            }

            if (googleMobileAdsConsentManager.canRequestAds()) {
                initializeMobileAdsSdk();
            }
            if (googleMobileAdsConsentManager.isPrivacyOptionsRequired()) {
                // Regenerate the options menu to include a privacy setting.
                invalidateOptionsMenu();
            }
        });

        if (googleMobileAdsConsentManager.canRequestAds()) {
            initializeMobileAdsSdk();
        }

    }

    /**
     * Runs once per guard. It clears both pending-show flags and initializes on a new thread.
     * interstitialCurStatus becomes STATUS_INIT right away, but rewardCurStatus does so only in
     * the initialization callback. Loading never waits on either status, because only
     * STATUS_LOADING blocks a load.
     */
    public void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        loadAndPlayReward = false;
        loadAndPlayInterstitial = false;
        new Thread(() -> {
            isInitAds = true;
            // Initialize the Google Mobile Ads SDK on a background thread.
            interstitialCurStatus = STATUS_INIT;
            try {
                MobileAds.initialize(mContext, initializationStatus -> {
                    rewardCurStatus = STATUS_INIT;
                });
            } catch(Exception ee ) {
                isMobileAdsInitializeCalled.getAndSet(false);
            }
        })
        .start();

    }
    /**
     * Repeats the SDK initialization on the calling thread without checking or setting
     * isMobileAdsInitializeCalled or isInitAds.
     */
    public void AgainInitAds() {
        loadAndPlayReward = false;
        loadAndPlayInterstitial = false;
        MobileAds.initialize(mContext, initializationStatus -> {
            rewardCurStatus = STATUS_INIT;
        });
        interstitialCurStatus = STATUS_INIT;
    }

    public void checkHistoryPlay() {
        payManager.getPurchaseCache();
    }

    public void loadProductList(String datas) {
        // When billing is not connected, the reply is sent at once as eventLoadShopSuccess with
        // status failed, and the product data is not passed on.
        if(!payManager.isConnected()) {
            TreeMap<String, Object> datamap = new TreeMap<>();
            datamap.put("op", "openBuyShop");
            datamap.put("status", "failed");
            datamap.put("eventName", "eventLoadShopSuccess");
            showAdFinish(datamap);
            return;
        }

        payManager.loadProductList(datas);
    }

    public void onClickGooglePlay(String sku) {
        payManager.callPay(sku);
    }

    /**
     * Replies status open with the given op used as the eventName.
     */
    public void doBackEvent(String op) {
        TreeMap<String, Object> result = new TreeMap<>();
        result.put("eventName", op);
        result.put("status", "open");
        result.put("op", "other");
        showAdFinish(result);
    }

    /**
     * The payload is the whole URL, opened with ACTION_VIEW in whichever app handles it.
     */
    public void showAndroidUrl(String op) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(op));
        mContext.startActivity(intent);
    }


    public void preloadInterstitialAd(String adUnitId, String eventName) {
        loadInterstitialAds(adUnitId, eventName);
    }

    public void preloadRewardedAd(String adUnitId, String eventName) {
        loadRewardAds(adUnitId, eventName);
    }

    /**
     * Clears the pending-show flag. The show methods call these first and then set the flag to
     * true, so it is true only while a show is waiting for an ad.
     */
    public void stopPlay() {
        loadAndPlayReward = false;
    }
    public void stopInterstitialPlay() {
        loadAndPlayInterstitial = false;
    }

    /**
     * There are three outcomes. If a load is already running, it replies loading. If an ad is
     * cached, it plays the ad when a show is pending, or otherwise replies loaded. In every other
     * case it starts a new load. The eventName reported here is EVENT_LOAD_FINISH_ADS for loads
     * that script requested, or that a show request started.
     */
    public void loadRewardAds(String uuid, String eventName) {
        if (rewardCurStatus == STATUS_LOADING) {

            TreeMap<String, Object> datamap = new TreeMap<>();
            datamap.put("op", OP_REWARD_AD);
            onPreloadCommonCallback("loading", eventName, datamap);
            return;
        }
        if (rewardedAd != null) {
            if (loadAndPlayReward) {
                loadAndPlayReward = false;
                showRewardedAd(uuid, mShowRewardEventBegin);
            } else {
                TreeMap<String, Object> datamap = new TreeMap<>();
                datamap.put("op", OP_REWARD_AD);
                onPreloadCommonCallback("loaded", eventName, datamap);
            }

            return;
        }

        rewardCurStatus = STATUS_LOADING;
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(mContext, uuid, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                super.onAdLoaded(ad);
                rewardedAd = ad;
                rewardCurStatus = STATUS_LOADED;

                // The flag is true only while a showRewardedAd call waits for an ad, so a preload
                // never plays by itself.
                if (loadAndPlayReward) {
                    loadAndPlayReward = false;
                    showRewardedAd(uuid, mShowRewardEventBegin);
                    return;
                } else {
                    // The timestamp is recorded only for preloads, in epoch seconds, and it is the
                    // value showRewardedAd compares against LOAD_AD_LIMIT_TIME.
                    Date nowTime = new Date();
                    loadRewardAdsTime = nowTime.getTime()/1000;
                    loadAndPlayReward = false;

                    TreeMap<String, Object> datamap = new TreeMap<>();
                    datamap.put("op", OP_REWARD_AD);
                    onPreloadCommonCallback("loaded", eventName, datamap);
                }

            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Returning to STATUS_INIT lets the next load request start a new load rather than
                // getting a loading reply.
                rewardCurStatus = STATUS_INIT;
                rewardedAd = null;
                loadAndPlayReward = false;
                TreeMap<String, Object> datamap = new TreeMap<>();
                datamap.put("op", OP_REWARD_AD);
                onPreloadCommonCallback("loadError", eventName, datamap);
            }
        });

    }


    /**
     * Sets status and eventName on top of the caller's map, which already holds op and any extra
     * keys. It overwrites those two keys if the map has them.
     */
    public void onPreloadCommonCallback(String status, String eventName, TreeMap<String, Object> datamap) {
        datamap.put("status", status);
        datamap.put("eventName", eventName);
        showAdFinish(datamap);
    }

    public void onShowAdCommonCallback(String status, String eventName, TreeMap<String, Object> datamap) {
        datamap.put("eventName", eventName);
        datamap.put("status", status);
        showAdFinish(datamap);
    }

    /**
     * Example of a show with no ad: the flag is set, eventName is saved in mShowRewardEventBegin,
     * and a load is started under EVENT_LOAD_FINISH_ADS. When the load finishes, onAdLoaded sees
     * the flag and calls back here with the saved name. If a load is already running,
     * loadRewardAds replies loading and leaves the flag set, so the running load plays the ad when
     * it finishes.
     */
    public void showRewardedAd(String uuid, String eventName) {
        stopPlay();
        loadAndPlayReward = true;
        Date nowTime = new Date();
        long nowApiTime = nowTime.getTime()/1000;
        Log.d(TAG, "eventN showRewardedAd nowTime = " + nowApiTime + ", loadRewardAdsTime = " + loadRewardAdsTime);
        if((nowApiTime - loadRewardAdsTime) > LOAD_AD_LIMIT_TIME ) {
            rewardedAd = null;
            loadRewardAdsTime = nowApiTime;
        }

        if (rewardedAd == null) {
            mShowRewardEventBegin = eventName;
            preloadRewardedAd(uuid, EVENT_LOAD_FINISH_ADS);
            return;
        }

        // Cleared before showing so that a later load will not replay the ad on its own.
        loadAndPlayReward = false;
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                rewardedAd = null;
                // The cached ad is dropped after use, so the next show triggers a new load.
                rewardCurStatus = STATUS_OVER;
                TreeMap<String, Object> datamap = new TreeMap<>();
                datamap.put("op", OP_REWARD_AD);
                onShowAdCommonCallback("closed", eventName, datamap);
            }
            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                rewardCurStatus = STATUS_PLAYING;
                TreeMap<String, Object> datamap = new TreeMap<>();
                datamap.put("op", OP_REWARD_AD);
                onShowAdCommonCallback("opened", eventName, datamap);
            }
            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                rewardCurStatus = STATUS_INIT;
                rewardedAd = null;
                TreeMap<String, Object> datamap = new TreeMap<>();
                datamap.put("code", adError.getCode());
                datamap.put("msg", adError.getMessage());
                datamap.put("op", OP_REWARD_AD);
                onShowAdCommonCallback("failed", eventName, datamap);
            }
        });


        // The reward reply, carrying rewardCount, is separate from the closed reply, so script can
        // receive both events for one ad.
        rewardedAd.show(mContext, rewardItem -> {
            TreeMap<String, Object> datamap = new TreeMap<>();
            datamap.put("rewardCount", rewardItem.getAmount());
            datamap.put("ad", "admob");
            datamap.put("op", OP_REWARD_AD);
            onShowAdCommonCallback("rewarded", eventName,datamap);
        });
    }

    /**
     * The JSON is built on the calling thread and sent on the game thread. Because a TreeMap sorts
     * its keys, the output is stable. Example:
     * {"eventName":"eventHidSplash","op":"other","status":"success"}.
     */
    public void showAdFinish(TreeMap<String, Object> result) {
        String evCode = new JSONObject(result).toString();
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                JsbBridge.sendToScript(evCode);
            }
        });
    }

    /**
     * Follows the same steps as loadRewardAds. The load request always uses INTERSTITIAL_ID, and
     * uuid is only passed on to showInterstitialAd.
     */
    public void loadInterstitialAds(String uuid, String eventName) {
        if (interstitialCurStatus == STATUS_LOADING) {
            TreeMap<String, Object> datamap = new TreeMap<>();
            datamap.put("op", OP_PAGE_AD);
            onPreloadCommonCallback("loading", eventName, datamap);
            return;
        }
        if (interstitialAd != null) {
            if (loadAndPlayInterstitial) {
                loadAndPlayInterstitial = false;
                showInterstitialAd(uuid, mShowPageEventBegin);
            } else {
                TreeMap<String, Object> datamap = new TreeMap<>();
                datamap.put("op", OP_PAGE_AD);
                onPreloadCommonCallback("loaded", eventName, datamap);
            }

            return;
        }

        interstitialCurStatus = STATUS_LOADING;

        InterstitialAd.load(this, INTERSTITIAL_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {

                        interstitialAd = ad;
                        interstitialCurStatus = STATUS_LOADED;

                        if (loadAndPlayInterstitial) {
                            loadAndPlayInterstitial = false;
                            showInterstitialAd(uuid, mShowPageEventBegin);
                        } else {
                            Date nowTime = new Date();
                            // Only preloads record the timestamp that showInterstitialAd checks
                            // for staleness.
                            loadPageAdsTime = nowTime.getTime()/1000;

                            loadAndPlayInterstitial = false;

                            TreeMap<String, Object> datamap = new TreeMap<>();
                            datamap.put("op", OP_PAGE_AD);
                            onPreloadCommonCallback("loaded", eventName, datamap);
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Returning to STATUS_INIT lets the next request start a new load.
                        interstitialCurStatus = STATUS_INIT;
                        interstitialAd = null;
                        loadAndPlayInterstitial = false;
                        TreeMap<String, Object> datamap = new TreeMap<>();
                        datamap.put("op", OP_PAGE_AD);
                        onPreloadCommonCallback("loadError", eventName, datamap);
                    }
                });

    }




    /**
     * Follows the same pending-show and staleness steps as showRewardedAd, but it sends no reward
     * reply. Script receives only opened, closed or failed (with code and msg).
     */
    public void showInterstitialAd(String uuid, String eventName) {
        stopInterstitialPlay();
        loadAndPlayInterstitial = true;

        Date nowTime = new Date();
        long nowApiTime = nowTime.getTime()/1000;
        if((nowApiTime - loadPageAdsTime) > LOAD_AD_LIMIT_TIME ) {
            interstitialAd = null;
            loadPageAdsTime = nowApiTime;
        }
        if (interstitialAd == null) {
            mShowPageEventBegin = eventName;
            preloadInterstitialAd(uuid, EVENT_LOAD_FINISH_ADS);
            return;
        }

        loadAndPlayInterstitial = false;
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                super.onAdDismissedFullScreenContent();
                // The ad is dropped once dismissed, so the next show loads a fresh one.
                interstitialAd = null;
                interstitialCurStatus = STATUS_OVER;
                TreeMap<String, Object> datamap = new TreeMap<>();
                datamap.put("op", OP_PAGE_AD);
                onShowAdCommonCallback("closed", eventName, datamap);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError e) {
                // Called when ad fails to show.
                super.onAdFailedToShowFullScreenContent(e);
                interstitialAd = null;
                interstitialCurStatus = STATUS_INIT;
                TreeMap<String, Object> datamap = new TreeMap<>();
                datamap.put("code", e.getCode());
                datamap.put("msg", e.getMessage());
                datamap.put("op", OP_PAGE_AD);
                onShowAdCommonCallback("failed", eventName, datamap);
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                super.onAdShowedFullScreenContent();
                interstitialCurStatus = STATUS_PLAYING;
                TreeMap<String, Object> datamap = new TreeMap<>();
                datamap.put("op", OP_PAGE_AD);
                onShowAdCommonCallback("opened", eventName, datamap);
            }
        });

        interstitialAd.show(mContext);
    }
}
