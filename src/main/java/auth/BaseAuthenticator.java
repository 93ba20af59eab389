package auth;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One way of signing in to the cloud drive: it builds the authorization, scope and token request
 * bodies and keeps the token that comes back.
 */
public abstract class BaseAuthenticator {
    public final Context context;
    public final String appId;

    public BaseAuthenticator(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public final Context getContext() {
        return context;
    }

    public final String getAppId() {
        return appId;
    }

    public abstract JSONObject buildTokenRequest(String authCode);

    public abstract JSONObject buildScopeRequest(List<String> scopes);

    public abstract void clearToken();

    public abstract String getAccessToken();

    public abstract Map<String, String> buildAuthorizationParams(String scope);

    public abstract boolean isTokenValid();

    public abstract void restoreToken(JSONObject jsonObject) throws JSONException;
}
