package com.zalvira.music.tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Helpers for the download links of the Baidu net disk (pcs.baidu.com). */
public class BdNetDiskUtil {

    /** The query parameters of url by name (values as they stand in the url); empty without any. */
    public static Map<String, String> parseParamsFromUrl(String url) {
        Map<String, String> params = new HashMap<>();
        List<UrlUtil.HttpUrlParamsPair> pairs = UrlUtil.parseParamsFromUrl(url);
        if (pairs != null) {
            for (UrlUtil.HttpUrlParamsPair pair : pairs) {
                params.put(pair.name, pair.value);
            }
        }
        return params;
    }
}
