/*
 * Tests the Firebase analytics and messaging parts of GoogleHandler, and GoogleAdMob's cycle of
 * loading and showing a rewarded ad, on a freshly started AppActivity. An ad load completes only
 * when the main looper is idled. The tests therefore count FYBER_REQUEST_RESULT and
 * FYBER_CURRENCY_RESULT events before and after idle() to tell immediate answers from queued ones.
 */
package org.bp.bs2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class FirebaseAdMobTest extends HostTest {
    @Test
    public void analyticsGetsPropertiesAndParsedEvents() {
        GoogleHandler.setGoogleFirebaseUserProperty("vip", "3");
        GoogleHandler.setGoogleFirebaseLogEvent("level_up", "level=5;vip");
        List<String> sent = logged("FirebaseAnalytics");
        // The first user property, player, is already set during startup, before the test's own
        // call.
        assertEquals("setUserProperty(player, skxd_player)", sent.get(0));
        assertEquals("setUserProperty(vip, 3)", sent.get(1));
        assertTrue(sent.get(2), sent.get(2).matches("logEvent\\(level_up, Bundle\\[\\{(level=5, vip=vip|vip=vip, level=5)}]\\)"));
    }

    @Test
    public void propertyBeforeInitialisationIsOnlyLogged() {
        // Clearing the handler instance stands for a call made before Firebase is initialised. The
        // property is then not sent, and an error is logged under GoogleHandler's tag.
        ReflectionHelpers.setStaticField(GoogleHandler.class, "instance", null);
        int sent = logged("FirebaseAnalytics").size();
        GoogleHandler.setGoogleFirebaseUserProperty("vip", "3");
        assertEquals(sent, logged("FirebaseAnalytics").size());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(GoogleHandler.TAG);
        assertEquals(Log.ERROR, logs.get(logs.size() - 1).type);
    }

    @Test
    public void refreshedTokenIsTheMessagingToken() {
        // Blanking the cached token shows that refreshFirebaseToken2 fetches it again from
        // FirebaseMessaging.
        GoogleHandler.getInstance().firebaseToken = "";
        GoogleHandler.refreshFirebaseToken2();
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), GoogleHandler.getFirebaseToken());
    }

    @Test
    public void loadAnswersOnceTheAdLandsAndAtOnceWhileHeld() {
        GoogleAdMob.loadGoogleRewardedVideoAd();
        // A second load while the first is still in flight adds no extra result, so exactly one
        // FYBER_REQUEST_RESULT arrives after idle.
        GoogleAdMob.loadGoogleRewardedVideoAd();
        assertEquals(0, events("FYBER_REQUEST_RESULT").size());
        idle();
        assertEquals(1, events("FYBER_REQUEST_RESULT").size());
        RewardedAd held = GoogleAdMob.getInstance().rewardedAd;
        // While an ad is held, a load answers at once without the looper, and idling afterwards
        // does not replace the held ad.
        GoogleAdMob.loadGoogleRewardedVideoAd();
        assertEquals(2, events("FYBER_REQUEST_RESULT").size());
        idle();
        assertSame(held, GoogleAdMob.getInstance().rewardedAd);
        assertEquals("{\"result\": 0}", event("FYBER_REQUEST_RESULT"));
    }

    @Test
    public void showRewardsAndLoadsTheNextAd() {
        // Showing before any ad has loaded sends no currency result.
        GoogleAdMob.showGoogleRewardedVideoAd();
        assertEquals(0, events("FYBER_CURRENCY_RESULT").size());
        GoogleAdMob.loadGoogleRewardedVideoAd();
        idle();
        RewardedAd shown = GoogleAdMob.getInstance().rewardedAd;
        GoogleAdMob.showGoogleRewardedVideoAd();
        // Showing a loaded ad sends the reward result at once. The following idle completes a
        // fresh load, so there are two request results and the held ad changes.
        assertEquals("{\"result\": 0}", event("FYBER_CURRENCY_RESULT"));
        idle();
        assertEquals(2, events("FYBER_REQUEST_RESULT").size());
        assertNotSame(shown, GoogleAdMob.getInstance().rewardedAd);
    }

    @Test
    public void failedLoadSendsAFailedResultAndLetsALaterLoadRun() {
        // Marking MobileAds as uninitialised makes the load fail. One result of 1 is sent and
        // isLoading is cleared, so the next load after re-initialising can run and succeed.
        ReflectionHelpers.setStaticField(MobileAds.class, "initialized", false);
        GoogleAdMob.loadGoogleRewardedVideoAd();
        idle();
        assertEquals(List.of("{\"result\": 1}"), events("FYBER_REQUEST_RESULT"));
        assertFalse(GoogleAdMob.getInstance().isLoading);
        GoogleAdMob.initGoogleAdMob();
        GoogleAdMob.loadGoogleRewardedVideoAd();
        idle();
        assertEquals("{\"result\": 0}", event("FYBER_REQUEST_RESULT"));
    }
}
