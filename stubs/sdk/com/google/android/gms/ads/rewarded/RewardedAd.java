// Stand-in for Google AdMob, not the real SDK: loads are posted to the main looper; an ad shows
// once and rewards one unit of its ad unit.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public class RewardedAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.isInitialized()) loadCallback.onAdLoaded(new RewardedAd(adUnitId));
            else loadCallback.onAdFailedToLoad(new LoadAdError("MobileAds is not initialized"));
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        if (shown) {
            callback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown"));
            return;
        }
        shown = true;
        // The whole sequence runs synchronously inside show, whereas the SDK reports these events
        // later, as the user watches and closes the ad.
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        // The reward type is the ad unit id and the amount always 1, not the reward configured for
        // the ad unit.
        rewardListener.onUserEarnedReward(new RewardItem(adUnitId, 1));
        callback.onAdDismissedFullScreenContent();
    }
}
