/*
 * Implements a PKCE authorization-code login on top of BaseAuthenticator by building the request
 * bodies and URL parameters, and keeps the resulting token in memory and in a DataStoreControl
 * store. A fresh code verifier is made from random bytes when the instance is created and is never
 * persisted. The challenge sent by buildAuthorizationParams or buildScopeRequest therefore matches
 * the verifier sent by buildTokenRequest only when all three calls use the same instance.
 * restoreToken parses and saves a token response, and clearToken drops the token from memory and
 * storage.
 */
package auth.pkce;

import kotlin.TuplesKt;

import android.content.Context;
import android.util.Base64;

import auth.BaseAuthenticator;

import kotlin.collections.MapsKt;
import kotlin.collections.ArraysKt;

import datastore.DataStoreControl;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * PKCE + OAuth2 标准认证实现
 */
public final class PkceAuthenticator extends BaseAuthenticator {
    @NotNull
    public static final String CREDENTIALS_STORE_NAME = "PKCECredentials";
    @NotNull
    public static final String CHALLENGE_METHOD_S256 = "S256";
    @NotNull
    public static final String PLAIN_METHOD = "plain";
    @NotNull
    public static final Companion COMPANION = new Companion(null);

    /**
     * Store named PKCE under the given identifier; the constructor loads from it, restoreToken
     * writes to it and clearToken wipes it.
     */
    @NotNull
    public final DataStoreControl dataStore;
    /**
     * Random hex verifier for this instance; getCodeChallenge derives the challenge from it anew
     * on every call.
     */
    @NotNull
    public String codeVerifier;
    /**
     * Current token: null when nothing could be loaded, and after clearToken.
     */
    @Nullable
    public AuthToken token;

    public PkceAuthenticator(@NotNull Context context, @NotNull String appId, @NotNull String identifier) {
        super(context, appId);
        this.dataStore = new DataStoreControl(context, "PKCE", identifier);
        this.codeVerifier = COMPANION.generateVerifier();
        // Restores any previously saved token, giving null if a key is missing or the stored
        // expiry does not parse.
        this.token = AuthToken.COMPANION.loadFrom(dataStore);
    }

    // 构建访问令牌请求体
    @Override
    @NotNull
    public JSONObject buildTokenRequest(@NotNull String authCode) {
        // Sends the raw verifier so the server can hash it and compare it with the code_challenge
        // sent earlier, which requires the verifier from this same instance.
        Map<String, Object> body = MapsKt.mapOf(
                TuplesKt.to("client_id", getAppId()),
                TuplesKt.to("grant_type", "authorization_code"),
                TuplesKt.to("code", authCode),
                TuplesKt.to("code_verifier", getCodeVerifier())
        );
        return new JSONObject(body);
    }

    // 构建作用域请求体
    @Override
    @Nullable
    public JSONObject buildScopeRequest(@NotNull List<String> scopes) {
        // scopes is passed as a List, which JSONObject turns into a JSON array.
        Map<String, Object> body = MapsKt.mapOf(
                TuplesKt.to("client_id", getAppId()),
                TuplesKt.to("bundle_id", getContext().getPackageName()),
                TuplesKt.to("scopes", scopes),
                TuplesKt.to("source", "app"),
                TuplesKt.to("code_challenge", getCodeChallenge()),
                TuplesKt.to("code_challenge_method", getChallengeMethod())
        );
        return new JSONObject(body);
    }

    // 清空令牌
    @Override
    public void clearToken() {
        // Storage is cleared only when a token is held in memory, while the field is reset to null
        // in either case.
        AuthToken token = this.token;
        if (token != null) {
            token.clearStorage(dataStore);
        }
        this.token = null;
    }

    // 获取访问令牌
    @Override
    @Nullable
    public String getAccessToken() {
        AuthToken token = this.token;
        return token != null ? token.getAccessTokenString() : null;
    }

    // 构建授权URL参数
    @Override
    @NotNull
    public Map<String, String> buildAuthorizationParams(@NotNull String scope) {
        return MapsKt.mapOf(
                TuplesKt.to("client_id", getAppId()),
                TuplesKt.to("bundle_id", getContext().getPackageName()),
                TuplesKt.to("scope", scope),
                TuplesKt.to("redirect_uri", "oob"),
                TuplesKt.to("response_type", "code"),
                TuplesKt.to("source", "app"),
                TuplesKt.to("code_challenge", getCodeChallenge()),
                TuplesKt.to("code_challenge_method", getChallengeMethod())
        );
    }

    // 检查令牌是否有效
    @Override
    public boolean isTokenValid() {
        AuthToken token = this.token;
        // A missing token counts as invalid, so callers get false instead of having to check for
        // null.
        return token != null ? token.isValid() : false;
    }

    // 解析并保存令牌
    @Override
    public void restoreToken(@NotNull JSONObject jsonObject) throws JSONException {
        // If fromJson throws on a missing field, nothing is saved and the previous token stays in
        // place; otherwise the new token is persisted before it replaces the in-memory one.
        AuthToken parsed = AuthToken.COMPANION.fromJson(jsonObject);
        parsed.saveTo(dataStore);
        this.token = parsed;
    }

    // 获取代码挑战
    public final String getCodeChallenge() {
        // For S256 the verifier's UTF-8 bytes are hashed with SHA-256 and Base64url-encoded; for
        // plain the verifier is returned as is; any other method yields an empty string.
        String method = getChallengeMethod();
        if (Intrinsics.areEqual(PLAIN_METHOD, method)) {
            return getCodeVerifier();
        }
        if (!Intrinsics.areEqual(CHALLENGE_METHOD_S256, method)) {
            return "";
        }
        byte[] bytes = getCodeVerifier().getBytes(kotlin.text.Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        // A 32-byte SHA-256 digest encodes to 43 unpadded URL-safe Base64 characters on a single line.
        return COMPANION.toBase64(COMPANION.sha256Digest(bytes));
    }

    // 获取挑战方法
    public final String getChallengeMethod() {
        // Fixed to S256, which buildAuthorizationParams and buildScopeRequest send as
        // code_challenge_method.
        return CHALLENGE_METHOD_S256;
    }

    // 获取代码验证器
    public final String getCodeVerifier() {
        return codeVerifier;
    }

    // PKCE 辅助类
    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        // 转换为Base64
        public final String toBase64(byte[] bytes) {
            // URL_SAFE replaces + and / with - and _, NO_WRAP drops line breaks and NO_PADDING
            // drops trailing =, so the value can go straight into a query string.
            String encoded = Base64.encodeToString(
                    bytes,
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING
            );
            Intrinsics.checkNotNullExpressionValue(encoded, "encodeToString(this, Bas…L_SAFE or Base64.NO_WRAP)");
            return encoded;
        }

        // 生成验证器
        public final String generateVerifier() {
            SecureRandom secureRandom = new SecureRandom();
            // 30 random bytes become 60 lowercase hex characters in toHex, within the 43 to 128
            // characters PKCE allows for a verifier.
            byte[] randomBytes = new byte[30];
            secureRandom.nextBytes(randomBytes);
            return toHex(randomBytes);
        }

        // SHA256 摘要
        public final byte[] sha256Digest(byte[] bytes) {
            try {
                // getInstance declares the checked NoSuchAlgorithmException; the catch passes any
                // throwable to sneakyThrow, which rethrows it unchanged without a throws clause
                // here.
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                messageDigest.update(bytes);
                byte[] md = messageDigest.digest();
                Intrinsics.checkNotNullExpressionValue(md, "digest.digest()");
                return md;
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // 转换为Hex
        public final String toHex(byte[] bytes) {
            // Empty separator, prefix and postfix, with limit -1 meaning no truncation,
            // concatenate each byte's two-digit hex form; for example bytes 0x0a and 0xff give
            // 0aff.
            return ArraysKt.joinToString(bytes, "", "", "", -1, "...", HexByteFormatter.INSTANCE);
        }

        // 原样抛出受检异常，无需在方法上声明
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to the type variable is erased at runtime, so the original throwable
            // propagates unchanged; the RuntimeException return type only lets callers write throw
            // sneakyThrow(...).
            throw (T) thrown;
        }

        // 十六进制格式化器
        public static final class HexByteFormatter extends Lambda implements kotlin.jvm.functions.Function1 {
            public static final HexByteFormatter INSTANCE = new HexByteFormatter();

            public HexByteFormatter() {
                super(1);
            }

            @NotNull
            public final CharSequence invoke(byte b) {
                // %02x prints a negative Byte as its unsigned value, so -1 gives ff and 10 gives
                // 0a, always two characters.
                String formatted = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
                Intrinsics.checkNotNullExpressionValue(formatted, "format(this, *args)");
                return formatted;
            }

            @Override
            public Object invoke(Object o) {
                // Generic entry point called by joinToString; it unboxes the element and delegates
                // to the byte overload.
                return invoke(((Number) o).byteValue());
            }
        }
    }
}
