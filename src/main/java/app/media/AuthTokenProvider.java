package app.media;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The Authorization header value for the cover search service, from the token kept in the settings.
 */
public class AuthTokenProvider {
    public static final String KEY_TOKEN = "cover_search_token";

    public static String getBearerToken(Context context) {
        String token = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_TOKEN, "");
        return "Bearer " + token;
    }
}
