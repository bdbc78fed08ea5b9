package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity. It hands the ad code itself and the engine's root layout.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity app;
    public static ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        container = mFrameLayout;
    }
}
