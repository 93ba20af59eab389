/*
 * Appends a "file=x.iso" query parameter, joined by '&' when the URL already contains '?'.
 */
package com.zalvira.music.sydavik.utils;

public class ExtUtil {

    public static String addExtIsoParamToUrl(String url) {
        if(-1!= url.lastIndexOf("?")) {
            url += "&file=x.iso";
        } else {
            url += "?file=x.iso";
        }
        return url;
    }

}
