/*
 * Keeps one interstitial ad for the whole process in static fields, along with the load mode, the
 * load state and a display flag. The first getInstance or init call creates the ad, and loadAds
 * needs that to have happened. loadAds records the mode, then either shows an ad that is already
 * loaded or starts a request. The listener moves the state forward from there: a load in show mode
 * displays the ad, a close starts a new preload, and a failure goes back to idle.
 */
package com.obsavel.videoeditor.ads;

import android.app.Instrumentation;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obsavel.videoeditor.activity.MainActivity;
import com.obsavel.videoeditor.activity.Tools;

public class InterstitialAdUtil {

    /**
     * Only STATE_LOAD_DOING is ever tested. Whether an ad is ready is read from the SDK's
     * isLoaded, not from STATE_LOAD_SUCCESSFUL.
     */
    public static final int STATE_LOAD_IDLE = 0;
    public static final int STATE_LOAD_DOING = 1;
    public static final int STATE_LOAD_SUCCESSFUL = 2;
    // 广告自动关闭开关
    private static final boolean ENABLE_AD_AUTO_CLOSE = false;
    /**
     * The delay meant for closeAdTimer; auto close is off (ENABLE_AD_AUTO_CLOSE), and nothing
     * starts that timer.
     */
    private static final int AD_AUTO_CLOSE_DELAY_TIME = 6 * 1000;// 6秒

    /**
     * Set to false when the user leaves the app through the ad, and back to true on each display.
     * closeAd does nothing while it is false.
     */
    private static boolean permitAutoCloseAd = true;
    private static InterstitialAd interstitial = null;
    private static InterstitialAdUtil interstitialAdUtil = null;
    /**
     * Guards against a second show or load while an ad is on screen; set by displayInterstitial
     * and onAdOpened, cleared on close or failure.
     */
    private static boolean isDisplay = false;

    /**
     * Only the first Context is used; later contexts are ignored because the ad already exists.
     */
    public static InterstitialAdUtil getInstance(Context context) {
        if (interstitialAdUtil == null) {
            interstitialAdUtil = new InterstitialAdUtil(context);
        }
        return interstitialAdUtil;
    }
    // 0预加载，1预加载后自动进行展示
    public static final int MODE_LOAD_ONLY = 0;
    public static final int MODE_LOAD_AND_SHOW = 1;
    // 保存当前加载广告的模式，默认预加载
    private static int loadMode = MODE_LOAD_ONLY;
    // 保存当前广告加载状态，默认未加载
    private static int loadState = STATE_LOAD_IDLE;

    public InterstitialAdUtil(Context context) {
        // Create the interstitial.
        init(context);
    }

    /**
     * Idempotent: once the static ad exists, later contexts are ignored and no second listener is
     * attached.
     */
    public static void init(Context context) {
        if (interstitial == null) {
            interstitial = new InterstitialAd(context);

            interstitial.setAdUnitId(Tools.INTERSTISIAL_ADMOB_ID);// The AdMob ad
                                                                  // unit ID
            // The listener responds to ad events.
            AdListener listener = new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("ADMOB", "Admob onAdLoaded!");
                    // Shows the ad only if MainActivity's progress dialog is missing or still
                    // showing. Otherwise the loaded ad is dropped and a fresh preload starts,
                    // which also resets the mode to load-only.
                    if (loadMode == MODE_LOAD_AND_SHOW) {
                        if (MainActivity.progressDialog == null
                                || MainActivity.progressDialog.isShowing()) {
                            displayInterstitial();
                        } else {
                            Log.e("ADMOB", "skip this ad display!");
                            setDisplayState(false);
                            setLoadState(STATE_LOAD_IDLE);
                            reLoadAd();
                            MainActivity.needLoadInterstitialAd = false;
                            // The reload is in flight, so its DOING state stays.
                            return;
                        }
                    }
                    // Also reached after a successful display in show mode, so the state reads
                    // SUCCESSFUL while the ad is on screen.
                    setLoadState(STATE_LOAD_SUCCESSFUL);
                }

                @Override
                public void onAdClosed() {
                    Log.e("ADMOB", "onAdClosed");
                    super.onAdClosed();
                    setDisplayState(false);
                    setLoadState(STATE_LOAD_IDLE);
                    // Each close starts the next preload at once. Example: close leads to IDLE,
                    // then reLoadAd sets DOING and mode 0, and a later onAdLoaded just stores
                    // SUCCESSFUL.
                    reLoadAd();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    setDisplayState(false);
                    // No retry here; the next loadAds call, now that the state is IDLE, sends a
                    // new request.
                    setLoadState(STATE_LOAD_IDLE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    setDisplayState(true);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    // Clicking through the ad blocks the simulated back press that closeAd sends.
                    permitAutoCloseAd = false;
                }
            };
            interstitial.setAdListener(listener);
        }
    }

    private static void reLoadAd() {
        Log.e("ADMOB", "reLoad Ad");
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        AdRequest adRequest = adRequestBuilder.build();
        setLoadState(STATE_LOAD_DOING);
        interstitial.loadAd(adRequest);
        Log.e("ADMOB", "try to load admob again");
        // Reset after the request, so a reloaded ad is only preloaded unless a later loadAds call
        // asks for show mode before it arrives.
        loadMode = MODE_LOAD_ONLY;
    }

    private static void setDisplayState(boolean state) {
        isDisplay = state;
    }

    public void showAds() {
        displayInterstitial();
    }

    /**
     * @param loadMode
     *            : 0 load only; 1 load display
     */
    public void loadAds(int loadMode) {

        Log.e("ADMOB", "loadAds");
        // 如果正在显示广告，则不需要加载
        if (isDisplay) {
            return;
        }

        // 记录当前广告请求的模式
        setLoadMode(loadMode);

        // 如果目前处于正在加载过程中
        if (loadState == STATE_LOAD_DOING) {
            // The mode was stored above, so a show-mode call made during a load still makes that
            // pending load display when onAdLoaded fires.
            return;
        }

        // 如果已经加载成功
        if (isLoaded()) {
            // A ready ad is shown at once in show mode; in load-only mode nothing is done.
            if (loadMode == MODE_LOAD_ONLY) {
                // 只有加载动作
                return;
            } else if (loadMode == MODE_LOAD_AND_SHOW) {
                // 加载并显示
                displayInterstitial();
            }
        } else {
            // 未加载成功，则需要加载
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("32F995FBE35508C11B7F5DF4A0F010B0").addTestDevice("0435CE93DE35CA05C2A03369E01858F3")
                    .addTestDevice("C3C4018433C38479DF6562908DB9A97E");
            AdRequest adRequest = adRequestBuilder.build();
            // Set before loadAd so that a second call arriving during the request returns early.
            setLoadState(STATE_LOAD_DOING);
            interstitial.loadAd(adRequest);
            Log.e("ADMOB", "interstitial.loadAd start");
        }
    }

    private static void displayInterstitial() {
        Log.e("ADMOB", "displayInterstitial admob");
        // Both checks are needed: isDisplay blocks a second show, and isLoaded blocks showing
        // before the SDK has an ad.
        if (!isDisplay && interstitial.isLoaded()) {
            Log.e("ADMOB", "show admob now!");
            interstitial.show();
            MainActivity.needLoadInterstitialAd = false;
            setDisplayState(true);
            permitAutoCloseAd = true;
        }
    }

    private void setLoadMode(int loadMode) {
        InterstitialAdUtil.loadMode = loadMode;
    }

    private static void setLoadState(int loadState) {
        InterstitialAdUtil.loadState = loadState;
    }

    public static boolean isDisplay() {
        return isDisplay;
    }

    /**
     * False before init as well as while no ad is ready.
     */
    public static boolean isLoaded() {
        if (interstitial != null) {
            return interstitial.isLoaded();
        }

        return false;
    }

    // 新建广告自动关闭定时器
    private static void closeAdTimer(long delayTime) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                closeAd();
            }
        };
        handler.sendEmptyMessageDelayed(0, delayTime);
    }

    public static void closeAd() {
        // 允许自动关闭时才处理
        if (permitAutoCloseAd) {
            // Instrumentation's synchronous key injection can't run on the main thread, so the
            // back press is sent from a new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 如果是展示状态才需要处理，未打开则说明加载失败，不要做任何处理
                    if (InterstitialAdUtil.isDisplay()) {
                        InterstitialAdUtil.setDisplayState(false);
                        // 模拟按键返回事件
                        Instrumentation inst = new Instrumentation();
                        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                    }
                }
            }).start();
        }
    }

}
