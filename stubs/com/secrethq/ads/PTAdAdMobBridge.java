// Stand-in for the game's AdMob bridge (an ad service, not rebuilt): each call only logs itself.
package com.secrethq.ads;

import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PTAdAdMobBridge {

    private static final String TAG = "PTAdAdMobBridge";

    public static void initBridge(Cocos2dxActivity activity) {
        Log.i(TAG, "initBridge");
    }

    public static void initInterstitial() {
        Log.i(TAG, "initInterstitial");
    }

    public static void initInterstitial(Bundle extras) {
        Log.i(TAG, "initInterstitial " + extras);
    }

    public static void showBannerAd() {
        Log.i(TAG, "showBannerAd");
    }

    public static void showBannerAd(Bundle extras) {
        Log.i(TAG, "showBannerAd " + extras);
    }
}
