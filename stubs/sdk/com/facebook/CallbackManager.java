// Stand-in for the Facebook SDK, not the real SDK: a screen's answer reaches the callback registered for its request code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Registry();
        }
    }

    /** Error extra -> onError, RESULT_OK -> onSuccess with the result read from the answer, else onCancel. */
    class Registry implements CallbackManager {
        private final Map<Integer, FacebookCallback<Intent>> callbacks = new HashMap<>();

        public <T> void register(int requestCode, FacebookCallback<T> callback, Function<Intent, T> result) {
            callbacks.put(requestCode, new FacebookCallback<Intent>() {
                public void onSuccess(Intent data) { callback.onSuccess(result.apply(data)); }
                public void onCancel() { callback.onCancel(); }
                public void onError(FacebookException error) { callback.onError(error); }
            });
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            FacebookCallback<Intent> callback = callbacks.get(requestCode);
            if (callback == null) return false;
            if (data != null && data.hasExtra("error")) callback.onError(new FacebookException(data.getStringExtra("error")));
            else if (resultCode == Activity.RESULT_OK) callback.onSuccess(data);
            else callback.onCancel();
            return true;
        }
    }
}
