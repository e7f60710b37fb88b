/*
 * A lazily created singleton whose static hooks, as written, only log. IAP setup writes a debug
 * line and getIapInfo returns an empty string, so callers receive no purchase data.
 */
package org.bp.bs2;

import android.util.Log;

public class SamsungHandler{
    private static final String TAG = SamsungHandler.class.getSimpleName();


    private static SamsungHandler instance;
    public static SamsungHandler getInstance(){
        if( null == instance )
        {
            instance = new SamsungHandler();
        }
        return instance;
    }

    public static void initSamsungSDK() {
        Log.d(TAG, "--------SamsungHandler initSamsungSDK");
    }
    public static String getIapInfo() {
        return "";
    }

    public static void initIapInfo() {
        Log.d(TAG, "--------SamsungHandler initIapInfo");
    }
}
