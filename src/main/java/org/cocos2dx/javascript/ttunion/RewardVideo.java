/*
 * Keeps a small queue of preloaded rewarded-video ads from the ad SDK and reports every load and
 * playback event to a JavaScript listener object by evaluating script on the GL thread. init
 * stores the settings, fetches the shared ad loader from TTMain and calls preloadADs, which issues
 * one loadAD per missing slot. Each successful load pushes the ad onto the queue and attaches a
 * listener that forwards its playback events. showAD takes the oldest ad, shows it on the UI
 * thread and then tops the queue up again. _stepCode is a progress number shared by all methods
 * and echoed to JS through onStepCodeResult. Static helpers inspect system properties, sensors,
 * build fields and a shell command to judge whether the device looks like an emulator.
 */
package org.cocos2dx.javascript.ttunion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class RewardVideo {
    /**
     * FIFO of loaded but unshown ads, filled by load callbacks and drained one ad at a time by
     * showAD.
     */
    private static Queue<TTRewardVideoAd> mTTRewardVideoAds = new LinkedList<TTRewardVideoAd>();
    private static TTAdNative mTTAdNative;
    private static Activity app;

    //方法回调
    private static String _jsListener = "";
    private static int _width = 640;
    private static int _height = 1136;
    private static int _TotalCachedCount = 3;
    /**
     * Number of ads counted as ready; preloadADs requests _TotalCachedCount minus this many. It
     * rises on each successful load and falls on each show, never below zero.
     */
    private static int _LeftCachedCount = 0;
    private static String _codeId = "";
    private static String _userId = "";
    /**
     * Progress marker sent to JS as a string: 3xx during init, 7xx per request index, 801 on a
     * load error, 901 on a load success, and 4xx, 5xx or 601 from the emulator checks.
     */
    private static int _stepCode = 0;

    /**
     * Must run after TTMain.init. Otherwise getDefaultAdNative returns null and the first loadAD
     * throws a NullPointerException. Each call counts the ads still queued as ready and tops the
     * cache up.
     */
    public static void init(String jsListener, int width, int height, int TotalCachedCount, String codeId, String userId) {
        app = AppActivity.app;
        _jsListener = jsListener;
        _width = width;
        _height = height;
        _TotalCachedCount = TotalCachedCount;
        // A repeated init keeps the ads already queued, so only the shortfall is requested.
        // Example: TotalCachedCount 3 with 1 ad queued issues 2 loads.
        _LeftCachedCount = mTTRewardVideoAds.size();
        _codeId = codeId;
        _userId = userId;

        _stepCode = 101;
        _stepCode = 201;
      
        mTTAdNative = TTMain.getDefaultAdNative();
        _stepCode = 301;

        preloadADs();
    }

    public static void preloadADs() {
        calljs("onStepCodeResult", "" + _stepCode);
        // Loops zero times once the count is reached or exceeded. Requests still in flight are not
        // counted, so another call before their callbacks arrive asks for more ads. Example: 3
        // total and 0 left gives step codes 701, 702 and 703.
        for (int i = 0; i < _TotalCachedCount - _LeftCachedCount; i++) {
            _stepCode = 701 + i;
            calljs("onStepCodeResult", "" + _stepCode);
            loadAD();
        }
    }

    public static void loadAD() {
        Log.d("RewardVideo", "loadAD" + _codeId + "_userId=" + _userId);
        // Every request asks for a reward named gold with amount 1 and carries the stored user id;
        // the code id and image size come from init.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(_width, _height)
                .setRewardName("gold") //奖励的名称
                .setRewardAmount(1)   //奖励的数量
                .setUserID(_userId)//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //期望视频的播放方向
                .build();

        // The SDK answers asynchronously; an ad becomes showable only once onRewardVideoAdLoad has
        // queued it.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // A failed load leaves _LeftCachedCount unchanged and starts no retry; it only
                // reports the SDK error code and message to JS.
                _stepCode = 801;
                Log.d("RewardVideo", i + s);
                // 回调广告加载返回
                calljs("onStepCodeResult", "" + _stepCode);
                calljs("onError", String.valueOf(i), s);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                _LeftCachedCount++;
                mTTRewardVideoAds.offer(ad);
                _stepCode = 901;
                // 回调广告加载返回
                calljs("onStepCodeResult", "" + _stepCode);
                calljs("onLoaded");

                // The listener is bound to this one ad. Because calljs reads _jsListener when an
                // event fires, events go to whichever listener is set at that moment.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // 回调广告显示到全屏
                        calljs("onShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // 回调广告点击
                        calljs("onVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        // 回调广告关闭
                        calljs("onClose");
                    }

                    @Override
                    public void onVideoComplete() {
                        // 回调广告播放完成
                        calljs("onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        // 回调广告播放失败
                        calljs("onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // 回调播放完校验结果
                        calljs("onRewardVerify", String.valueOf(rewardVerify), String.valueOf(rewardAmount), rewardName);

                    }

                    @Override
                    public void onSkippedVideo() {
                        // 回调视频跳过播放
                        calljs("onSkippedVideo");
                    }
                });

            }

            @Override
            public void onRewardVideoCached() {
                // 回调广告缓存完毕
                calljs("onCached");
            }
        });
    }

    public static void showAD() {
        // poll returns null on an empty queue, which is reported to JS as notLoaded instead of
        // failing.
        final TTRewardVideoAd ad = mTTRewardVideoAds.poll();
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    _LeftCachedCount = Math.max(0, _LeftCachedCount - 1);
                    ad.showRewardVideoAd(app);
                } else {
                    calljs("notLoaded");

                }
                // The refill runs after every show attempt, whether or not an ad was available.
                preloadADs();
            }
        });
    }

    private static void calljs(final String name, final String... args) {
        calljs(_jsListener, name, args);
    }

    /**
     * Calls jsListener.<name>(...) on the GL thread with every argument passed as a JS string. It
     * does nothing while no listener is set. The other ad classes answer JS through it too.
     */
    static void calljs(final String jsListener, final String name, final String[] args) {
        if (jsListener.isEmpty()) {
            return;
        }

        final int argc = args.length;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (argc == 0) {
                    Cocos2dxJavascriptJavaBridge.evalString(jsListener + "." + name + "()");
                } else {
                    // Builds a comma-separated list of quoted, escaped arguments. Example: args
                    // "1" and "x" for onError give listener.onError("1","x").
                    String strCall = "";
                    for (int i = 0; i < argc; i += 1) {
                        // 转义参数，避免破坏JS字符串字面量
                        String arg = String.valueOf(args[i]).replace("\\", "\\\\").replace("\"", "\\\"")
                                .replace("\n", "\\n").replace("\r", "\\r");
                        strCall += "\"" + arg + "\",";
                    }
                    // argc is at least one on this path, so there is always a trailing comma to
                    // drop.
                    strCall = strCall.substring(0, strCall.length() - 1);
                    Cocos2dxJavascriptJavaBridge.evalString(jsListener + "." + name + "(" + strCall + ")");
                }
            }
        });
    }

    /**
     * Returns true at the first failing check, either no light sensor or a suspect score above 3;
     * otherwise it records step 601.
     */
    private static boolean checkIsEmulator() {
        Context context = app.getApplicationContext();
        /* 基于硬件等特征进行判断 */
        if (!hasLightSensor(context)) {
            Log.d("checkIsEmulator", "no has LightSensor");
            return true;
        }
        if (checkIsRunningInEmulator(context)) {
            Log.d("checkIsEmulator", "runningInEmulator");
            return true;
        }
        _stepCode = 601;
        return false;
    }

    /* 是否有光传感器 */
    public static boolean hasLightSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for (Sensor s : list) {
            // A light sensor found records 402; none found records 401.
            if (Sensor.TYPE_LIGHT == s.getType()) {
                _stepCode = 402;
                return true;
            }
        }
        _stepCode = 401;
        return false;
    }
  

    //判断是否为模拟器
    public static boolean checkIsRunningInEmulator(Context context) {
            // Each suspicious trait adds 1 to rating. An ro.hardware value containing ttvm or nox
            // adds 10, which alone passes the threshold of 3.
            int rating = 0;
            _stepCode = 501;
        
            // 第一步，通过读取一些System的值来判断
            String prop = getProperty("gsm.version.baseband");
            if (prop == null || "".equals(prop)) {
                Log.d("checkIsEmulator", "runningInEmulator baseband");
                rating++;
            }

            prop = getProperty("ro.build.flavor");
            if (prop == null || "".equals(prop) || prop.contains("vbox")) {
                Log.d("checkIsEmulator", "runningInEmulator vbox");
                rating++;
            }

            prop = getProperty("ro.product.board");
            if (prop == null | "".equals(prop)) {
                Log.d("checkIsEmulator", "runningInEmulator board");
                rating++;
            }

            prop = getProperty("ro.board.platform");
            if (prop == null || "".equals(prop)) {
                Log.d("checkIsEmulator", "runningInEmulator platform");
                rating++;
            }

            prop = getProperty("ro.hardware");
            if (prop == null) {
                rating++;
            } else if (prop.toLowerCase().contains("ttvm")) {
                rating += 10;
            } else if (prop.toLowerCase().contains("nox")) {
                rating += 10;
            }

            if (context != null) {
                //判断是否有闪光灯
                boolean support = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

                String flashSupport = support ? "support CameraFlash" : "unsupport CameraFlash";
                if (!support) rating++;

                //sensor数量
                SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
                int numSensor = sensors.size();
                if (numSensor < 7) rating++;

                String sensorNum = "sensorNum" + numSensor;

                Log.d("checkIsEmulator", "runningInEmulator-" + flashSupport + "-" + sensorNum);
            }

            //判断cgroup
            String str = exec("cat /proc/self/cgroup");
            if (str == null || str.length() == 0) {
                Log.d("checkIsEmulator", "runningInEmulator cgroup");
                rating++;
            }

            Log.d("checkIsEmulator", "runningInEmulator suspectCount: " + rating);
            // Encodes the score in the step code. Example: an empty baseband plus empty cgroup
            // output gives rating 2, step 504 and a result of false.
            _stepCode = 502 + rating;
            return rating > 3;
    }

    private static String getProperty(String str) {
        String propertyValue = null;

            try {
            // SystemProperties is reached by reflection. Any failure yields null, which the
            // callers count the same as a missing property.
            Class props = Class.forName("android.os.SystemProperties");
            Method method = props.getMethod("get", String.class);

            Object obj = method.invoke(null, str);
            if (obj != null) {
                propertyValue = (String) obj;
            }
        } catch (Throwable e) {
                return null;
            }

        return propertyValue;
    }

    private static String exec(String command) {
        String result = null;
        Process p = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            // Starts sh and writes the command to its stdin. Closing stdin lets sh exit, so
            // waitFor returns before the output is read.
            p = Runtime.getRuntime().exec("sh");
            out = new BufferedOutputStream(p.getOutputStream());
            in = new BufferedInputStream(p.getInputStream());
            out.write(command.getBytes());
            out.write('\n');
            out.flush();
            out.close();
            p.waitFor();
            result = getStrFromBufferedInputStream(in);
        } catch (Exception e) {
            //do nothing
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        // Stays null if any step throws, which checkIsRunningInEmulator counts as suspicious.
        return result;
    }

    /**
     * 获取BufferedInputStream的字符串值
     *
     * @param in 等待处理的流
     * @return 流中字符串
     */
    private static String getStrFromBufferedInputStream(BufferedInputStream in) {
        if (null == in) {
            return "";
        }
        int BUFFER_SIZE = 512;
        byte[] data = new byte[BUFFER_SIZE];
        int count;
        StringBuilder sb = new StringBuilder();
        try {
            // 读到不足一个缓冲区时结束
            do {
                // A read of exactly 512 bytes keeps the loop going; a shorter read, or -1 at end
                // of stream, ends it.
                count = in.read(data);
                if (count > 0) {
                    sb.append(new String(data, 0, count));
                }
            } while (count >= BUFFER_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Separate test from the score: true if any build field matches a listed emulator pattern, the
     * network operator name is android, or no app handles a dial intent. A null context returns
     * false.
     */
    public static boolean isEmulator(Context context) {
        if (context == null) {
            return false;
        }
        boolean hasDialer = true;
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:123456"));
        intent.setAction(Intent.ACTION_DIAL);
        // resolveActivity returns null when no installed activity accepts ACTION_DIAL for a tel:
        // URI.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            hasDialer = false;
        }
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.SERIAL.equalsIgnoreCase("unknown")
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MODEL.contains("Android SDK built for x86")
                //Check build the manufactuerer contain genymotion
                || Build.MANUFACTURER.contains("Genymotion")
                //Check build BRAND contain generic AND DEVICE contain generic
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName()
                .toLowerCase().equals("android")
                || !hasDialer;
    }
}
