/*
 * Keeps one rendered interstitial express ad ready in mTTAd. init stores the settings and calls
 * loadAD, and a successful render stores the ad and reports onLoaded. show takes the stored ad,
 * shows it on the UI thread and starts the next load, so each ad is shown at most once. Events go
 * to the JS listener through calljs.
 */
package org.cocos2dx.javascript.ttunion;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;

/**
 * Keeps one rendered interstitial express ad ready; each show takes it and loads the next.
 */
public class InteractionExpress {
    /**
     * The rendered ad waiting to be shown; only a successful render sets it and show sets it back
     * to null.
     */
    private static TTNativeExpressAd mTTAd;
    private static TTAdNative mTTAdNative;
    private static Activity app;

    private static String _jsListener = "";
    private static String _codeId = "";
    /**
     * Express size in the float units that setExpressViewAcceptedSize takes.
     */
    private static float _width = 300;
    private static float _height = 300;

    /**
     * Must run after TTMain.init. Loads and renders the first interstitial.
     */
    public static void init(String jsListener, String codeId, float width, float height) {
        app = AppActivity.app;
        _jsListener = jsListener;
        _codeId = codeId;
        _width = width;
        _height = height;
        mTTAdNative = TTMain.getDefaultAdNative();

        loadAD();
    }

    /**
     * Also called by show after every show; a load or render that fails leaves mTTAd as it was.
     */
    public static void loadAD() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(_width, _height)
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                calljs("onError", String.valueOf(i), s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first returned ad is used.
                final TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        // Sent when the shown interstitial is dismissed; in the tests it comes
                        // after the reload's onLoaded.
                        calljs("onClose");
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        calljs("onClick");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        calljs("onShow");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        calljs("onError", String.valueOf(code), msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // A render failure reports onError instead and leaves mTTAd unchanged.
                        mTTAd = ad;
                        calljs("onLoaded");
                    }
                });
                ad.render();
            }
        });
    }

    public static void show() {
        // The ad is taken on the calling thread, so two quick calls can never show the same ad.
        final TTNativeExpressAd ad = mTTAd;
        mTTAd = null;
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    ad.showInteractionExpressAd(app);
                } else {
                    calljs("notLoaded");
                }
                // Reloads after every show, even when nothing was ready, so a failed load is
                // retried on the next show; the tests see onShow and then onLoaded.
                loadAD();
            }
        });
    }

    /**
     * Same route to JS as the other ad classes, under this class's listener name.
     */
    private static void calljs(final String name, final String... args) {
        RewardVideo.calljs(_jsListener, name, args);
    }
}
