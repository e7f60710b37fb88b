package org.bp.bs2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.ShadowNativeConnector;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Starts AppActivity as the host does, on fresh handler and stand-in state. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    /**
     * Kept so tests can drive lifecycle steps such as pause, resume, recreate and destroy on the
     * same activity.
     */
    ActivityController<AppActivity> controller;
    AppActivity activity;

    @Before
    public void startHost() throws Exception {
        for (Class<?> type : new Class<?>[]{GoogleHandler.class, FacebookHandler.class, GoogleAdMob.class, GoogleSignIn.class,
                AccessToken.class, Profile.class, BillingClient.class, AchievementsClient.class, LeaderboardsClient.class, MobileAds.class}) {
            // Static maps and collections are emptied in place, so final ones are reset too. Other
            // non-final statics become false if they are boolean and null otherwise. A non-final
            // static int or long would make field.set fail on null, so such fields in these
            // classes must be booleans or references.
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof Map) ((Map<?, ?>) value).clear();
                else if (value instanceof Collection) ((Collection<?>) value).clear();
                else if (!Modifier.isFinal(field.getModifiers())) field.set(null, field.getType() == boolean.class ? (Object) false : null);
            }
        }
        // Cleared before setup, so the calls recorded during startup belong to this test alone.
        ShadowNativeConnector.calls.clear();
        // setup() runs create, start, post-create, resume and visible, so onResume's billing and
        // silent sign-in have already run when each test begins.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /** The data of each event of that name sent to the scripts, in order. */
    static List<String> events(String name) {
        List<String> data = new ArrayList<>();
        // Each recorded call is an array of the method name followed by its arguments. A
        // dispatchEvent call holds the event name at index 1 and its data at index 2.
        for (String[] call : ShadowNativeConnector.calls) if (call[0].equals("dispatchEvent") && call[1].equals(name)) data.add(call[2]);
        return data;
    }

    /** The data of the last event of that name sent to the scripts, or null. */
    static String event(String name) {
        List<String> data = events(name);
        // null means no such event was sent. An event without data gives an empty string, as
        // loginCancel does.
        return data.isEmpty() ? null : data.get(data.size() - 1);
    }

    /** Checks the last loginCallBack event, whose fields both logins send alike; account and email are the email. */
    static void assertLoginEvent(String cuid, String session, String email, String nickName, int loginType) throws Exception {
        JSONObject login = new JSONObject(event("loginCallBack"));
        assertEquals(cuid, login.getString("cuid"));
        assertEquals(session, login.getString("session"));
        assertEquals(email, login.getString("account"));
        assertEquals(email, login.getString("email"));
        assertEquals(nickName, login.getString("nickName"));
        assertEquals(loginType, login.getInt("loginType"));
    }

    /** What the stand-in that logs under that tag has sent. */
    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        // Only the message text is kept, in log order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the screen started last with the given result; returns that screen's intent. */
    Intent answer(int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        // getNext removes the screen from the queue, so each answer uses up one started screen,
        // and a screen must have been started before this is called.
        ShadowActivity.IntentForResult screen = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(screen.intent, resultCode, data);
        return screen.intent;
    }
}
