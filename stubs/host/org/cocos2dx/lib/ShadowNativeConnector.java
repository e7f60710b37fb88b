// Stand-in for the engine's JNI side of NativeConnector, not the real engine: dispatchEvent and
// currencyFunc print each call and keep it in calls, where the console and tests read it.
package org.cocos2dx.lib;

import org.bp.bs2.NativeConnector;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(NativeConnector.class)
public class ShadowNativeConnector {
    /** Each call as {method, arguments...}. */
    public static final List<String[]> calls = new ArrayList<>();

    private static void keep(String... call) {
        calls.add(call);
        System.out.println("-> " + String.join(" ", call));
    }

    @Implementation
    protected static void dispatchEvent(String eventName, String jsonData) {
        keep("dispatchEvent", eventName, jsonData);
    }

    @Implementation
    protected static void currencyFunc(String currency, String amount, String extra) {
        keep("currencyFunc", currency, amount, extra);
    }
}
