/*
 * Loads a batch of native feed ads through TTMain's loader and builds the views for them itself.
 * init stores the settings, load asks for _nativeAdCount ads and keeps the list, and showAd turns
 * each ad into a vertical item of image, title, description and button, stacked in one
 * LinearLayout placed in TTMain's container. The setters write colors and sizes per ad index into
 * _styles, which only showAd reads while it builds the views, so styles must be set before the
 * show. Events go to the JS listener through calljs.
 */
package org.cocos2dx.javascript.ttunion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

/**
 * Native feed ads that the game places itself: each loaded ad becomes an image, a title, a
 * description and a creative button, styled per ad index by the setters before the show.
 */
public class Feed {
    /**
     * Starts empty, so showAd reports notLoaded before any successful load; each successful load
     * replaces the whole list.
     */
    private static List<TTFeedAd> mTTFeedAds = new ArrayList<TTFeedAd>();
    private static TTAdNative mTTAdNative;
    private static Activity app;
    private static ViewGroup _container;
    /**
     * The feed view last built by showAd; removeAd takes it off the container and showAd replaces
     * it.
     */
    private static LinearLayout _feedView;

    private static String _jsListener = "";
    private static String _codeId = "";
    /**
     * Passed to setAdCount on each load.
     */
    private static int _nativeAdCount = 1;
    /**
     * Styles keyed by their name and the ad index, such as "titleSize1". What is unset keeps the
     * view's default.
     */
    private static Map<String, Integer> _styles = new HashMap<String, Integer>();
    /**
     * One background for the buttons of all items, unlike the styles keyed by index; null leaves
     * the Button default.
     */
    private static Integer _creativeBtnBackground;

    public static void init(String jsListener, String codeId, int nativeAdCount) {
        app = AppActivity.app;
        _container = TTMain.getContainer();
        _jsListener = jsListener;
        _codeId = codeId;
        _nativeAdCount = nativeAdCount;
        mTTAdNative = TTMain.getDefaultAdNative();
    }

    /**
     * Shows nothing: a successful answer replaces mTTFeedAds and sends onLoaded, while an error
     * keeps the previous list.
     */
    public static void load() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_codeId)
                .setSupportDeepLink(true)
                .setAdCount(_nativeAdCount)
                .build();

        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                calljs("onError", String.valueOf(i), s);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                mTTFeedAds = ads;
                calljs("onLoaded");
            }
        });
    }

    /**
     * Puts the loaded ads into the container at (x, y), one under another, in place of the last
     * feed view.
     */
    public static void showAd(final float x, final float y) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTTFeedAds.isEmpty()) {
                    calljs("notLoaded");
                    return;
                }
                // This runs on the UI thread, where runOnUiThread runs its task at once, so the
                // old feed view leaves the container before _feedView points at the new one.
                removeAd();
                _feedView = new LinearLayout(app);
                _feedView.setOrientation(LinearLayout.VERTICAL);
                for (int i = 0; i < mTTFeedAds.size(); i++) {
                    TTFeedAd ad = mTTFeedAds.get(i);
                    LinearLayout item = new LinearLayout(app);
                    item.setOrientation(LinearLayout.VERTICAL);
                    ImageView image = new ImageView(app);
                    // A height in pixels; for example setImageViewSize(1, 80) makes the second
                    // ad's image 80 high, and an unset index wraps the content.
                    Integer tall = _styles.get("imageTall" + i);
                    item.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            tall != null ? tall : ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Only the first image of each ad is shown; it downloads on its own thread, so
                    // the item appears before the picture.
                    loadImage(image, ad.getImageList().get(0).getImageUrl());
                    // Child order in an item is image, title, description, button, at indexes 0 to
                    // 3.
                    addText(item, new TextView(app), ad.getTitle(), "title", i);
                    addText(item, new TextView(app), ad.getDescription(), "description", i);
                    Button button = new Button(app);
                    // Button is a TextView, so addText gives it the creativeBtn color and size for
                    // this index.
                    addText(item, button, ad.getButtonText(), "creativeBtn", i);
                    if (_creativeBtnBackground != null) {
                        button.setBackgroundColor(_creativeBtnBackground);
                    }
                    _feedView.addView(item);
                    // The whole item is the clickable view and the button the creative view;
                    // clicks on either reach _adInteractionListener.
                    ad.registerViewForInteraction(item, Collections.<View>singletonList(item),
                            Collections.<View>singletonList(button), _adInteractionListener);
                }
                _feedView.setX(x);
                _feedView.setY(y);
                // Added last, so the stacked items land at (x, y) as one block.
                _container.addView(_feedView);
            }
        });
    }

    /**
     * Shared by every registered ad; both click kinds send the same onClick, so JS cannot tell a
     * button click from an item click.
     */
    private static TTNativeAd.AdInteractionListener _adInteractionListener = new TTNativeAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, TTNativeAd ad) {
            calljs("onClick");
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ad) {
            calljs("onClick");
        }

        @Override
        public void onAdShow(TTNativeAd ad) {
            calljs("onShow");
        }
    };

    /**
     * Looks up name, kind and index; for name "title" and idx 0 it reads titleColor0 and
     * titleSize0. Colors are ARGB ints, and setTextSize reads the size as sp.
     */
    private static void addText(LinearLayout item, TextView view, String text, String name, int idx) {
        view.setText(text);
        Integer color = _styles.get(name + "Color" + idx);
        if (color != null) {
            view.setTextColor(color);
        }
        Integer size = _styles.get(name + "Size" + idx);
        if (size != null) {
            view.setTextSize(size);
        }
        item.addView(view);
    }

    /**
     * Reads the image off the UI thread and sets it on the UI thread.
     */
    private static void loadImage(final ImageView image, final String url) {
        // One new thread per image, started on each showAd.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    // A stream that does not decode gives a null bitmap, which leaves the image
                    // empty.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    // A failed download is only logged; the item stays without a picture and JS is
                    // not told.
                    Log.d("Feed", "image " + url + ": " + e);
                }
            }
        }).start();
    }

    /**
     * mTTFeedAds and _feedView stay as they are, so showAd can build the views again from the same
     * ads.
     */
    public static void removeAd() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_feedView != null) {
                    _container.removeView(_feedView);
                }
            }
        });
    }

    /**
     * Stores the title's text color for the ad at idx.
     */
    public static void setTitle(int idx, int color) {
        _styles.put("titleColor" + idx, color);
    }

    public static void setTitleSize(int idx, int size) {
        _styles.put("titleSize" + idx, size);
    }

    public static void setDescription(int idx, int color) {
        _styles.put("descriptionColor" + idx, color);
    }

    public static void setDescriptionSize(int idx, int size) {
        _styles.put("descriptionSize" + idx, size);
    }

    /**
     * Stores the button's text color for the ad at idx.
     */
    public static void setCreativeBtnText(int idx, int color) {
        _styles.put("creativeBtnColor" + idx, color);
    }

    public static void setCreativeBtnSize(int idx, int size) {
        _styles.put("creativeBtnSize" + idx, size);
    }

    public static void setCreativeBtnBackground(int color) {
        _creativeBtnBackground = color;
    }

    /**
     * Height in pixels of the image of the ad at idx.
     */
    public static void setImageViewSize(int idx, int tall) {
        _styles.put("imageTall" + idx, tall);
    }

    /**
     * Same route to JS as the other ad classes, under this class's listener name.
     */
    private static void calljs(final String name, final String... args) {
        RewardVideo.calljs(_jsListener, name, args);
    }
}
