package app.util2;

import android.text.TextUtils;

import app.auth.ApiParameter;
import app.auth.RequestModifier;
import app.net2.ApiCallback;
import app.net2.ApiResponse;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds and sends the requests of the media server API: the server address, the session token,
 * query parameters, headers and JSON bodies.
 */
public class ApiClient {
    public static final String CLIENT_NAME = "Music Player";
    public static final String CLIENT_VERSION = "1.0";

    private String host = "";
    private String serverId = "";
    private String accessToken;
    private String userId = "";
    private String deviceId = "android";
    private final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    private final Gson gson = new Gson();
    /** The auth schemes by name; each carries the session token once logged in. */
    private final Map<String, RequestModifier> authentications = new HashMap<>();
    private final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

    {
        authentications.put("embyauth", new ApiParameter("header", "X-Emby-Token"));
    }

    /** The server address; one without a scheme is taken as http. */
    public void setHost(String host) {
        if (host == null) {
            host = "";
        }
        host = host.trim();
        if (!host.isEmpty() && !host.contains("://")) {
            host = "http://" + host;
        }
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        this.host = host;
    }

    public String getServerUrl() {
        return host;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId == null ? "" : serverId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        ((ApiParameter) authentications.get("embyauth")).value = accessToken;
    }

    public RequestModifier getAuthentication(String authName) {
        return authentications.get(authName);
    }

    /** Logs each request and answer in full while on. */
    public void setDebugging(boolean debugging) {
        httpClient.interceptors().remove(logging);
        if (debugging) {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClient.addInterceptor(logging);
        }
    }

    /** With false, any certificate and host name is accepted (a server with its own certificate). */
    public void setVerifyingSsl(boolean verifyingSsl) {
        if (verifyingSsl) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                X509TrustManager trust = (X509TrustManager) factory.getTrustManagers()[0];
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{trust}, null);
                httpClient.sslSocketFactory(context.getSocketFactory(), trust);
                httpClient.hostnameVerifier(new OkHttpClient().hostnameVerifier());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        try {
            X509TrustManager trustAll = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustAll}, new SecureRandom());
            httpClient.sslSocketFactory(context.getSocketFactory(), trustAll);
            httpClient.hostnameVerifier((hostname, session) -> true);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The logged-in user, "" before a log-in. */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** The builder of the client that sends each call; interceptors added here apply to later calls. */
    public OkHttpClient.Builder getHttpClient() {
        return httpClient;
    }

    public String escapeString(String str) {
        try {
            return URLEncoder.encode(str, "utf8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    public String parameterToString(Object param) {
        if (param == null) {
            return "";
        } else if (param instanceof Collection) {
            StringBuilder b = new StringBuilder();
            for (Object o : (Collection<?>) param) {
                if (b.length() > 0) {
                    b.append(",");
                }
                b.append(o);
            }
            return b.toString();
        }
        return String.valueOf(param);
    }

    public List<NonBlankPair> parameterToPair(String name, Object value) {
        List<NonBlankPair> params = new ArrayList<NonBlankPair>();
        if (TextUtils.isEmpty(name) || value == null || value instanceof Collection) {
            return params;
        }
        params.add(new NonBlankPair(name, parameterToString(value)));
        return params;
    }

    /** csv (the default), ssv, tsv, pipes, or multi for one pair a value. */
    public List<NonBlankPair> parameterToPairs(String collectionFormat, String name, Collection<?> value) {
        List<NonBlankPair> params = new ArrayList<NonBlankPair>();
        if (TextUtils.isEmpty(name) || value == null || value.isEmpty()) {
            return params;
        }
        if ("multi".equals(collectionFormat)) {
            for (Object item : value) {
                params.add(new NonBlankPair(name, escapeString(parameterToString(item))));
            }
            return params;
        }
        String delimiter = ",";
        if ("ssv".equals(collectionFormat)) {
            delimiter = escapeString(" ");
        } else if ("tsv".equals(collectionFormat)) {
            delimiter = escapeString("\t");
        } else if ("pipes".equals(collectionFormat)) {
            delimiter = escapeString("|");
        }
        StringBuilder sb = new StringBuilder();
        for (Object item : value) {
            if (sb.length() > 0) {
                sb.append(delimiter);
            }
            sb.append(escapeString(parameterToString(item)));
        }
        params.add(new NonBlankPair(name, sb.toString()));
        return params;
    }

    public String selectHeaderAccept(String[] accepts) {
        if (accepts.length == 0) {
            return null;
        }
        for (String accept : accepts) {
            if (isJsonMime(accept)) {
                return accept;
            }
        }
        return TextUtils.join(",", accepts);
    }

    public String selectHeaderContentType(String[] contentTypes) {
        if (contentTypes.length == 0 || contentTypes[0].equals("*/*")) {
            return "application/json";
        }
        for (String contentType : contentTypes) {
            if (isJsonMime(contentType)) {
                return contentType;
            }
        }
        return contentTypes[0];
    }

    public boolean isJsonMime(String mime) {
        return mime != null && (mime.equals("*/*") || mime.matches("(?i)^(application/json|[^;/ \t]+/[^;/ \t]+[+]json)[ \t]*(;.*)?$"));
    }

    public Call buildCall(String path, String method, List<NonBlankPair> queryParams, List<NonBlankPair> collectionQueryParams, Object body,
                          Map<String, String> headerParams, Map<String, Object> formParams, String[] authNames,
                          ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        Request request = buildRequest(path, method, queryParams, collectionQueryParams, body, headerParams, formParams, authNames, progressRequestListener);
        return httpClient.build().newCall(request);
    }

    public Request buildRequest(String path, String method, List<NonBlankPair> queryParams, List<NonBlankPair> collectionQueryParams, Object body,
                                Map<String, String> headerParams, Map<String, Object> formParams, String[] authNames,
                                ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        HttpUrl base = HttpUrl.parse(host + path);
        if (base == null) {
            throw new ApiException("Bad server address: " + host + path);
        }
        HttpUrl.Builder url = base.newBuilder();
        if (queryParams != null) {
            for (NonBlankPair param : queryParams) {
                url.addQueryParameter(param.getFirst(), param.getSecond());
            }
        }
        if (collectionQueryParams != null) {
            for (NonBlankPair param : collectionQueryParams) {
                url.addEncodedQueryParameter(escapeString(param.getFirst()), param.getSecond());
            }
        }
        Request.Builder request = new Request.Builder().url(url.build());
        String contentType = "application/json";
        if (headerParams != null) {
            for (Map.Entry<String, String> header : headerParams.entrySet()) {
                if (header.getValue() == null) {
                    continue;
                }
                if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                    contentType = header.getValue();
                }
                request.header(header.getKey(), header.getValue());
            }
        }
        applyAuth(request, authNames);

        RequestBody reqBody = null;
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            if (formParams != null && !formParams.isEmpty() && "application/x-www-form-urlencoded".equals(contentType)) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, Object> param : formParams.entrySet()) {
                    form.add(param.getKey(), parameterToString(param.getValue()));
                }
                reqBody = form.build();
            } else if (body == null) {
                reqBody = "DELETE".equals(method) ? null : RequestBody.create(new byte[0], null);
            } else {
                String content = body instanceof String ? (String) body : gson.toJson(body);
                reqBody = RequestBody.create(content, MediaType.parse(contentType));
            }
        }
        if (reqBody != null && progressRequestListener != null) {
            reqBody = new ProgressRequestBody(reqBody, progressRequestListener);
        }
        return request.method(method, reqBody).build();
    }

    /** The session header that the server reads for every scheme, with the token once logged in. */
    private void applyAuth(Request.Builder request, String[] authNames) {
        StringBuilder auth = new StringBuilder("MediaBrowser Client=\"").append(CLIENT_NAME)
                .append("\", Device=\"Android\", DeviceId=\"").append(deviceId)
                .append("\", Version=\"").append(CLIENT_VERSION).append("\"");
        if (!TextUtils.isEmpty(accessToken)) {
            auth.append(", Token=\"").append(accessToken).append("\"");
        }
        request.header("X-Emby-Authorization", auth.toString());
        if (authNames != null && !TextUtils.isEmpty(accessToken)) {
            for (String name : authNames) {
                if ("apikeyauth".equals(name)) {
                    request.header("X-Emby-Token", accessToken);
                }
                RequestModifier modifier = authentications.get(name);
                if (modifier != null) {
                    Map<String, String> headers = new HashMap<>();
                    modifier.apply(new ArrayList<NonBlankPair>(), headers);
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        request.header(header.getKey(), header.getValue());
                    }
                }
            }
        }
    }

    public <T> ApiResponse<T> execute(Call call, Type returnType) throws ApiException {
        try {
            Response response = call.execute();
            T data = handleResponse(response, returnType);
            return new ApiResponse<T>(response.code(), response.headers().toMultimap(), data);
        } catch (IOException e) {
            throw new ApiException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T handleResponse(Response response, Type returnType) throws ApiException {
        String bodyText = null;
        try {
            if (response.body() != null) {
                bodyText = response.body().string();
            }
        } catch (IOException e) {
            throw new ApiException(e);
        } finally {
            response.close();
        }
        if (!response.isSuccessful()) {
            throw new ApiException(response.code(), response.message(), response.headers().toMultimap(), bodyText);
        }
        if (returnType == null || response.code() == 204 || TextUtils.isEmpty(bodyText)) {
            return null;
        }
        if (returnType.equals(String.class)) {
            return (T) bodyText;
        }
        try {
            return gson.fromJson(bodyText, returnType);
        } catch (RuntimeException e) {
            throw new ApiException(response.code(), e.getMessage(), response.headers().toMultimap(), bodyText);
        }
    }

    /** Same as buildCall. */
    public Call invokeAPI(String path, String method, List<NonBlankPair> queryParams, List<NonBlankPair> collectionQueryParams, Object body,
                          Map<String, String> headerParams, Map<String, Object> formParams, String[] authNames,
                          ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        return buildCall(path, method, queryParams, collectionQueryParams, body, headerParams, formParams, authNames, progressRequestListener);
    }

    /** Sends the call and reads no body. */
    public <T> ApiResponse<T> execute(Call call) throws ApiException {
        return execute(call, null);
    }

    public <T> void executeAsync(Call call, ApiCallback<T> callback) {
        executeAsync(call, null, callback);
    }

    /** Sends the call on OkHttp's threads; the callback gets the decoded body or the failure. */
    public <T> void executeAsync(Call call, final Type returnType, final ApiCallback<T> callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(new ApiException(e), 0, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback == null) {
                    response.close();
                    return;
                }
                T result;
                try {
                    result = handleResponse(response, returnType);
                } catch (ApiException e) {
                    callback.onFailure(e, response.code(), response.headers().toMultimap());
                    return;
                }
                callback.onSuccess(result, response.code(), response.headers().toMultimap());
            }
        });
    }
}
