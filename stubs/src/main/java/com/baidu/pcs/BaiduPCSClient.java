// Stand-in for the Baidu PCS SDK (no registry serves it): the Baidu cloud drive client. Folder
// listings are asked of the PCS REST API (file?method=list); the other calls answer with their
// error status.
package com.baidu.pcs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.pcs.BaiduPCSActionInfo.*;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BaiduPCSClient {
    private static final int ERROR_UNAVAILABLE = -1;
    private String mAccessToken;

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    private static PCSSimplefiedResponse failed() {
        PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        status.errorCode = ERROR_UNAVAILABLE;
        status.message = "the Baidu PCS service is not available";
        return status;
    }

    public PCSQuotaResponse quota() {
        PCSQuotaResponse r = new PCSQuotaResponse();
        r.status = failed();
        return r;
    }

    public PCSMetaResponse meta(String path) {
        PCSMetaResponse r = new PCSMetaResponse();
        r.status = failed();
        return r;
    }

    public PCSListInfoResponse list(String path, String by, String order) {
        PCSListInfoResponse r = new PCSListInfoResponse();
        r.list = new ArrayList<>();
        try {
            URL url = new URL("https://pcs.baidu.com/rest/2.0/pcs/file?method=list&access_token="
                    + URLEncoder.encode(String.valueOf(mAccessToken), "UTF-8") + "&path=" + URLEncoder.encode(path, "UTF-8")
                    + "&by=" + by + "&order=" + order);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            int code = conn.getResponseCode();
            try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                JSONObject answer = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (answer.containsKey("error_code")) {
                    r.status.errorCode = answer.getIntValue("error_code");
                    r.status.message = answer.getString("error_msg");
                    return r;
                }
                JSONArray entries = answer.getJSONArray("list");
                for (int i = 0; entries != null && i < entries.size(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    PCSCommonFileInfo info = new PCSCommonFileInfo();
                    info.path = entry.getString("path");
                    info.isDir = entry.getIntValue("isdir") == 1;
                    info.size = entry.getLongValue("size");
                    info.cTime = entry.getLongValue("ctime");
                    info.mTime = entry.getLongValue("mtime");
                    r.list.add(info);
                }
            }
        } catch (Exception e) {
            r.status = failed();
        }
        return r;
    }

    public PCSSimplefiedResponse downloadFileFromStream(String source, String target) {
        return failed();
    }

    public PCSSimplefiedResponse deleteFiles(List<String> paths) {
        return failed();
    }
}
