package com.zalvira.music.sydavik.userlogin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoAudioDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account calls of the user server that LoginUserUtils makes: each is a form request on the
 * shared Volley queue whose JSON answer (with its resultCode) goes to the listener.
 */
public class HibyServiceApi {

    public static RequestQueue getRequestQueue() {
        return SydaVik.getInstance().getRequestQueue();
    }

    private static String url(String path) {
        return DebugConfig.hibyServerUrlV3() + path;
    }

    /**
     * A request that sends its params as a form and reads the answer as a JSON object.
     */
    public static class FormRequest extends Request<JSONObject> {
        private final Map<String, String> mParams;
        private final Response.Listener<JSONObject> mListener;

        public FormRequest(int method, String url, Map<String, String> params,
                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, method == Method.GET ? withQuery(url, params) : url, errorListener);
            mParams = params;
            mListener = listener;
        }

        private static String withQuery(String url, Map<String, String> params) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    builder.appendQueryParameter(e.getKey(), e.getValue());
                }
            }
            return builder.build().toString();
        }

        @Override
        protected Map<String, String> getParams() {
            return mParams;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
            } catch (IOException | JSONException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            mListener.onResponse(response);
        }
    }

    private static void send(int method, String path, Map<String, String> params,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        getRequestQueue().add(new FormRequest(method, url(path), params, listener, errorListener));
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public static void login(Context context, String email, String pwd,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        send(Request.Method.POST, "app/user/login", params("email", email, "pwd", pwd), listener, errorListener);
    }

    public static void register2(Context context, HibyUserBaseInfo info,
                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Gson gson = SydaVik.getInstance().getObjectMapper();
        send(Request.Method.POST, "app/user/register", params("email", info.getEmail(), "pwd", info.getPwd(),
                "name", info.getName(), "sex", String.valueOf(info.getSex()),
                "phone_list_json", gson.toJson(info.getPhoneList()),
                "audiodevice_wrapper", gson.toJson(new com.zalvira.music.sydavik.userlogin.model.Wrapper(info.getAudioDeviceList()))),
                listener, errorListener);
    }

    public static void checkEmail(Context context, String email,
                                  Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        send(Request.Method.GET, "app/user/checkUserExist", params("email", email), listener, errorListener);
    }

    public static void checkActivate(Context context, String email,
                                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        send(Request.Method.GET, "app/user/checkActivate", params("email", email), listener, errorListener);
    }

    public static void reSendEmail(Context context, String token,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        send(Request.Method.GET, "app/user/reSendEmail", params("token", token), listener, errorListener);
    }

    public static void forgetPWD(Context context, String email,
                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        send(Request.Method.GET, "app/user/forgot_pwd", params("email", email), listener, errorListener);
    }

    public static void getUserInfo(Context context, String email, String token, int version,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        send(Request.Method.GET, "app/user/getUserInfo", params("email", email, "token", token, "v", String.valueOf(version)),
                listener, errorListener);
    }

    public static void updateUserBaseInfo(Context context, String email, String token, Map<String, String> fields,
                                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, String> map = new HashMap<>(fields);
        map.put("email", email);
        map.put("token", token);
        send(Request.Method.POST, "app/user/updateUserInfo", map, listener, errorListener);
    }

    /**
     * Adds an audio device to the signed-in user; onlyHibyDevice asks the server to keep only
     * devices it knows.
     */
    public static void sendUsbInfo(Context context, ClientInfoAudioDevice info, boolean onlyHibyDevice,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        UserBaseinfo user = UserBaseinfo.getInstance(context);
        send(Request.Method.POST, "app/user/addAudioDevice", params("email", user.getEmail(), "token", user.getToken(),
                "audiodevice", SydaVik.getInstance().getObjectMapper().toJson(info),
                "only_hiby_device", String.valueOf(onlyHibyDevice)), listener, errorListener);
    }

    public static void thirdPartyLogin(ThirdPartyInfo info, Object extra,
                                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        send(Request.Method.GET, "app/user/thirdparty_login", params("p_type", String.valueOf(info.type), "p_uid", info.uid,
                "name", info.name, "sex", String.valueOf(info.gender), "img_url", info.iconUrl,
                "extra", SydaVik.getInstance().getObjectMapper().toJson(extra)), listener, errorListener);
    }

    /**
     * Uploads the picture at path as the user's cover, waiting for the answer.
     */
    public static void UploadImage(String path, String email, String token) {
        try {
            String boundary = "----" + System.currentTimeMillis();
            HttpURLConnection conn = (HttpURLConnection) new URL(url("app/user/updateUserCover")).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (java.io.OutputStream out = conn.getOutputStream()) {
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"email\"\r\n\r\n" + email + "\r\n"
                        + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + token + "\r\n"
                        + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"cover\"; filename=\"cover.jpg\"\r\n"
                        + "Content-Type: image/jpeg\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.UTF_8));
                out.write(Files.readAllBytes(new File(path).toPath()));
                out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            conn.getResponseCode();
            conn.disconnect();
        } catch (IOException e) {
            com.zalvira.music.sdk.HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * The picture at url, or null; id names it for the log only.
     */
    public static Bitmap downLoadImage(String url, String id) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Fetches the picture at url in the background, keeps it in file and shows it in view.
     */
    public static void downLoadImage(Context context, final String url, final String id, final ImageView view, final File file) {
        new Thread(() -> {
            Bitmap bitmap = downLoadImage(url, id);
            if (bitmap == null) {
                return;
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                com.zalvira.music.sdk.HibyMusicSdk.printStackTrace(e);
            }
            if (view != null) {
                view.post(() -> view.setImageBitmap(bitmap));
            }
        }, "HibyServiceApi-image").start();
    }
}
