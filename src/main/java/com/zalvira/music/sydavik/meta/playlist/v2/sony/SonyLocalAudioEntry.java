/*
 * Wraps a playlist entry whose extra text is a JSON object, and reads the init vector, security
 * key and a resource-exists flag from it. Each getter parses the extra string again on every call.
 * A parse failure or missing key is printed through the SDK's stack-trace helper, and the getter
 * then returns its default: an empty string for the strings, true for the flag.
 */
package com.zalvira.music.sydavik.meta.playlist.v2.sony;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class SonyLocalAudioEntry extends AudioEntry {
    public SonyLocalAudioEntry(String uri, String extra) {
        super(uri, extra);
    }

    @Override
    public String toString() {
        return "uri=" + getUri() + ";extra=" + getExtra();
    }

    /**
     * Returns the "initVector" value, or an empty string when the extra is not valid JSON or lacks
     * that key.
     */
    public String getInitVector() {
        String string = "";

        try {
            JSONObject jsonObject = new JSONObject(mExtra);
            string = jsonObject.getString("initVector");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return string;
    }

    public String getSecurityKey() {
        String string = "";

        // .hsc files carry no security key
        if (getUri().toLowerCase().endsWith(".hsc")) {
            return string;
        }

        try {
            JSONObject jsonObject = new JSONObject(mExtra);
            string = jsonObject.getString("securityKey");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return string;
    }

    public String getUrl() {
        return mUri;
    }

    public boolean isResourceExists() {
        // The default of true means a missing key or unparseable extra reports the resource as
        // present.
        boolean string = true;

        try {
            JSONObject jsonObject = new JSONObject(mExtra);
            string = jsonObject.getBoolean("resourceExists");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return string;
    }
}
