package com.zalvira.music.sdk.util;

import org.json.JSONObject;

import java.util.Map;

import app.network2.Response2;
import app.network2.VolleyError;

/**
 * The multipart upload request of sydavik.utils, for the statistics callers that listen through
 * the app's own Response2 listeners: Volley's answers are handed on to them.
 */
public class MultipartEntityRequest extends com.zalvira.music.sydavik.utils.MultipartEntityRequest {

    public MultipartEntityRequest(int method, String url, Response2.Listener<JSONObject> listener,
                                  Response2.ErrorListener errorListener, Map<String, String> stringParts) {
        super(method, url, listener::onResponse,
                error -> errorListener.onErrorResponse(new VolleyError(error.getMessage(), error)), stringParts);
    }
}
