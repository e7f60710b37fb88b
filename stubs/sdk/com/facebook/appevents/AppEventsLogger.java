// Stand-in for Facebook app events, not the real SDK: it logs what it would send, under tag AppEventsLogger.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    private static void send(String what) {
        Log.i("AppEventsLogger", what);
    }

    public static void activateApp(Application application) {
        send("activateApp " + application.getPackageName());
    }

    /**
     * The context is ignored here, while the Facebook SDK ties the new logger to it.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        send("logEvent(" + eventName + ")");
    }

    public void logEvent(String eventName, double valueToSum) {
        send("logEvent(" + eventName + ", " + valueToSum + ")");
    }

    public void logEvent(String eventName, Bundle parameters) {
        send("logEvent(" + eventName + ", " + parameters + ")");
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        send("logEvent(" + eventName + ", " + valueToSum + ", " + parameters + ")");
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        send("logPurchase(" + purchaseAmount + ", " + currency + ")");
    }
}
