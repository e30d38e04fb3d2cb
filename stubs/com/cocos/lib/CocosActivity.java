package com.cocos.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos engine's activity (the engine is a host program and is not rebuilt
 * here). It is a plain Activity: no GL surface and no engine start.
 */
public class CocosActivity extends Activity {
}
