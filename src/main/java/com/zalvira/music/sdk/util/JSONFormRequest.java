package com.zalvira.music.sdk.util;

import com.android.volley.Response;
import com.zalvira.music.sydavik.userlogin.HibyServiceApi;

import org.json.JSONObject;

import java.util.Map;

/**
 * A form-encoded request whose answer is a JSONObject: HibyServiceApi.FormRequest with the
 * listeners before the form parameters, as the DingFang calls pass them.
 */
public class JSONFormRequest extends HibyServiceApi.FormRequest {

    public JSONFormRequest(int method, String url, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, params, listener, errorListener);
    }
}
