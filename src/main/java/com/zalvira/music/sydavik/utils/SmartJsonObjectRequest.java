package com.zalvira.music.sydavik.utils;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import app.network2.Response2;
import app.network2.VolleyError;

/**
 * A JSON request for the shared Volley queue that reports to the app's Response2 listeners.
 */
public class SmartJsonObjectRequest extends JsonObjectRequest {

    public SmartJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                  final Response2.Listener<JSONObject> listener,
                                  final Response2.ErrorListener errorListener) {
        super(method, url, jsonRequest,
                response -> listener.onResponse(response),
                error -> errorListener.onErrorResponse(new VolleyError(error.getMessage(), error)));
    }

    /** The same request for callers that listen with Volley's own listeners. */
    public SmartJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                  Response.Listener<JSONObject> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
