package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cocos.game.pay.InAppBillingManager;
import com.cocos.lib.JsbBridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts AppActivity as the launcher does, on a new app process's state, and stands for the game
 * script: it sends the script's messages through JsbBridge and keeps every reply.
 */
public class GameHarness {
    public final List<String> replies = new ArrayList<>();
    public final ActivityController<AppActivity> controller;

    public GameHarness() {
        this(true);
    }

    /** taskRoot false: the launcher starts a copy while another already roots the task. */
    public GameHarness(boolean taskRoot) {
        InAppBillingManager.mInAppBillingManager = null;
        InAppBillingManager.m_lpSkuDetails.clear();
        InAppBillingManager.m_lpPurchase.clear();
        JsbBridge.setScriptReceiver(replies::add);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(AppActivity.class, launch);
        shadowOf(controller.get()).setIsTaskRoot(taskRoot);
        controller.create();
        // As the framework does after onCreate, which throws when super.onCreate was not called.
        if (!ReflectionHelpers.<Boolean>getField(controller.get(), "mCalled")) {
            throw new AssertionError("AppActivity.onCreate did not call super.onCreate");
        }
        controller.start().postCreate(null).resume().visible();
    }

    public AppActivity activity() {
        return controller.get();
    }

    /** Sends a script message, then lets the main thread run. */
    public void send(String eventName, String argument) {
        JsbBridge.sendToNative(eventName, argument);
        settle();
    }

    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages written to the log under tag so far. */
    public static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The replies so far as JSON, and forgets them. */
    public List<JSONObject> take() throws JSONException {
        List<JSONObject> taken = new ArrayList<>();
        for (String reply : replies) {
            taken.add(new JSONObject(reply));
        }
        replies.clear();
        return taken;
    }
}
