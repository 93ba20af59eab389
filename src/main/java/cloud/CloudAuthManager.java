package cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import aliyun.AliyunApiException;
import aliyun.LoginNotifyType;

import app.filemodel.FileItem;

import auth.pkce.AuthToken;
import auth.pkce.LoginState;
import auth.pkce.PkceAuthenticator;
import auth.pkce.QrCodeSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the Aliyun drive open API: QR-code login with PKCE, token refresh, and the file calls
 * of the drive screens (list a folder, find, delete, download URL, open a stream). The screens'
 * paths start at "/root" and add one file id a level, so a path's last segment names the file or
 * folder. Listeners are called on the main thread; the file calls block and run off it.
 */
public class CloudAuthManager {
    public static final String BASE_URL = "https://openapi.alipan.com";
    /** The application id issued by the drive for this app. */
    public static final String APP_ID = "ALIYUNPAN_APP_ID";
    private static final String IDENTIFIER = "aliyunpan";
    private static final List<String> SCOPES = Arrays.asList("user:base", "file:all:read", "file:all:write");
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final long QR_POLL_INTERVAL_MS = 2000;
    private static CloudAuthManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private PkceAuthenticator authenticator;
    private String driveId;
    private QrCodeSession qrCodeSession;
    private OnNotifyListener notifyListener;

    public interface OnNotifyListener {
        void onNotify(LoginNotifyType type, String message);
    }

    public interface OnResultListener<T> {
        void onResult(T result);
    }

    public interface OnErrorListener {
        void onError(Exception e);
    }

    public static synchronized CloudAuthManager getInstance() {
        if (instance == null) {
            instance = new CloudAuthManager();
        }
        return instance;
    }

    public static CloudAuthManager instance() {
        return getInstance();
    }

    /**
     * Loads the stored token on the first call; later calls keep it.
     */
    public synchronized void init(Context context) {
        if (authenticator == null) {
            this.context = context.getApplicationContext();
            authenticator = new PkceAuthenticator(this.context, APP_ID, IDENTIFIER);
        }
    }

    public void setOnNotifyListener(OnNotifyListener listener) {
        notifyListener = listener;
    }

    /**
     * Login from an old auth screen: success or failure is only told to the notify listener.
     */
    public void startAuth(Context context) {
        authorize(context, e -> notifyLogin(LoginNotifyType.NOTIFY_LOGIN_FAILED, e.getMessage()));
    }

    /**
     * A valid or refreshed token is told to the notify listener as a login success. Without a
     * token the error's code is "AppNotInstall": logging in through the drive's own app is not
     * done here, so the caller falls back to QR-code login.
     */
    public void authorize(Context context, OnErrorListener onError) {
        init(context);
        authorize(token -> notifyLogin(LoginNotifyType.NOTIFY_LOGIN_SUCCESS, ""), onError);
    }

    public void authorize(OnResultListener<String> onSuccess, OnErrorListener onError) {
        executor.execute(() -> {
            try {
                String token = ensureAccessToken();
                mainHandler.post(() -> onSuccess.onResult(token));
            } catch (Exception e) {
                mainHandler.post(() -> onError.onError(e));
            }
        });
    }

    /**
     * Asks for a QR code, hands its session over, then polls its state until the code is expired
     * or scanned and confirmed; the confirmed code is exchanged for a token and a login success is
     * notified. A newer request stops the polling of the older one.
     */
    public void requestQrCodeLogin(Context context, OnResultListener<QrCodeSession> onReady, OnErrorListener onError) {
        init(context);
        PkceAuthenticator login = new PkceAuthenticator(this.context, APP_ID, IDENTIFIER);
        executor.execute(() -> {
            try {
                JSONObject reply = post("/oauth/authorize/qrcode", login.buildScopeRequest(SCOPES), false);
                QrCodeSession session = new QrCodeSession(reply.getString("sid"), reply.getString("qrCodeUrl"));
                synchronized (this) {
                    qrCodeSession = session;
                }
                mainHandler.post(() -> onReady.onResult(session));
                pollQrCode(login, session);
            } catch (Exception e) {
                mainHandler.post(() -> onError.onError(e));
            }
        });
    }

    private void pollQrCode(PkceAuthenticator login, QrCodeSession session) throws Exception {
        LoginState last = null;
        while (isCurrentSession(session)) {
            Thread.sleep(QR_POLL_INTERVAL_MS);
            JSONObject reply = execute(new Request.Builder().url(BASE_URL + "/oauth/qrcode/" + session.getSid() + "/status").build());
            LoginState state = toLoginState(reply.optString("status"));
            if (state == null || state == last) {
                continue;
            }
            last = state;
            mainHandler.post(() -> session.notifyStateChanged(state));
            if (state == LoginState.QRCODE_EXPIRED) {
                return;
            }
            if (state == LoginState.LOGIN_SUCCESS) {
                login.restoreToken(post("/oauth/access_token", login.buildTokenRequest(reply.getString("authCode")), false));
                synchronized (this) {
                    authenticator = login;
                    driveId = null;
                }
                notifyLogin(LoginNotifyType.NOTIFY_LOGIN_SUCCESS, "");
                return;
            }
        }
    }

    private synchronized boolean isCurrentSession(QrCodeSession session) {
        return qrCodeSession == session;
    }

    private static LoginState toLoginState(String value) {
        for (LoginState state : LoginState.values()) {
            if (state.getValue().equals(value)) {
                return state;
            }
        }
        return null;
    }

    private void notifyLogin(LoginNotifyType type, String message) {
        mainHandler.post(() -> {
            if (notifyListener != null) {
                notifyListener.onNotify(type, message);
            }
        });
    }

    /**
     * A stored token that has expired is refreshed once; a refused refresh drops the token and
     * notifies a logout.
     */
    private synchronized String ensureAccessToken() throws IOException, JSONException, AliyunApiException {
        if (authenticator.isTokenValid()) {
            return authenticator.getAccessToken();
        }
        AuthToken token = authenticator.token;
        if (token != null && token.hasRefreshToken()) {
            JSONObject body = new JSONObject();
            body.put("client_id", APP_ID);
            body.put("grant_type", "refresh_token");
            body.put("refresh_token", token.getRefreshToken());
            try {
                authenticator.restoreToken(post("/oauth/access_token", body, false));
                return authenticator.getAccessToken();
            } catch (AliyunApiException e) {
                authenticator.clearToken();
                driveId = null;
                notifyLogin(LoginNotifyType.NOTIFY_LOGOUT, e.getMessage());
                throw e;
            }
        }
        throw new AliyunApiException("AppNotInstall", "Not logged in");
    }

    /**
     * The default drive of the logged-in user, or null before the first listing.
     */
    public String getDriveId() {
        return driveId;
    }

    private synchronized String ensureDriveId() throws IOException, JSONException, AliyunApiException {
        if (driveId == null) {
            driveId = post("/adrive/v1.0/user/getDriveInfo", new JSONObject(), true).getString("default_drive_id");
        }
        return driveId;
    }

    /**
     * Lists every child of the folder that the path's last segment names ("root" for "/root"),
     * following the reply's markers; each item's path is the folder's path plus its id.
     */
    public List<FileItem> listFiles(String path) throws IOException, JSONException, AliyunApiException {
        List<FileItem> items = new ArrayList<>();
        String marker = "";
        do {
            JSONObject body = new JSONObject();
            body.put("drive_id", ensureDriveId());
            body.put("parent_file_id", lastSegment(path));
            body.put("limit", 100);
            body.put("marker", marker);
            JSONObject reply = post("/adrive/v1.0/openFile/list", body, true);
            JSONArray array = reply.optJSONArray("items");
            for (int i = 0; array != null && i < array.length(); i++) {
                items.add(toFileItem(array.getJSONObject(i), path));
            }
            marker = reply.optString("next_marker", "");
        } while (!marker.isEmpty());
        return items;
    }

    private static FileItem toFileItem(JSONObject json, String parentPath) {
        FileItem item = new FileItem();
        item.setFileId(json.optString("file_id"));
        item.setParentFileId(json.optString("parent_file_id"));
        item.setName(json.optString("name"));
        item.setType(json.optString("type"));
        item.setSize((int) json.optLong("size"));
        item.setFileExtension(json.optString("file_extension", null));
        item.setCreatedAt(json.optString("created_at", null));
        item.setUpdatedAt(json.optString("updated_at", null));
        item.setUrl(json.optString("url", null));
        item.setParentPath(parentPath);
        return item;
    }

    private static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The first item with exactly this name, or null.
     */
    public FileItem findFile(String name, List<FileItem> files) {
        for (FileItem file : files) {
            if (name.equals(file.getName())) {
                return file;
            }
        }
        return null;
    }

    /**
     * Moves the file or folder that the path's last segment names to the drive's recycle bin.
     */
    public boolean deleteFile(String path) throws IOException, JSONException, AliyunApiException {
        JSONObject body = new JSONObject();
        body.put("drive_id", ensureDriveId());
        body.put("file_id", lastSegment(path));
        post("/adrive/v1.0/openFile/recyclebin/trash", body, true);
        return true;
    }

    /**
     * A fresh, short-lived download address of the file.
     */
    public String getDownloadUrl(String fileId) throws IOException, JSONException, AliyunApiException {
        JSONObject body = new JSONObject();
        body.put("drive_id", ensureDriveId());
        body.put("file_id", fileId);
        return post("/adrive/v1.0/openFile/getDownloadUrl", body, true).getString("url");
    }

    /**
     * The body of a GET of the address with the given headers; the caller closes it.
     */
    public InputStream openStream(String url, Map<String, String> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        Response response = client.newCall(builder.build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        return response.body().byteStream();
    }

    private JSONObject post(String path, JSONObject body, boolean withToken) throws IOException, JSONException, AliyunApiException {
        Request.Builder builder = new Request.Builder().url(BASE_URL + path).post(RequestBody.create(body.toString(), JSON));
        if (withToken) {
            builder.header("Authorization", "Bearer " + ensureAccessToken());
        }
        return execute(builder.build());
    }

    /**
     * An error reply becomes an AliyunApiException with the reply's code and message.
     */
    private JSONObject execute(Request request) throws IOException, JSONException, AliyunApiException {
        try (Response response = client.newCall(request).execute()) {
            String text = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                JSONObject error = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
                throw new AliyunApiException(error.optString("code", String.valueOf(response.code())), error.optString("message", response.message()));
            }
            return new JSONObject(text);
        }
    }
}
