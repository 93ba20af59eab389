// Stand-in for the Baidu SDK (no registry serves it): the social sign-in sessions, one a platform,
// kept in the app's preferences as the JSON that the sign-in answered with.
package com.baidu.frontia.module.authorization.core;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionManager {
    private static SessionManager sInstance;
    private final SharedPreferences mPrefs;

    private SessionManager(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("frontia_sessions", Context.MODE_PRIVATE);
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SessionManager(context);
        }
        return sInstance;
    }

    /** Stores the session of the answer's media_type; null when the answer lacks one. */
    public Session save(JSONObject answer) {
        String mediaType = answer.optString("media_type", null);
        if (mediaType == null) {
            return null;
        }
        try {
            JSONObject stored = new JSONObject(answer.toString());
            stored.put("saved_at", System.currentTimeMillis());
            mPrefs.edit().putString(mediaType, stored.toString()).apply();
            return new Session(stored);
        } catch (JSONException e) {
            return null;
        }
    }

    public Session get(String mediaType) {
        String json = mPrefs.getString(mediaType, null);
        try {
            return json == null ? null : new Session(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean remove(String mediaType) {
        return mPrefs.edit().remove(mediaType).commit();
    }

    public boolean removeAll() {
        return mPrefs.edit().clear().commit();
    }

    public static class Session {
        private final JSONObject mJson;

        Session(JSONObject json) {
            mJson = json;
        }

        public String getMediaType() { return mJson.optString("media_type"); }
        public String getMeidaUid() { return mJson.optString("media_uid"); }
        public String getMediaUname() { return mJson.optString("name"); }
        public long getSocialUid() { return mJson.optLong("social_uid"); }
        public String getAccessToken() { return mJson.optString("access_token"); }
        public long getExpires() { return mJson.optLong("expires_in"); }

        public boolean isExpired() {
            return System.currentTimeMillis() >= mJson.optLong("saved_at") + getExpires() * 1000L;
        }
    }
}
