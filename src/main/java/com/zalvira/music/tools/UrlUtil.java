/*
 * Reads and rewrites the query part of a URL, taken as everything after the last '?'. The query is
 * split on '&' and each piece on '=', and only pieces that split into exactly two parts become
 * name-value pairs; the rest are skipped. stripAuthorizationParamFromUrl builds on
 * parseParamsFromUrl to rebuild the URL without its Authorization pairs.
 */
package com.zalvira.music.tools;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * url 工具类
 *
 */
public class UrlUtil
{
    /**
     * Name and value are kept exactly as they appear in the URL, without decoding.
     */
    public static class HttpUrlParamsPair
    {
        public HttpUrlParamsPair(String n, String v)
        {
            this.name = n;
            this.value = v;
        }

        public String name;
        public String value;
    }

    /**
     * 解析URL，解析出Authorization值
     */
    public static String getAuthorizationFromUrl(String url)
    {
        // The url must be non-null; without a '?' the result is an empty string.
        if (!url.contains("?"))
            return "";
        int firstIndex = url.lastIndexOf("?");
        if (-1 ==  firstIndex)
            return "";
        url = url.substring(firstIndex + 1);
        String[] params = url.split("&");
        for (int i = 0; i < params.length; i++)
        {
            String param = params[i];
            String split[] = param.split("=");
            // Authorization= with no value splits into one part and Authorization=a=b into three,
            // so both are skipped; the first matching pair wins and its value is URL-decoded.
            if (2 == split.length)
            {
                if ("Authorization".equals(split[0]))
                    return URLDecoder.decode(split[1]);
            }
        }
        return "";
    }

    /**
     *  解析URL， 解析出所有参数
     *
     ***/
    public static List<UrlUtil.HttpUrlParamsPair> parseParamsFromUrl(String url)
    {
        // Returns null, not an empty list, when there is no '?'.
        if (!url.contains("?"))
            return null;
        int firstIndex = url.lastIndexOf("?");
        if (-1 == firstIndex)
            return null;
        url = url.substring(firstIndex + 1);
        String params[] = url.split("&");
        List<UrlUtil.HttpUrlParamsPair> result = new ArrayList<UrlUtil.HttpUrlParamsPair>();
        for (int i = 0; i < params.length; i++)
        {
            String param = params[i];
            String split1[] = param.split("=");
            if (2 == split1.length)
            {
                UrlUtil.HttpUrlParamsPair pair = new UrlUtil.HttpUrlParamsPair(split1[0], split1[1]);
                result.add(pair);
            }
        }
        return result;
    }

    /**
     * 去掉URL上面的Authorization参数
     */
    public static String stripAuthorizationParamFromUrl(String url)
    {
        if (TextUtils.isEmpty(url))
            return url;
        List<UrlUtil.HttpUrlParamsPair> params = parseParamsFromUrl(url);
        if (null==params || 0==params.size())
            return url;
        // Matches are collected first and removed afterwards; removeAll compares by equals, which
        // this pair class does not override, so only these exact objects are removed.
        List<HttpUrlParamsPair> s = new ArrayList<HttpUrlParamsPair>();
        Iterator<UrlUtil.HttpUrlParamsPair> iter_p = params.iterator();
        while (iter_p.hasNext())
        {
            UrlUtil.HttpUrlParamsPair pair = iter_p.next();
            if ("Authorization".equals(pair.name))
            {
                s.add(pair);
            }
        }
        params.removeAll(s);
        int lastIndex = url.lastIndexOf("?");
        if (-1 == lastIndex)
            return null;
        String prefixStr = url.substring(0, lastIndex);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++)
        {
            if (0 != sb.length())
            {
                sb.append("&");
            }
            UrlUtil.HttpUrlParamsPair pair = params.get(i);
            sb.append(pair.name);
            sb.append("=");
            sb.append(pair.value);
        }
        // If every pair was Authorization, the '?' is dropped too: p?Authorization=x gives p.
        if (0 == sb.length())
        {
            return prefixStr;
        }
        // Only parsed pairs are written back, so p?a=1&b&Authorization=x becomes p?a=1.
        return prefixStr +"?"+ sb;
    }
}
