/*
 * Tests TTMain's JS-facing calls against the SDK stubs under Robolectric, reading every call to JS
 * as an evalString log line. Each test builds a new AppActivity and runs TTMain.init, then drives
 * one ad type: an empty code id checks the error and notLoaded path, a code id the load, show,
 * click and close path. js() idles the main looper first, so the stubs' posted answers and the
 * runOnUiThread work have run before lines are read.
 */
package org.cocos2dx.javascript.ttunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class TTMainTest {
    /**
     * The activity's root layout, where banners and feeds are added.
     */
    private ViewGroup container;

    @Before
    public void start() {
        // A new activity per test, so AppActivity.app and container point at a live activity.
        Robolectric.buildActivity(AppActivity.class).setup();
        TTMain.init("5001");
        container = AppActivity.container;
    }

    /** What JS got since the last call, one evalString line each. */
    private static List<String> js() {
        // idle runs only tasks already due; delayed posts such as reqNextBanner's need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("evalString")) {
            lines.add(item.msg);
        }
        // Clearing limits each call's result to what happened since the previous call.
        ShadowLog.clear();
        return lines;
    }

    @Test
    public void initStartsTheLauncherAndTheAdLoaders() {
        Context context = AppActivity.app.getApplicationContext();
        assertEquals(AppActivity.class.getName(), context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
        assertNotNull(TTMain.getDefaultAdNative());
        // Two getAdNative calls give two different loaders.
        assertNotSame(TTMain.getAdNative(AppActivity.app), TTMain.getAdNative(AppActivity.app));
    }

    @Test
    public void savePrefStoresBothKeys() {
        TTMain.savePref("5001", "887");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppActivity.app);
        assertEquals("5001", prefs.getString("ttcsj_appid", null));
        assertEquals("887", prefs.getString("ttcsj_splashCodeId", null));
    }

    @Test
    public void rewardVideoPreloadsShowsAndRefills() {
        TTMain.initRewardVideo("rv", 640, 1136, 2, "", "u");
        // The stub fails an empty code id with 40006 and this message.
        assertTrue(js().contains("rv.onError(\"40006\",\"code id is empty\")"));
        TTMain.showRewardVideo();
        assertTrue(js().contains("rv.notLoaded()"));

        TTMain.initRewardVideo("rv", 640, 1136, 2, "945", "u");
        // This init is expected to bring two onLoaded lines.
        assertEquals(2, js().stream().filter("rv.onLoaded()"::equals).count());
        TTMain.showRewardVideo();
        List<String> shown = js();
        int show = shown.indexOf("rv.onShow()");
        assertEquals(List.of("rv.onShow()", "rv.onVideoComplete()", "rv.onRewardVerify(\"true\",\"1\",\"gold\")",
                "rv.onClose()"), shown.subList(show, show + 4));
        // After one show, exactly one onLoaded follows, the reload for the shown video.
        assertEquals(1, shown.stream().filter("rv.onLoaded()"::equals).count());
        TTMain.initRewardVideo("rv", 640, 1136, 2, "945", "u");
        // Repeating init with the same settings is expected to load nothing new.
        assertFalse(js().contains("rv.onLoaded()"));
    }

    @Test
    public void splashRewardIsValidOncePerSet() {
        TTMain.setSplashAdReward();
        assertTrue(TTMain.isSplashAdRewardValid());
        assertFalse(TTMain.isSplashAdRewardValid());
    }

    @Test
    public void emulatorChecks() {
        Context context = AppActivity.app;
        assertFalse(RewardVideo.hasLightSensor(context));
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        assertTrue(RewardVideo.hasLightSensor(context));
        assertFalse(RewardVideo.isEmulator(null));
    }

    @Test
    public void bannerShowsSwapsAndHides() {
        TTMain.initBannerExpress("bn", "", 600, 90, 500);
        TTMain.showBanner(0, 0);
        // With an empty code id the load fails and showBanner finds no banner, so both lines come.
        assertTrue(js().containsAll(List.of("bn.onError(\"40006\",\"code id is empty\")", "bn.notLoaded()")));

        TTMain.initBannerExpress("bn", "946", 600, 90, 500);
        // Drops the first banner's onLoaded.
        js();
        TTMain.showBanner(10, 20);
        View banner = container.getChildAt(0);
        assertEquals(10f, banner.getX(), 0);
        assertEquals(20f, banner.getY(), 0);
        assertEquals(600, banner.getLayoutParams().width);
        assertEquals(List.of("bn.onShow()"), js());
        banner.performClick();
        assertEquals(List.of("bn.onClick()"), js());

        TTMain.reqNextBanner(30, 40);
        // At 499 ms the delayed load has not run, so the first banner stays; the next millisecond
        // runs it, the stub answers in the same idle, and the swap leaves one child at the new x.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertSame(banner, container.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, container.getChildCount());
        assertNotSame(banner, container.getChildAt(0));
        assertEquals(30f, container.getChildAt(0).getX(), 0);

        TTMain.hideBannerExpress();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialShowsClosesAndLoadsAgain() {
        TTMain.initInteractionExpress("ie", "", 300, 300);
        TTMain.showInteractionExpress();
        assertTrue(js().containsAll(List.of("ie.onError(\"40006\",\"code id is empty\")", "ie.notLoaded()")));

        TTMain.initInteractionExpress("ie", "947", 300, 300);
        assertEquals(List.of("ie.onLoaded()"), js());
        TTMain.showInteractionExpress();
        // show reloads at once, so onLoaded follows onShow, and onClose comes only when the dialog
        // is dismissed.
        assertEquals(List.of("ie.onShow()", "ie.onLoaded()"), js());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(List.of("ie.onClose()"), js());
    }

    @Test
    public void feedShowsStyledAdsAndHides() throws Exception {
        TTMain.initFeed("fd", "948", 2);
        TTMain.showFeed(0, 0);
        // showFeed before any loadFeed finds the empty list.
        assertEquals(List.of("fd.notLoaded()"), js());

        // Styles are given as strings and expected back as Color.RED and Color.BLUE; they are set
        // before showFeed builds the views.
        TTMain.setFeedTitle(0, "#ff0000");
        TTMain.setFeedTitleSize(1, 30);
        TTMain.setFeedCreativeBtnText(0, "#0000ff");
        TTMain.setFeedImageViewSize(1, 80);
        TTMain.loadFeed();
        assertEquals(List.of("fd.onLoaded()"), js());
        TTMain.showFeed(5, 6);
        // One onShow per loaded ad.
        assertEquals(List.of("fd.onShow()", "fd.onShow()"), js());

        LinearLayout feed = (LinearLayout) container.getChildAt(0);
        assertEquals(5f, feed.getX(), 0);
        assertEquals(2, feed.getChildCount());
        LinearLayout first = (LinearLayout) feed.getChildAt(0);
        LinearLayout second = (LinearLayout) feed.getChildAt(1);
        TextView title = (TextView) first.getChildAt(1);
        // The stub's title holds the code id and the ad index.
        assertEquals("Title 948/0", title.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
        assertEquals(30f, ((TextView) second.getChildAt(1)).getTextSize(), 0);
        assertEquals(Color.BLUE, ((TextView) first.getChildAt(3)).getCurrentTextColor());
        assertEquals(80, second.getChildAt(0).getLayoutParams().height);
        ImageView image = (ImageView) first.getChildAt(0);
        // The image arrives from a background thread, so the test waits up to 500 rounds of 10 ms,
        // idling the looper each time to run the posted setImageBitmap.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());

        first.getChildAt(3).performClick();
        // A click on the creative button reports the same onClick as an item click.
        assertEquals(List.of("fd.onClick()"), js());
        TTMain.hideFeed();
        assertEquals(0, container.getChildCount());
    }
}
