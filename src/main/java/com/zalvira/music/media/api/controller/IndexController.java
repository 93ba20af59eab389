package com.zalvira.music.media.api.controller;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;

import android.os.Build;

import com.zalvira.music.media.api.annation.Controller;
import com.zalvira.music.media.api.annation.RequestMapping;
import com.zalvira.music.media.api.annation.RequestMappingBT;
import com.zalvira.music.media.api.annation.RequestMethod;
import com.zalvira.music.sdk.Util;
import com.zalvira.music.tools.SydaVikApplication;

import java.util.HashMap;

@Controller
public class IndexController extends BaseController {

    @RequestMapping(value = "/", method = RequestMethod.GET)
    @RequestMappingBT(command = 1)
    public void index(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        writeJSONSuccess(response, "ok", new HashMap<String, Object>(){{
            put("version", "4.3.10");
            put("versionCode", 5772);
            put("x", "hiby_media_server");
            put("id", Util.getAndroidId(SydaVikApplication.getInstance()));
            put("model", Build.MODEL);
        }});
    }

    @RequestMapping(value = "/info", method = RequestMethod.GET)
    @RequestMappingBT(command = 2)
    public void indexJson(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        writeJSONSuccess(response, "ok", mapOf(MapPair.of("a", "1"), MapPair.of("b", "2")));
    }
}
