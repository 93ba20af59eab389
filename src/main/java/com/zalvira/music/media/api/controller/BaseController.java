package com.zalvira.music.media.api.controller;

import com.koushikdutta.async.http.server.AsyncHttpServerResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.zalvira.music.sdk.util.LogPlus;

import java.util.HashMap;
import java.util.Map;

import com.koushikdutta.async.AsyncServer;

public abstract class BaseController {
    public void assertIsTrue(boolean condition, AsyncHttpServerResponse response, String error) throws RuntimeException {
        if(!condition) {
            writeJSONFailed(response, error, null);
            throw new RuntimeException("result is not true");
        }
    }
    public static class ApiResponse{
        public int code;
        public String msg;
        public Object data;

        public ApiResponse(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    public static class MapPair {
        private String key;
        private Object value;

        public static MapPair of(String key, Object value) {
            MapPair result = new MapPair();
            result.key = key;
            result.value = value;
            return result;
        }
    }

    public Map<String, Object>mapOf(MapPair... params) {
        Map<String, Object> result = new HashMap<>();
        for (MapPair param : params) {
            result.put(param.key, param.value);
        }
        return result;
    }

    public void onDefaultPost(Runnable runnable) {
        AsyncServer.getDefault().post(runnable);
    }

    public void writeJSON(AsyncHttpServerResponse response, ApiResponse body) {
        String result = JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect);
        response.send("application/json", result);
        LogPlus.d("write response => " + result);
    }

    public void writeJSONFailed(AsyncHttpServerResponse response, String msg, Object data) {
        writeJSON(response, 1000, msg, data);
    }

    public void writeJSONSuccess(AsyncHttpServerResponse response, String msg, Object data) {
        writeJSON(response, 200, msg, data);
    }

    public void writeJSON(AsyncHttpServerResponse response, int e, String msg, Object data) {
        writeJSON(response, new ApiResponse(e, msg, data));
    }

}
