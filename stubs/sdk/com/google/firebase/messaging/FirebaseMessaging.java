// Stand-in for Firebase Cloud Messaging, not the real SDK: the push token is made once per run.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {
    private static final String TOKEN = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        // Makes a fresh instance per call, unlike the SDK's single instance.
        return new FirebaseMessaging();
    }

    public Task<String> getToken() {
        return Task.forResult(TOKEN);
    }
}
