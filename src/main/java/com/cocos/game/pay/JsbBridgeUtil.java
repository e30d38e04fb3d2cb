/*
 * Wraps the reply map in JsonUtil, then on the game thread turns it into a JSON string and sends
 * it to script through JsbBridge; the map is read only when that task runs.
 */
package com.cocos.game.pay;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.JsbBridge;

import java.util.TreeMap;

public class JsbBridgeUtil {
    private final static String TAG = "JsbBridgeUtil";

    public static void onResponse(TreeMap<String, Object> msg) {
        JsonUtil jsonMsg = new JsonUtil(msg);
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                JsbBridge.sendToScript(jsonMsg.toString());
            }
        });
    }
}
