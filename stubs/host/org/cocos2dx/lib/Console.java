// Stand-in for the game's scripts, not the engine: starts AppActivity under Robolectric and reads lines
// "Class.method arg ..." (a static method of org.bp.bs2), "ok key=value ..." or "cancel" (answers the
// last started screen). It prints the return value, the events, started screens and dialogs.
package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Console {
    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Console.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowActivity screens = shadowOf(activity);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        Intent screen = null;
        AlertDialog dialog = null;
        System.out.println("ready");
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            try {
                if (words[0].equals("ok") || words[0].equals("cancel")) {
                    Intent answer = new Intent();
                    for (String pair : Arrays.copyOfRange(words, 1, words.length)) {
                        String[] keyValue = pair.split("=", 2);
                        answer.putExtra(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                    }
                    screens.receiveResult(screen, words[0].equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
                } else if (!words[0].isEmpty()) {
                    System.out.println("= " + call(words));
                }
            } catch (Exception e) {
                System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
            }
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowActivity.IntentForResult started; (started = screens.getNextStartedActivityForResult()) != null; ) {
                screen = started.intent;
                System.out.println("screen: " + screen.getAction() + " " + screen.getExtras() + " request " + started.requestCode);
            }
            if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
                dialog = ShadowAlertDialog.getLatestAlertDialog();
                System.out.println("dialog: " + shadowOf(dialog).getMessage());
            }
        }
    }

    private static Object call(String[] words) throws Exception {
        int dot = words[0].lastIndexOf('.');
        Class<?> type = Class.forName("org.bp.bs2." + words[0].substring(0, dot));
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        for (Method method : type.getMethods()) {
            if (method.getName().equals(words[0].substring(dot + 1)) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) values[i] = convert(args[i], method.getParameterTypes()[i]);
                return method.invoke(null, values);
            }
        }
        throw new NoSuchMethodException(words[0] + " with " + args.length + " arguments");
    }

    private static Object convert(String arg, Class<?> type) {
        if (type == int.class) return Integer.parseInt(arg);
        if (type == long.class) return Long.parseLong(arg);
        if (type == double.class) return Double.parseDouble(arg);
        if (type == boolean.class) return Boolean.parseBoolean(arg);
        return arg;
    }
}
