// Stand-in for the Facebook SDK, not the real SDK: login is a screen whose answer names the user
// (extras id, name, email, token, expires in epoch milliseconds; no expires: it never expires).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 7101;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * A CallbackManager not made by Factory.create fails here with ClassCastException, where the
     * Facebook SDK throws a FacebookException.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Registry) callbackManager).register(REQUEST_CODE, callback, data -> {
            String expires = data.getStringExtra("expires");
            AccessToken token = new AccessToken(data.getStringExtra("token"), data.getStringExtra("id"),
                    expires == null ? Long.MAX_VALUE : Long.parseLong(expires));
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(data.getStringExtra("id"), data.getStringExtra("name"), data.getStringExtra("email")));
            return new LoginResult(token);
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.LOGIN").putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
