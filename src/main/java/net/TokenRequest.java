package net;

import auth.oauth.AccessToken;

import callback.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the token endpoint at url for a new token in exchange for the old token's refresh token
 * (a form POST with grant_type=refresh_token); the reply body goes to the callback as a String.
 */
public class TokenRequest implements Runnable {
    public final String url;
    public final AccessToken token;
    public final ResponseCallback callback;

    public TokenRequest(String url, AccessToken token, ResponseCallback callback) {
        this.url = url;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String form = "grant_type=refresh_token&refresh_token="
                    + URLEncoder.encode(token.getRefreshToken() == null ? "" : token.getRefreshToken(), "UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new java.io.IOException("HTTP " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            callback.onSuccess(body.toString("UTF-8"));
        } catch (Exception e) {
            callback.onError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
