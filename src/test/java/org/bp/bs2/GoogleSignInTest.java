/*
 * Tests GoogleHandler's Google sign-in and Play Games calls against the started AppActivity.
 * Sign-in starts a screen with request code 9001, which answer() completes with id, email and
 * display extras. Failures appear as alert dialogs, whose text is compared with string resources.
 * Achievements and leaderboards are read back from the Intent the handler starts for their
 * screens.
 */
package org.bp.bs2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.lib.ShadowNativeConnector;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class GoogleSignInTest extends HostTest {
    private void signIn() {
        GoogleHandler.googleSignIn();
        // Peeking instead of getting leaves the screen queued, so answer() can still take it.
        assertEquals(9001, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        answer(Activity.RESULT_OK, new Intent().putExtra("id", "7").putExtra("email", "bo@example.com").putExtra("display", "Bo"));
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void signInSendsThePlayerToTheScripts() throws Exception {
        signIn();
        // A Google login uses the player id as both cuid and session and reports loginType 0.
        assertLoginEvent("7", "7", "bo@example.com", "Bo", 0);
        assertEquals("7", GoogleHandler.getPlayerId());
        assertEquals("Bo", GoogleHandler.getNickName());
        assertTrue(GoogleHandler.isGoogleSignedIn());
        assertEquals(0, GoogleHandler.getLoginType());
    }

    @Test
    public void failedOrCancelledSignInShowsTheMessageAndIsRemembered() {
        assertFalse(GoogleHandler.isGoogleLoginCancel());
        GoogleHandler.googleSignIn();
        // An error extra is shown as given.
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "Account blocked"));
        assertEquals("Account blocked", dialogMessage());
        GoogleHandler.googleSignIn();
        // An answer without extras, or a cancel, falls back to the signin_other_error message.
        answer(Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.signin_other_error), dialogMessage());
        GoogleHandler.googleSignIn();
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.signin_other_error), dialogMessage());
        assertNull(event("loginCallBack"));
        assertFalse(GoogleHandler.isGoogleSignedIn());
        // The cancel still reads as true after the activity is recreated.
        controller.recreate();
        assertTrue(GoogleHandler.isGoogleLoginCancel());
    }

    @Test
    public void silentSignInOnResumeLoadsThePlayerWithoutLoginEvent() {
        signIn();
        ShadowNativeConnector.calls.clear();
        // Blanking playerId and then cycling pause and resume shows that the silent sign-in in
        // onResume reloads the player. It also clears silentSignInPending and sends no
        // loginCallBack.
        GoogleHandler.getInstance().playerId = "";
        controller.pause().resume();
        assertEquals("7", GoogleHandler.getPlayerId());
        assertFalse(GoogleHandler.getInstance().silentSignInPending);
        assertNull(event("loginCallBack"));
    }

    @Test
    public void signOutDropsTheGamesClientsAndWarnsWhenNotSignedIn() {
        signIn();
        GoogleHandler.googleSignOut();
        assertFalse(GoogleHandler.isGoogleSignedIn());
        // After sign-out the achievements screen is refused with the not-logged-in dialog, and a
        // second sign-out logs a warning.
        GoogleHandler.showAchievements();
        assertTrue(dialogMessage().contains(activity.getString(R.string.achievements_not_logged_in)));
        GoogleHandler.googleSignOut();
        ShadowLog.LogItem last = ShadowLog.getLogsForTag(GoogleHandler.TAG).get(ShadowLog.getLogsForTag(GoogleHandler.TAG).size() - 1);
        assertEquals(android.util.Log.WARN, last.type);
    }

    @Test
    public void achievementOperationsShowOnTheAchievementsScreen() {
        signIn();
        // Tracing a1: op 0 reveals it, op 1 adds 3 and then 2 steps for 5, and op 3 unlocks it.
        // a2, touched only by op 2 with 9, shows 9 steps and stays hidden and locked. Op 7 is
        // ignored, so a3 never appears.
        GoogleHandler.setAchievementState(0, "a1", 0);
        GoogleHandler.setAchievementState(1, "a1", 3);
        GoogleHandler.setAchievementState(1, "a1", 2);
        GoogleHandler.setAchievementState(3, "a1", 0);
        GoogleHandler.setAchievementState(2, "a2", 9);
        GoogleHandler.setAchievementState(7, "a3", 1);
        GoogleHandler.showAchievements();
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("revealed=true unlocked=true steps=5", screen.getStringExtra("a1"));
        assertEquals("revealed=false unlocked=false steps=9", screen.getStringExtra("a2"));
        assertFalse(screen.hasExtra("a3"));
    }

    @Test
    public void leaderboardScreenShowsTheBestScore() {
        signIn();
        GoogleHandler.submitScore("lb1", "1500");
        // The lower second score does not replace the first, so the leaderboard screen shows the
        // best score, 1500.
        GoogleHandler.submitScore("lb1", "900");
        GoogleHandler.presentLeaderboardWithLeaderboardId("lb1");
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("lb1", screen.getStringExtra("leaderboard"));
        assertEquals(1500L, screen.getLongExtra("score", 0));
    }

    @Test
    public void notSignedInOrAfterAFailedSignInGamesCallsShowDialogs() {
        // Round 0 runs with no sign-in at all. Round 1 runs after a successful sign-in followed by
        // a failed one. In both rounds the games calls are refused with dialogs.
        for (int round = 0; round < 2; round++) {
            GoogleHandler.setAchievementState(3, "a1", 0);
            GoogleHandler.submitScore("lb1", "1500");
            GoogleHandler.showAchievements();
            assertTrue(dialogMessage().contains(activity.getString(R.string.achievements_not_logged_in)));
            GoogleHandler.presentLeaderboardWithLeaderboardId("lb1");
            assertTrue(dialogMessage().contains(activity.getString(R.string.leaderboards_not_logged_in)));
            // The achievement and score updates made while refused start no screen either.
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
            // The stored account stays, but a failed sign-in drops the games clients.
            signIn();
            GoogleHandler.googleSignIn();
            answer(Activity.RESULT_OK, new Intent());
        }
    }
}
