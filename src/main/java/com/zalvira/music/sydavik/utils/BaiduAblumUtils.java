/*
 * Builds an image-search URL from a format template, queues a Volley GET for it on the request
 * queue from SydaVik, and prints the parts of the returned page that carry image data, handing
 * nothing back to the caller.
 */
package com.zalvira.music.sydavik.utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalvira.music.sydavik.SydaVik;

public class BaiduAblumUtils {

    private static String BaseUri = "http://image.baidu.com/data/imgs";
    /**
     * The three %s slots fill tn, ie and word in that order, while pn stays empty and rn asks for
     * 10 results.
     */
    public static String GET_JSON = "http://image.baidu.com/search/index?&pn=&rn=10&tn=%s&ie=%s&word=%s";

    public static RequestQueue getRequestQueue(){
        return SydaVik.getInstance().getRequestQueue();
    }

    /**
     * Queues a GET for a fixed search word and returns null at once. The response is only printed.
     */
    public static String getResponseJson(){
        String oldStr = "专辑封面";
        // For example this yields ...tn=baiduimage&ie=utf-8&word=专辑封面, with the word inserted as
        // is, not URL-encoded.
        String requestUrl = String.format(GET_JSON, "baiduimage", "utf-8",oldStr);
        RequestQueue getRequeue = getRequestQueue();
        Response.Listener listener =new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Splits the page on "app.setData" and prints only the chunks that begin with
                // ('imgData'.
                String[] datas = response.trim().split("app.setData");
                for(String item:datas){
                    if(item.trim().startsWith("('imgData'")){
                        System.out.println("String : "+item);
                    }
                }
            }
        };
        Response.ErrorListener listenerError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("VolleyError   :  "+error);
            }
        };
        getRequeue.add(new StringRequest(Request.Method.GET,requestUrl,listener,listenerError));
        // The request is only queued here, so the caller always gets null, before any response
        // arrives.
        return null;
    }
}
