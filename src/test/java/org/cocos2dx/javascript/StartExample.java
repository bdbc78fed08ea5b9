/*
 * Runs the README's call sequence against the SDK stubs under Robolectric and, after each step,
 * prints the evalString lines logged since the previous step, so the output shows what JS would
 * receive. It asserts nothing.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.cocos2dx.javascript.ttunion.TTMain;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The start (README): AppActivity and TTMain called as the game's JS would. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * One second of main-looper time covers the stub's posted answers and the banner's 1000 ms
     * reqWait before the lines are printed and cleared.
     */
    private static void step(String call) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println(call);
        ShadowLog.getLogsForTag("evalString").forEach(item -> System.out.println("  " + item.msg));
        ShadowLog.clear();
    }

    @Test
    public void run() {
        // setup runs onCreate, which sets AppActivity.app and container that the ad classes read
        // in their init.
        Robolectric.buildActivity(AppActivity.class).setup();
        TTMain.init("5001121");
        TTMain.savePref("5001121", "887001");
        TTMain.initRewardVideo("rewardListener", 640, 1136, 2, "945001", "user1");
        step("initRewardVideo");
        TTMain.showRewardVideo();
        step("showRewardVideo");
        TTMain.setSplashAdReward();
        // splashRewardIsValidOncePerSet expects true for the first check after a set.
        System.out.println("isSplashAdRewardValid: " + TTMain.isSplashAdRewardValid());
        TTMain.initBannerExpress("bannerListener", "945002", 600, 90, 1000);
        step("initBannerExpress");
        TTMain.showBanner(0, 0);
        step("showBanner");
        TTMain.reqNextBanner(0, 0);
        step("reqNextBanner");
        TTMain.hideBannerExpress();
        TTMain.initInteractionExpress("interactionListener", "945003", 300, 300);
        step("initInteractionExpress");
        TTMain.showInteractionExpress();
        step("showInteractionExpress");
        // Dismissing the interstitial's dialog is what brings onClose in the next step.
        ShadowDialog.getLatestDialog().dismiss();
        step("dismiss");
        // Feed needs its own loadFeed after initFeed, while banner and interstitial load in their
        // init.
        TTMain.initFeed("feedListener", "945004", 2);
        TTMain.loadFeed();
        step("loadFeed");
        TTMain.showFeed(0, 200);
        step("showFeed");
        TTMain.hideFeed();
    }
}
