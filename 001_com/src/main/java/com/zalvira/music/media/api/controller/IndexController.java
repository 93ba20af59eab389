package com.zalvira.music.media.api.controller;

import http.HttpRequest;
import http.HttpResponse2;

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
    public void index(HttpRequest request, HttpResponse2 response) {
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
    public void indexJson(HttpRequest request, HttpResponse2 response) {
        writeJSONSuccess(response, "ok", mapOf(MapPair.of("a", "1"), MapPair.of("b", "2")));
    }
}
