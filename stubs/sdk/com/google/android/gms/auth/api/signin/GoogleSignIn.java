// Stand-in for Google sign-in, not the real library: the sign-in screen answers with extras
// id, email, display, given, family and token; without an id it failed (its message in extra error).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** Google sign-in's status code for a failed sign-in. */
    static final int SIGN_IN_FAILED = 12500;
    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Gives only the account signed in during this run, whereas the real library also restores
        // one saved from earlier runs.
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return Task.forException(new ApiException(SIGN_IN_FAILED, data == null ? null : data.getStringExtra("error")));
        }
        lastAccount = new GoogleSignInAccount(data);
        return Task.forResult(lastAccount);
    }
}
