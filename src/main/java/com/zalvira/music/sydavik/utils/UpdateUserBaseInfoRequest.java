/*
 * Sends a Volley request whose body is a JSON object built from fields set on the request. The
 * update methods store string values under fixed keys in mStringPart. Device and phone sets are
 * first converted to JSON text by SydaVik's object mapper. When Volley sends the request, getBody
 * turns the map into one JSON object. The reply is decoded with the charset named in its headers,
 * parsed as a JSON object and passed to the listener. The update calls must therefore be made
 * before the request is queued, and a later call for the same key replaces the earlier value.
 */
package com.zalvira.music.sydavik.utils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoAudioDevice;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoPhone;
import com.zalvira.music.sydavik.userlogin.model.Wrapper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public class UpdateUserBaseInfoRequest extends Request<JSONObject> {
    private static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * Content type for request.
     */
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);


    private final Response.Listener<JSONObject> mListener;
    /**
     * Every value is a String, so nested lists end up in the body as JSON text inside a string
     * field, not as JSON arrays.
     */
    private Map<String, String> mStringPart= new HashMap<>();

    public UpdateUserBaseInfoRequest(int method, String url, Response.Listener<JSONObject> listener,
                                        Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The map is read only when Volley asks for the body, so it captures whatever the update
        // methods have stored by then. getBytes() with no argument uses the platform default
        // charset.
        return new JSONObject(mStringPart).toString().getBytes();
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response headers; parse failures and unknown encodings
            // both become a ParseError delivered through the error listener.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    public void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }

    public void updateAudioDeviceList(Set<ClientInfoAudioDevice> audioDevices) {
        try {
            // If serialization throws, the stack trace is printed and the key keeps any value it
            // already had.
            Wrapper wrapper = new Wrapper(audioDevices);
            String strWrapper = SydaVik.getInstance().getObjectMapper().toJson(wrapper);
            mStringPart.put("audiodevice_wrapper", strWrapper);
        } catch(Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    public void updateName(String name) {
        mStringPart.put("name", name);
    }

    public void updatePhoneList(Set<ClientInfoPhone> phones) {
        try {
            // Failures are handled the same way as in updateAudioDeviceList, except that the set
            // is serialized directly, with no wrapper.
            mStringPart.put("phone_list_json", SydaVik.getInstance().getObjectMapper().toJson(phones));
        } catch(Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    public void updatePwd(String password) {
        mStringPart.put("pwd", password);
    }

    public void updateSex(String sex) {
        mStringPart.put("sex", sex);
    }
}
