/*
 * Static entry point through which the JavaScript side reaches the ad SDK. init sets up the SDK
 * manager with an app id and creates one shared ad loader, and most other methods forward to
 * RewardVideo, BannerExpress, InteractionExpress or Feed. init must run first, because
 * RewardVideo.init reads the shared loader through getDefaultAdNative and savePref uses the stored
 * activity. Colour arguments for the feed setters are parsed from strings before they are
 * forwarded.
 */
package org.cocos2dx.javascript.ttunion;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;

import org.cocos2dx.javascript.AppActivity;

public class TTMain {

	public static Activity activity;
	private static TTAdNative _defaultAdNative;
	private static ViewGroup _container;

	/**
	 * One-shot flag, set by setSplashAdReward and consumed by isSplashAdRewardValid.
	 */
	private static boolean _splashAdRewardValid;

	public static void init(String appId) {

		// Activity and container come from AppActivity, so it must have set them before init runs.
		activity = AppActivity.app;
		_container = AppActivity.container;

		TTAdManagerHolder.init(activity.getApplicationContext(), appId);
		// This shared loader is what getDefaultAdNative returns; getAdNative instead creates a new
		// loader for any activity passed in.
		_defaultAdNative = TTAdManagerHolder.get().createAdNative(activity);

		Log.d("RewardVideo", "appId=" + appId);
	}

	public static void savePref(String appId, String splashCodeId) {
		//存储到本地
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();

		editor.putString("ttcsj_appid", appId);
		editor.putString("ttcsj_splashCodeId", splashCodeId);

		// commit writes synchronously and blocks until the values are stored.
		editor.commit();
	}

	public static void initRewardVideo(String jsListener, int width, int height, int TotalCachedCount, String codeId, String userId) {
		RewardVideo.init(jsListener, width, height, TotalCachedCount, codeId, userId);
	}

	public static void showRewardVideo() {
		RewardVideo.showAD();
	}

	public static void initBannerExpress(String jsListener, String codeId, int width, int height, int reqWait) {
		BannerExpress.init(jsListener, codeId, width, height, reqWait);
	}

	public static void reqNextBanner(float x, float y) {
		BannerExpress.reqNextAd(x, y);
	}

	public static void showBanner(float x, float y) {
		BannerExpress.showAdView(x,y);
	}

	public static void hideBannerExpress() {
		BannerExpress.removeAdView();
	}

	public static void initInteractionExpress(String jsListener, String codeId, float width, float height) {
		InteractionExpress.init(jsListener, codeId, width, height);
	}

	public static void showInteractionExpress() {
		InteractionExpress.show();
	}

	public static void setSplashAdReward() {
		_splashAdRewardValid = true;
	}

	/**
	 * Returns the flag and clears it, so one setSplashAdReward call makes only the next check
	 * return true.
	 */
	public static boolean isSplashAdRewardValid() {
		boolean valid =  _splashAdRewardValid;
		_splashAdRewardValid = false;
		return valid;
	}

	public static void initFeed(String jsListener, String codeId, int nativeAdCount) {
		Feed.init(jsListener, codeId, nativeAdCount);
	}

	public static void showFeed(float x, float y) {
		Feed.showAd(x, y);
	}

	public static void hideFeed() {
		Feed.removeAd();
	}

	public static void preloadADs() {
		RewardVideo.preloadADs();
	}

	public static void loadFeed() {
		Feed.load();
	}

	public static void setFeedTitle(int idx, String color) {
		// Color.parseColor throws IllegalArgumentException for strings it cannot parse, so JS must
		// pass a form such as #RRGGBB.
		Feed.setTitle(idx, Color.parseColor(color));
	}

	public static void setFeedTitleSize(int idx, int size) {
		Feed.setTitleSize(idx, size);
	}

	public static void setFeedDescription(int idx, String color) {
		Feed.setDescription(idx, Color.parseColor(color));
	}

	public static void setFeedDescriptionSize(int idx, int size) {
		Feed.setDescriptionSize(idx, size);
	}

	public static void setFeedCreativeBtnText(int idx, String color) {
		Feed.setCreativeBtnText(idx, Color.parseColor(color));
	}

	public static void setFeedCreativeBtnBackground(String color) {
		Feed.setCreativeBtnBackground(Color.parseColor(color));
	}

	public static void setFeedCreativeBtnSize(int idx, int size) {
		Feed.setCreativeBtnSize(idx, size);
	}

	public static void setFeedImageViewSize(int idx, int tall) {
		Feed.setImageViewSize(idx, tall);
	}

	public static TTAdNative getDefaultAdNative() {
		return _defaultAdNative;
	}

	public static ViewGroup getContainer() {
		return _container;
	}

	public static TTAdNative getAdNative(Activity activity) {
		return TTAdManagerHolder.get().createAdNative(activity);
	}

}
