package com.cocos.lib;

import java.util.function.Consumer;

/**
 * Stand-in for the Cocos engine's script bridge. The native side registers its callback and
 * sends strings to the script; the game script (not in this project) is stood for by
 * {@link #sendToNative}, which hands a message to the callback as the script's send does, and by
 * {@link #setScriptReceiver}, which receives what is sent to the script.
 */
public class JsbBridge {
    public interface ICallback {
        void onScript(String arg0, String arg1);
    }

    private static ICallback callback;
    private static Consumer<String> scriptReceiver = message -> { };

    public static void setCallback(ICallback cb) {
        callback = cb;
    }

    public static void sendToScript(String arg0) {
        scriptReceiver.accept(arg0);
    }

    /** The script's side: sends (event name, argument) to the native callback. */
    public static void sendToNative(String arg0, String arg1) {
        if (callback != null) {
            callback.onScript(arg0, arg1);
        }
    }

    /** The script's side: receives each string that the native side sends to the script. */
    public static void setScriptReceiver(Consumer<String> receiver) {
        scriptReceiver = receiver;
    }
}
