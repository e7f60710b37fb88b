/*
 * A Cocos2d-x activity that stores itself in a static field on create and then initialises the
 * Facebook, Google Firebase, Google sign-in, Google store, AdMob and Samsung handlers in that
 * order. Activity results are passed to both the Facebook and Google handlers. Resume calls the
 * billing resume and a silent Google sign-in. Destroy calls the billing teardown before the
 * engine's own onDestroy.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.bp.bs2.FacebookHandler;
import org.bp.bs2.GoogleAdMob;
import org.bp.bs2.GoogleHandler;
import org.bp.bs2.SamsungHandler;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. The handlers' static entry points reach it through curActivity.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity curActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        curActivity = this;

        FacebookHandler.initFacebook(this);
        GoogleHandler.initGoogleFirebase(this);
        GoogleHandler.initGoogleSign();
        GoogleHandler.initGoogleStore();
        GoogleAdMob.initGoogleAdMob();
        SamsungHandler.initSamsungSDK();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookHandler.onActivityResult(requestCode, resultCode, data);
        GoogleHandler.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one after onCreate, so billing and the
        // silent sign-in are retried each time the game comes back to the foreground.
        GoogleHandler.getInstance().onBillingResume();
        GoogleHandler.getInstance().signInSilently();
    }

    @Override
    protected void onDestroy() {
        GoogleHandler.getInstance().onBillingDestroy();
        super.onDestroy();
    }
}
