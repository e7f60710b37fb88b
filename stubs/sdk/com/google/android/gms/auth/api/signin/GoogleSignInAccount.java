// Stand-in for Google sign-in, not the real library: the account that the sign-in screen's answer gave.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInAccount {
    private final Intent answer;

    GoogleSignInAccount(Intent answer) {
        this.answer = answer;
    }

    public String getId() {
        return answer.getStringExtra("id");
    }

    public String getEmail() {
        return answer.getStringExtra("email");
    }

    public String getDisplayName() {
        return answer.getStringExtra("display");
    }

    public String getGivenName() {
        return answer.getStringExtra("given");
    }

    public String getFamilyName() {
        return answer.getStringExtra("family");
    }

    public String getIdToken() {
        return answer.getStringExtra("token");
    }
}
