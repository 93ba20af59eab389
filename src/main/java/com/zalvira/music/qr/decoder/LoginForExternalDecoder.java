/*
 * Picks out a login mark code from any scanned text that contains "markCode=". It returns the
 * value between the first occurrence of that text and the next '&', or the end of the string.
 */
package com.zalvira.music.qr.decoder;

import android.text.TextUtils;

import com.zalvira.music.qr.QrManager;
import com.zalvira.music.qr.annotation.QrImpl;

@QrImpl(id = "markCode=")
public class LoginForExternalDecoder extends QrManager.AbsDecoder{
    public LoginForExternalDecoder() {
        this.id = "markCode=";
    }

    @Override
    public boolean canDecode(String content) {
        // This uses contains, not startsWith, so the parameter can appear anywhere in a URL.
        return content.contains(id);
    }

    @Override
    public Object onDecoded(String content) throws Exception {
        if (TextUtils.isEmpty(content)) {
            throw new IllegalArgumentException("content is null");
        }
        // If this is called without canDecode passing first, a string with no markCode gives null.
        return extractMarkCode(content);
    }

    private static String extractMarkCode(String url) {
        String markCodeParam = "markCode=";

        // 查找markCode参数的起始位置
        int start = url.indexOf(markCodeParam);
        if (start == -1) {
            // 如果没有找到markCode参数，返回null
            return null;
        }

        // markCode参数的起始位置加上其长度，即为markCode值的起始位置
        start += markCodeParam.length();

        // 查找markCode值的结束位置，即下一个'&'的位置或字符串的结束位置
        int end = url.indexOf('&', start);
        if (end == -1) {
            end = url.length();
        }

        // 截取并返回markCode值
        return url.substring(start, end);
    }
}
