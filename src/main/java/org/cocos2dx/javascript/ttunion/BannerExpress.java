/*
 * Loads banner express ads through the loader from TTMain, keeps the last one that rendered in
 * mTTAd, and puts its view into TTMain's container. init stores the settings and starts a load
 * that is only kept, showAdView then adds that banner at (x, y), and reqNextAd later loads another
 * that replaces it once rendered. Every load result, render result, show and click goes to the JS
 * listener through calljs. All state is static and shared, and the other methods read app,
 * _container and mTTAdNative, which only init sets.
 */
package org.cocos2dx.javascript.ttunion;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;

/**
 * Keeps the last rendered express banner, which the game puts into its container and swaps for a
 * fresh one on request.
 */
public class BannerExpress {
    /**
     * The last banner that rendered, null until the first render succeeds; each later render
     * replaces it and nothing clears it, so showAdView and removeAdView always act on the newest
     * banner.
     */
    private static TTNativeExpressAd mTTAd;
    private static TTAdNative mTTAdNative;
    private static Activity app;
    private static ViewGroup _container;

    private static String _jsListener = "";
    private static String _codeId = "";
    private static int _width = 600;
    private static int _height = 90;
    /**
     * Delay in milliseconds before reqNextAd starts its load; 0 still posts the load to a later
     * turn of the main looper.
     */
    private static int _reqWait = 0;

    /**
     * Must run after TTMain.init. Loads and renders the first banner, which showAdView then shows.
     */
    public static void init(String jsListener, String codeId, int width, int height, int reqWait) {
        // AppActivity.app is set in the activity's onCreate, so init must run after the activity
        // is created.
        app = AppActivity.app;
        _container = TTMain.getContainer();
        _jsListener = jsListener;
        _codeId = codeId;
        _width = width;
        _height = height;
        _reqWait = reqWait;
        mTTAdNative = TTMain.getDefaultAdNative();

        // show is false, so the first banner is only kept in mTTAd and reported as onLoaded;
        // nothing appears until showAdView.
        loadAD(false, 0, 0);
    }

    /**
     * After _reqWait milliseconds loads a fresh banner, which takes the place of the one on screen
     * at (x, y) once rendered.
     */
    public static void reqNextAd(final float x, final float y) {
        // x and y are captured now and the delay runs on the main looper; with _reqWait 1000 the
        // load starts about one second after the call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAD(true, x, y);
            }
        }, _reqWait);
    }

    /**
     * show tells the render callback whether to swap the banner on screen for the new one at (x,
     * y); init passes false and reqNextAd passes true.
     */
    private static void loadAD(final boolean show, final float x, final float y) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(_width, _height)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                calljs("onError", String.valueOf(i), s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first returned ad is used.
                final TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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
                        if (show) {
                            // The old banner leaves the screen before the new one takes its place.
                            removeAdView();
                        }
                        // Assigned after removeAdView, which removes the view of whatever mTTAd
                        // holds, and before showAdView, which adds the view of mTTAd.
                        mTTAd = ad;
                        // Sent on both paths, so JS gets onLoaded for the first banner and for
                        // each replacement.
                        calljs("onLoaded");
                        if (show) {
                            showAdView(x, y);
                        }
                    }
                });
                ad.render();
            }
        });
    }

    public static void showAdView(final float x, final float y) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTTAd != null) {
                    View view = mTTAd.getExpressAdView();
                    // The parent check makes showAdView repeatable: a second call on the same
                    // banner only moves it, since adding a view that already has a parent throws
                    // IllegalStateException.
                    if (view.getParent() == null) {
                        _container.addView(view);
                    }
                    view.setX(x);
                    view.setY(y);
                } else {
                    // Nothing has rendered yet, for example when init's load failed or has not
                    // answered.
                    calljs("notLoaded");
                }
            }
        });
    }

    /**
     * mTTAd is kept, so a later showAdView puts the same banner back.
     */
    public static void removeAdView() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTTAd != null) {
                    _container.removeView(mTTAd.getExpressAdView());
                }
            }
        });
    }

    /**
     * Every event goes through RewardVideo.calljs with this listener name; the tests read them as
     * evalString lines such as bn.onShow().
     */
    private static void calljs(final String name, final String... args) {
        RewardVideo.calljs(_jsListener, name, args);
    }
}
