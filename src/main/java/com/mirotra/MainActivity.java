/*
 * Game entry activity: after the engine's creation steps, it hands itself to TempConsent and calls
 * initialise.
 */
package com.mirotra;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TempConsent(this).initialise();
    }
}
