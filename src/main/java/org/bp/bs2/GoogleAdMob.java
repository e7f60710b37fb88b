/*
 * Wraps AdMob rewarded video for the game. Static entry points hop onto the activity's UI thread,
 * then act on one lazily created instance that holds at most one loaded ad. Each load outcome is
 * reported through NativeConnector as FYBER_REQUEST_RESULT, with result 0 when an ad is ready and
 * 1 when loading failed. Showing attaches full-screen callbacks that drop the used ad and start
 * the next load, and an earned reward is reported as FYBER_CURRENCY_RESULT.
 * AppActivity.curActivity must be set before any call, since every SDK call and thread hop goes
 * through it.
 */
package org.bp.bs2;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.cocos2dx.javascript.AppActivity;

// Admob视频广告
public class GoogleAdMob {
    private static final String TAG = GoogleAdMob.class.getSimpleName();
    /**
     * Shared by the static entry points and the SDK callbacks, so all ad state lives in this one
     * object.
     */
    private static GoogleAdMob instance;
    /**
     * The loaded ad not yet shown; null means nothing is ready. It is set in onAdLoaded and
     * cleared on load failure, on dismissal and on failure to show.
     */
    public RewardedAd rewardedAd;
    /**
     * True from the start of a load request until its callback runs, so a load request made in the
     * meantime is dropped instead of starting a parallel request.
     */
    boolean isLoading;

    public static GoogleAdMob getInstance() {
        if (instance == null) {
            instance = new GoogleAdMob();
        }
        return instance;
    }

    /**
     * Starts SDK initialization with the current activity; the completion listener is empty, so
     * callers get no signal when it finishes.
     */
    public static void initGoogleAdMob() {
        Log.d(TAG, "--------GoogleAdMob initGoogleAdMob");
        getInstance().initAdMob();
    }

    private void initAdMob(){
        Log.d(TAG, "--------GoogleAdMob initAdMob 333");
        // 初始化Google 移动广告SDK
        MobileAds.initialize(AppActivity.curActivity,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        // 初始化完成时，SDK 将调用此函数。
                    }
                });
    }

    /**
     * Returns at once; the outcome reaches the game later as a FYBER_REQUEST_RESULT event, or not
     * at all if a load is already in flight.
     */
    public static void loadGoogleRewardedVideoAd(){
        Log.d(TAG, "--------GoogleAdMob loadGoogleRewardedVideoAd");
        final Runnable runnable=new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "------ runOnUiThread.loadGoogleRewardedVideoAd ------");
                getInstance().loadRewardedAd();
            }
        };
        AppActivity.curActivity.runOnUiThread(runnable);
    }

    /**
     * The null check runs on the calling thread and sends no event, so a caller asking too early
     * hears nothing back. showRewardedVideo checks again because the ad can be cleared before the
     * posted runnable runs.
     */
    public static void showGoogleRewardedVideoAd(){
        Log.d(TAG, "--------GoogleAdMob showGoogleRewardedVideoAd");
        if (getInstance().rewardedAd == null) {
            return;
        }
        final Runnable runnable=new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "------ runOnUiThread.showGoogleRewardedVideoAd ------ rewardedAd = " + getInstance().rewardedAd);
                getInstance().showRewardedVideo();
            }
        };
        AppActivity.curActivity.runOnUiThread(runnable);
    }

    /**
     * Has three outcomes. While a request is pending it returns silently. If an ad is already
     * held, it reports result 0 at once. Otherwise it starts a request. For example, two quick
     * calls give one request and one event, because the second sees isLoading true.
     */
    private void loadRewardedAd(){
        Log.d(TAG, "------ GoogleAdMob.loadRewardedAd ------ 广告加载 isLoading = " + isLoading + " rewardedAd = " + rewardedAd);
        if (isLoading) {
            return;
        }
        if (rewardedAd != null) {
            Log.d(TAG, "------ GoogleAdMob.loadRewardedAd. ------ 广告加载 已经有了！");
            NativeConnector.dispatchEvent("FYBER_REQUEST_RESULT", "{\"result\": 0}");
            return;
        }
        // Set before the request so that repeated calls made while it is pending are ignored.
        isLoading = true;
        AdManagerAdRequest adRequestAdManager = new AdManagerAdRequest.Builder().build();
        RewardedAd.load(AppActivity.curActivity, "ca-app-pub-0000000000000000/0000000000",
                adRequestAdManager, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.getMessage());
                        Log.d(TAG, "------ GoogleAdMob.loadRewardedAd.onAdFailedToLoad ------" + "广告加载 失败！");
                        // Clearing the flag lets the next load call retry.
                        isLoading = false;
                        rewardedAd = null;
                        NativeConnector.dispatchEvent("FYBER_REQUEST_RESULT", "{\"result\": 1}");
                    }
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        Log.d(TAG, "------ GoogleAdMob.loadRewardedAd.onAdLoaded ------ " + "广告加载 成功～");
                        isLoading = false;
                        // The parameter shadows the field, so the field must be qualified here.
                        GoogleAdMob.this.rewardedAd = rewardedAd;
                        // 处理流程在FYBER_REQUEST_RESULT里
                        NativeConnector.dispatchEvent("FYBER_REQUEST_RESULT", "{\"result\": 0}");
                    }
                });
    }

    /**
     * Registers the full-screen callbacks before calling show, so that dismissal and failure to
     * show are both caught and trigger the next load.
     */
    private void showRewardedVideo(){
        // 显示广告（如果有加载的话）
        if (rewardedAd == null) {
            Log.d(TAG, "------ GoogleAdMob.showRewardedVideo ------" + " The rewarded ad wasn't ready yet " + "rewardedAd = " + GoogleAdMob.getInstance().rewardedAd);
            // 理论上不会运行到此处
            return;
        }
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // 在记录广告的点击时调用。
                Log.d(TAG, "------ GoogleAdMob.showRewardedVideo.onAdClicked ------ " + "在记录广告的点击时调用。");
            }

            // The ad must be cleared before reloading. loadRewardedAd returns early while
            // rewardedAd is non-null, so otherwise it would only re-report result 0 for an ad that
            // was already used.
            @Override
            public void onAdDismissedFullScreenContent() {
                // 在广告被驳回时调用。
                Log.d(TAG, "------ GoogleAdMob.showRewardedVideo.onAdShowedFullScreenContent ------ " + "在广告被驳回时调用。");
                // 处理流程在 OnUserEarnedRewardListener 里
                rewardedAd = null;
                // 再次load ad
                loadRewardedAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // 当广告无法显示时调用。
                Log.d(TAG, "------ GoogleAdMob.showRewardedVideo.onAdFailedToShowFullScreenContent ------ " + "当广告无法显示时调用。");
                // Same reset and reload as on dismissal; the game learns of this only through the
                // reload's FYBER_REQUEST_RESULT.
                rewardedAd = null;
                // 再次load ad
                loadRewardedAd();
            }

            @Override
            public void onAdImpression() {
                // 在为广告录制印象时调用。
                Log.d(TAG, "------ GoogleAdMob.showRewardedVideo.onAdImpression ------ " + "在为广告录制印象时调用。");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // 在显示广告时调用。
                Log.d(TAG, "------ GoogleAdMob.showRewardedVideo.onAdShowedFullScreenContent ------ " + "在显示广告时调用。");
            }
        });
        // The reward type and amount are only logged; the event sent to the game always carries
        // result 0.
        rewardedAd.show(AppActivity.curActivity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // 处理广告奖励 currency/amount
                Log.d(TAG, "------ GoogleAdMob.showRewardedVideo.onUserEarnedReward ------ " + "广告加载 " + "处理奖励。" + "currency: " + rewardItem.getType() + "  amount: " + rewardItem.getAmount());
                NativeConnector.dispatchEvent("FYBER_CURRENCY_RESULT", "{\"result\": 0}");
            }
        });
    }
}
