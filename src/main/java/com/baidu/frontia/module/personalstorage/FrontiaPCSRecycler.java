/*
 * Sends recycle-bin requests to the file endpoint under pcsUrl and turns each reply into a
 * response object. Every public method builds a name-value list that starts with method and
 * access_token and adds its own parameters. It then calls sendHttpRequest and a parse method
 * inherited from FrontiaPCSActionBase, and returns the object that parse method produces. The four
 * calls use three method names: delete for cleanRecycle, listrecycle for listRecycle, and restore
 * for both restoreRecycle overloads, which share one parser.
 */
package com.baidu.frontia.module.personalstorage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each recycle-bin call puts every parameter, including the access token, in the URL query string
 * of a POST that has no body. The raw reply is then handed to the matching parse method.
 */
public class FrontiaPCSRecycler extends FrontiaPCSActionBase {

    private static final String PARAM_PARAM = "param";
    private static final String FS_ID_PARAM = "fs_id";
    private static final String LIMIT_PARAM = "limit";
    private static final String START_PARAM = "start";
    private static final String FILE_PATH = "file";
    private static final String TYPE_PARAM = "type";
    private static final String RECYCLE_TYPE = "recycle";

    private static final String RESTORE_METHOD = "restore";
    private static final String DELETE_METHOD = "delete";
    private static final String LIST_RECYCLE_METHOD = "listrecycle";

    /**
     * Sends method=delete with type=recycle and no path or id, so the request names no particular
     * file.
     */
    public FrontiaPCSActionInfo.PCSCleanRecycleResponse cleanRecycle() {
        FrontiaPCSActionInfo.PCSCleanRecycleResponse response = new FrontiaPCSActionInfo.PCSCleanRecycleResponse();


        List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
        httpParams.add(new BasicNameValuePair("method", DELETE_METHOD));
        httpParams.add(new BasicNameValuePair("access_token", getAccessToken()));
        httpParams.add(new BasicNameValuePair(TYPE_PARAM, RECYCLE_TYPE));


        String url = pcsUrl + "/" + FILE_PATH + "?" + buildParams(httpParams);

        HttpPost request = new HttpPost(url);

        PCSRawHTTPResponse httpResponse = sendHttpRequest(request);
        response = parseCleanRecycleResponseBody(httpResponse);
        return response;
    }

    public FrontiaPCSActionInfo.PCSListRecycleResponse listRecycle(int start, int limit) {
        FrontiaPCSActionInfo.PCSListRecycleResponse response = new FrontiaPCSActionInfo.PCSListRecycleResponse();

        List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
        httpParams.add(new BasicNameValuePair("method", LIST_RECYCLE_METHOD));
        httpParams.add(new BasicNameValuePair("access_token", getAccessToken()));
        // Out-of-range arguments are replaced rather than rejected: listRecycle(-5, 0) sends
        // start=0 and limit=1000, while listRecycle(20, 50) sends both unchanged; any positive
        // limit passes through as given.
        if (start < 0) {
            start = 0;
        }
        httpParams.add(new BasicNameValuePair(START_PARAM, start + ""));
        if (limit <= 0) {
            limit = 1000;
        }
        httpParams.add(new BasicNameValuePair(LIMIT_PARAM, limit + ""));

        String url = pcsUrl + "/" + FILE_PATH + "?" + buildParams(httpParams);

        HttpPost request = new HttpPost(url);

        PCSRawHTTPResponse httpResponse = sendHttpRequest(request);
        response = parseListRecycleResponseBody(httpResponse);
        return response;
    }

    /**
     * Restores one item by sending its id as a plain fs_id query parameter.
     */
    public FrontiaPCSActionInfo.PCSRestoreRecycleResponse restoreRecycle(String fsId) {
        FrontiaPCSActionInfo.PCSRestoreRecycleResponse response = new FrontiaPCSActionInfo.PCSRestoreRecycleResponse();

        List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
        httpParams.add(new BasicNameValuePair("method", RESTORE_METHOD));
        httpParams.add(new BasicNameValuePair("access_token", getAccessToken()));
        httpParams.add(new BasicNameValuePair(FS_ID_PARAM, fsId));


        String url = pcsUrl + "/" + FILE_PATH + "?" + buildParams(httpParams);

        HttpPost request = new HttpPost(url);

        PCSRawHTTPResponse httpResponse = sendHttpRequest(request);
        response = parseRestoreRecycleResponseBody(httpResponse);
        return response;
    }

    public FrontiaPCSActionInfo.PCSRestoreRecycleResponse restoreRecycle(List<String> fsIds) {
        FrontiaPCSActionInfo.PCSRestoreRecycleResponse response = new FrontiaPCSActionInfo.PCSRestoreRecycleResponse();

        List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
        httpParams.add(new BasicNameValuePair("method", RESTORE_METHOD));
        httpParams.add(new BasicNameValuePair("access_token", getAccessToken()));

        // Batches the ids into one JSON value, each kept as a string. For example, ids 11 and 12
        // give {"list":[{"fs_id":"11"},{"fs_id":"12"}]}, and an empty list gives {"list":[]}.
        JSONObject paramObj = new JSONObject();

        try {
            JSONArray listArray = new JSONArray();
            for (String fsId : fsIds) {
                JSONObject obj = new JSONObject();
                obj.put(FS_ID_PARAM, fsId);
                listArray.put(obj);
            }
            paramObj.put("list", listArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole JSON text travels as the single param query value, not as a POST body.
        httpParams.add(new BasicNameValuePair(PARAM_PARAM, paramObj.toString()));

        String url = pcsUrl + "/" + FILE_PATH + "?" + buildParams(httpParams);

        HttpPost request = new HttpPost(url);

        PCSRawHTTPResponse httpResponse = sendHttpRequest(request);
        response = parseRestoreRecycleResponseBody(httpResponse);
        return response;
    }
}
