/*
 * Holds an immutable access and refresh token pair with an absolute expiry in epoch milliseconds,
 * and moves it between a JSON token response, a DataStoreControl store and memory. The factory's
 * fromJson turns a relative expires_in in seconds into the absolute expiry. saveTo writes the
 * three fields under fixed keys, and loadFrom rebuilds a token only when all three keys are
 * present and the stored expiry parses as a long. equals and hashCode cover all three fields, so
 * two tokens that differ only in expiry are unequal.
 */
package auth.pkce;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import datastore.DataStoreControl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 令牌数据模型与持久化助手
 */
public final class AuthToken {
    /**
     * These keys are shared by saveTo, loadFrom and fromJson; expires_in is only read from JSON,
     * while the stored absolute expiry uses the expired key.
     */
    @NotNull
    public static final String ACCESS_TOKEN_KEY = "access_token";
    @NotNull
    public static final String REFRESH_TOKEN_KEY = "refresh_token";
    @NotNull
    public static final String EXPIRES_IN_KEY = "expires_in";
    @NotNull
    public static final String EXPIRED_KEY = "expired";

    /**
     * Single factory instance, used by callers to build tokens from a JSON response or from
     * storage.
     */
    @NotNull
    public static final AuthTokenFactory COMPANION = new AuthTokenFactory(null);

    @NotNull
    public final String accessToken;
    @NotNull
    public final String refreshToken;
    /**
     * Absolute expiry in epoch milliseconds, compared directly with System.currentTimeMillis in
     * isValid.
     */
    public final long expiresAt;

    public AuthToken(String accessToken, String refreshToken, long expiresAt) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresAt = expiresAt;
    }

    // 清空存储
    public final void clearStorage(@NotNull DataStoreControl dataStoreControl) {
        dataStoreControl.clear();
    }

    @NotNull
    public final String getAccessToken() {
        return this.accessToken;
    }

    @NotNull
    public final String getRefreshToken() {
        return this.refreshToken;
    }

    public final long getExpiresAt() {
        return this.expiresAt;
    }

    @NotNull
    public final AuthToken copyWith(@NotNull String accessToken, @NotNull String refreshToken, long expiresAt) {
        return new AuthToken(accessToken, refreshToken, expiresAt);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AuthToken)) {
            return false;
        }
        AuthToken authToken = (AuthToken) other;
        if (!Intrinsics.areEqual(this.accessToken, authToken.accessToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.refreshToken, authToken.refreshToken)) {
            return false;
        }
        return this.expiresAt == authToken.expiresAt;
    }

    @NotNull
    public final String getAccessTokenString() {
        return this.accessToken;
    }

    public final long getExpiryTime() {
        return this.expiresAt;
    }

    @Override
    public int hashCode() {
        // Combines the three fields with the usual 31 multiplier, consistent with equals, so equal
        // tokens hash alike.
        return (((this.accessToken.hashCode() * 31) + this.refreshToken.hashCode()) * 31) + Long.hashCode(this.expiresAt);
    }

    @NotNull
    public final String getRefreshTokenString() {
        return this.refreshToken;
    }

    // 检查令牌是否有效
    public final boolean isValid() {
        // Valid only while the access token is non-empty and the current time is strictly before
        // expiresAt; a token whose expiresAt equals the current millisecond is already invalid.
        return this.accessToken.length() > 0 && System.currentTimeMillis() < this.expiresAt;
    }

    // 保存到存储
    public final void saveTo(@NotNull DataStoreControl dataStoreControl) {
        // Writes all three fields in one putAll call; the expiry goes in as a boxed Long under the
        // expired key, not as the relative expires_in.
        dataStoreControl.putAll(MapsKt.mapOf(
                TuplesKt.to(ACCESS_TOKEN_KEY, this.accessToken),
                TuplesKt.to(REFRESH_TOKEN_KEY, this.refreshToken),
                TuplesKt.to(EXPIRED_KEY, Long.valueOf(this.expiresAt))
        ));
    }

    // 检查是否包含刷新令牌
    public final boolean hasRefreshToken() {
        // XOR with true negates the emptiness test, so any non-empty refresh token returns true.
        return true ^ (this.refreshToken.length() == 0);
    }

    @NotNull
    public String toString() {
        return "AuthModel(accessToken=" + this.accessToken + ", refreshToken=" + this.refreshToken + ", expired=" + this.expiresAt + ')';
    }

    public static final class AuthTokenFactory {
        public AuthTokenFactory() {
        }

        public /* synthetic */ AuthTokenFactory(DefaultConstructorMarker marker) {
            this();
        }

        // 从JSON创建
        @NotNull
        public final AuthToken fromJson(@NotNull JSONObject jsonObject) throws JSONException {
            // getString and getLong throw JSONException when a key is missing, so a response
            // lacking any of the three fields fails instead of producing a partial token.
            String accessToken = jsonObject.getString(AuthToken.ACCESS_TOKEN_KEY);
            String refreshToken = jsonObject.getString(AuthToken.REFRESH_TOKEN_KEY);
            long expiresIn = jsonObject.getLong(AuthToken.EXPIRES_IN_KEY);
            // expires_in is in seconds relative to now; for example 3600 received at time T gives
            // an expiry of T + 3,600,000 ms.
            long expiryTime = System.currentTimeMillis() + (expiresIn * 1000);
            Intrinsics.checkNotNullExpressionValue(accessToken, "accessToken");
            Intrinsics.checkNotNullExpressionValue(refreshToken, "refreshToken");
            return new AuthToken(accessToken, refreshToken, expiryTime);
        }

        // 从存储加载
        @Nullable
        public final AuthToken loadFrom(@NotNull DataStoreControl dataStoreControl) {
            // Each key is read as a string and a missing key returns null at once, so no
            // half-filled token is built.
            String access = DataStoreControl.getString$default(dataStoreControl, AuthToken.ACCESS_TOKEN_KEY, null, 2, null);
            if (access == null) {
                return null;
            }
            String refresh = DataStoreControl.getString$default(dataStoreControl, AuthToken.REFRESH_TOKEN_KEY, null, 2, null);
            if (refresh == null) {
                return null;
            }
            String expiredStr = DataStoreControl.getString$default(dataStoreControl, AuthToken.EXPIRED_KEY, null, 2, null);
            if (expiredStr == null) {
                return null;
            }
            // The expiry must parse as a decimal long; a parse failure yields null rather than an
            // exception, so callers treat a corrupt store like an empty one.
            try {
                long expired = Long.parseLong(expiredStr);
                return new AuthToken(access, refresh, expired);
            } catch (Exception exception) {
                return null;
            }
        }
    }
}
