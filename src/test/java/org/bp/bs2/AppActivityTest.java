/*
 * Checks that one start of AppActivity, through HostTest's setup, stores curActivity and
 * initialises the handlers far enough for a rewarded ad to load.
 */
package org.bp.bs2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;

public class AppActivityTest extends HostTest {
    @Test
    public void startInitialisesEveryHandler() {
        assertSame(activity, AppActivity.curActivity);
        assertTrue(GoogleHandler.isReady());
        assertNotNull(FacebookHandler.getInstance().callbackManager);
        GoogleAdMob.loadGoogleRewardedVideoAd();
        // The ad's result arrives only after the main looper runs its queued work.
        idle();
        assertEquals("{\"result\": 0}", event("FYBER_REQUEST_RESULT"));
    }
}
