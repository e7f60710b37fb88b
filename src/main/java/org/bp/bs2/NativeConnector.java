/*
 * Bridges Java to native code. Each static method has no Java body and is bound to a native
 * implementation, for example to dispatch named events with JSON payloads to the game.
 */
package org.bp.bs2;

public class NativeConnector {
    public static native void initSDK();
    public static native int getChannel();
    public static native void callLogin(String token, String type, String uid);
    public static native void logout();
    public static native void dispatchEvent(String eventName, String jsonData);
    public static native void currencyFunc(String currency, String amount, String extra);

    public static native void popLayer();
}
