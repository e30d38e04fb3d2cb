package com.cocos.lib;

/**
 * Stand-in for the Cocos engine's helper. There is no engine and so no game thread here: a task
 * for the game thread runs at once on the calling thread.
 */
public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
