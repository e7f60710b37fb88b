package org.bp.bs2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;

import org.cocos2dx.lib.ShadowNativeConnector;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class FacebookHandlerTest extends HostTest {
    /**
     * Starts the login screen and answers it with a successful user. The expiry is passed as a
     * millisecond string, and a time in the past makes the token count as expired in
     * getFacebookAccessInfo.
     */
    private void logIn(String email, long expires) {
        FacebookHandler.facebookSignIn();
        answer(Activity.RESULT_OK, new Intent().putExtra("id", "42").putExtra("name", "Ann").putExtra("email", email)
                .putExtra("token", "tok1").putExtra("expires", String.valueOf(expires)));
    }

    @Test
    public void loginSendsTheUserToTheScripts() throws Exception {
        logIn("ann@example.com", Long.MAX_VALUE);
        // A Facebook login sends the token as the session and reports loginType 1, while
        // GoogleSignInTest expects 0 for Google.
        assertLoginEvent("42", "tok1", "ann@example.com", "Ann", 1);
    }

    @Test
    public void cancelledOrFailedLoginSendsLoginCancel() {
        FacebookHandler.facebookSignIn();
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("", event("loginCancel"));
        // Clearing the recorded calls makes the second loginCancel check depend only on the failed
        // login.
        ShadowNativeConnector.calls.clear();
        FacebookHandler.facebookSignIn();
        // A RESULT_OK answer that carries an error extra is also treated as a cancel, and no
        // loginCallBack is sent.
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "network"));
        assertEquals("", event("loginCancel"));
        assertNull(event("loginCallBack"));
    }

    @Test
    public void signOutDropsTheAccessToken() {
        logIn("ann@example.com", Long.MAX_VALUE);
        FacebookHandler.facebookSignOut();
        assertNull(AccessToken.getCurrentAccessToken());
        // With no current token the access info is an empty JSON object, not null.
        assertEquals("{}", FacebookHandler.getFacebookAccessInfo());
    }

    @Test
    public void accessInfoDescribesTheLoggedInUser() throws Exception {
        assertEquals("{}", FacebookHandler.getFacebookAccessInfo());
        logIn("ann@example.com", Long.MAX_VALUE);
        JSONObject info = new JSONObject(FacebookHandler.getFacebookAccessInfo());
        assertEquals("42", info.getString("cuid"));
        assertEquals("tok1", info.getString("session"));
        // The access info gives an empty account, although the login event carried the email as
        // its account.
        assertEquals("", info.getString("account"));
        assertEquals("Ann", info.getString("nickName"));
        // A second login whose expiry lies one second in the past keeps the user id but blanks the
        // session.
        logIn("ann@example.com", System.currentTimeMillis() - 1000);
        info = new JSONObject(FacebookHandler.getFacebookAccessInfo());
        assertEquals("42", info.getString("cuid"));
        assertEquals("", info.getString("session"));
    }

    @Test
    public void shareSendsShareOk() {
        // The last argument is the string "null", not a Java null, and the share screen still
        // starts with the url.
        FacebookHandler.showShareDialog("title", "desc", "https://example.com/game", "null");
        Intent screen = answer(Activity.RESULT_OK, new Intent());
        assertEquals("https://example.com/game", screen.getStringExtra("url"));
        assertEquals("", event("shareOK"));
    }

    @Test
    public void gameRequestSendsRecipientsAndRequestId() throws Exception {
        FacebookHandler.showGameRequestDialog("title", "Play with me");
        Intent screen = answer(Activity.RESULT_OK, new Intent().putExtra("request_id", "r9").putExtra("to", "7,8"));
        assertEquals("Play with me", screen.getStringExtra("message"));
        JSONObject request = new JSONObject(event("facebookGameRequestOK"));
        // The comma-separated to extra, 7,8, becomes a JSON array of strings, ["7","8"], next to
        // requestId r9.
        assertEquals("[\"7\",\"8\"]", request.getJSONArray("to").toString());
        assertEquals("r9", request.getString("requestId"));
    }

    @Test
    public void nullArgumentsStartNoScreenAndLogNothing() {
        // Counting the log lines first lets the final check ignore whatever was logged under
        // AppEventsLogger before these calls.
        int before = logged("AppEventsLogger").size();
        FacebookHandler.showShareDialog("title", "desc", "null", "null");
        FacebookHandler.showGameRequestDialog("title", "null");
        // An event name of "null" drops the log call entirely, even though a value and parameters
        // are given.
        FacebookHandler.FBLogEvent("null", "1", "a=b");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(before, logged("AppEventsLogger").size());
    }

    @Test
    public void logEventPicksTheOverloadOfThePresentArguments() {
        FacebookHandler.FBLogEvent("level_up", "null", "null");
        FacebookHandler.FBLogEvent("level_up", "2.5", "null");
        // Parameters are split on ; into key=value pairs. A key without = maps to itself, giving
        // vip=vip, and a=b=c in the next call keeps only a=b.
        FacebookHandler.FBLogEvent("level_up", "null", "level=5;vip");
        FacebookHandler.FBLogEvent("level_up", "2.5", "a=b=c");
        List<String> sent = logged("AppEventsLogger");
        // Reading the four calls back from the end ties each assertion to one of them, whatever
        // was logged earlier under the tag.
        int last = sent.size() - 1;
        assertEquals("logEvent(level_up)", sent.get(last - 3));
        assertEquals("logEvent(level_up, 2.5)", sent.get(last - 2));
        // The order of the Bundle's entries is not fixed, so either order of level and vip is
        // accepted.
        assertTrue(sent.get(last - 1), sent.get(last - 1).matches("logEvent\\(level_up, Bundle\\[\\{(level=5, vip=vip|vip=vip, level=5)}]\\)"));
        assertEquals("logEvent(level_up, 2.5, Bundle[{a=b}])", sent.get(last));
    }

    @Test
    public void logPurchaseSendsAmountAndCurrency() {
        // Amount and currency are passed as strings and reach the logger unchanged.
        FacebookHandler.FBLogPurchase("0.99", "USD");
        List<String> sent = logged("AppEventsLogger");
        assertEquals("logPurchase(0.99, USD)", sent.get(sent.size() - 1));
    }
}
