// Stand-in for the game engine's activity (the engine is not rebuilt).
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Empty body: it creates no engine view and loads no native library, unlike the Cocos2d-x
 * activity.
 */
public class Cocos2dxActivity extends Activity {
}
