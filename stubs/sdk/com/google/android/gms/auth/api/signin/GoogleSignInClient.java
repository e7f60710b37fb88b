// Stand-in for Google sign-in, not the real library.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    /** Google sign-in's status code when no earlier sign-in can be restored. */
    static final int SIGN_IN_REQUIRED = 4;

    public Intent getSignInIntent() {
        // The options given to getClient play no part here.
        return new Intent("com.google.android.gms.auth.SIGN_IN");
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.lastAccount == null) return Task.forException(new ApiException(SIGN_IN_REQUIRED, "sign in required"));
        return Task.forResult(GoogleSignIn.lastAccount);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        return Task.forResult(null);
    }
}
