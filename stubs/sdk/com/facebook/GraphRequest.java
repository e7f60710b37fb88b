// Stand-in for the Facebook SDK, not the real SDK: "me" answers with the current user's requested fields.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Null when the token is no longer the current one. */
    public void executeAsync() {
        JSONObject me = null;
        Profile profile = Profile.getCurrentProfile();
        if (accessToken != null && accessToken == AccessToken.getCurrentAccessToken() && profile != null) {
            me = new JSONObject();
            try {
                // Only id, name and email are filled in; any other requested field is left out.
                for (String field : parameters.getString("fields", "").split(",")) {
                    if (field.equals("id")) me.put(field, profile.id);
                    else if (field.equals("name")) me.put(field, profile.name);
                    else if (field.equals("email")) me.put(field, profile.email);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        // The callback runs before executeAsync returns; the Facebook SDK answers later, after a
        // network request.
        callback.onCompleted(me, new GraphResponse());
    }
}
