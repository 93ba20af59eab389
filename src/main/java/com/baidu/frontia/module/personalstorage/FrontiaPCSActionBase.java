/*
 * Turns replies from the PCS storage service into the nested result types of FrontiaPCSActionInfo,
 * and builds the form bodies that batch requests send. sendHttpRequest runs a request through
 * HttpRequest.executeHttpRequest and wraps the reply in a PCSRawHTTPResponse. Each parse method
 * reads the reply entity into a string and parses it as JSON. A top-level error_code key sends it
 * down an error branch that fills only the status; otherwise it fills the typed fields, using
 * parseCommonFileInfoByJSONObject for each per-file object. Reading the entity consumes a streamed
 * body, so a reply should go to one parser only. The key-name fields and the access token are the
 * only state that calls share.
 */
package com.baidu.frontia.module.personalstorage;

import com.baidu.frontia.base.httpclient.DomainManager;
import com.baidu.frontia.base.httpclient.HttpRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class declares no constructor, so it is built with the default one, and accessToken is the
 * only field that any method here changes. All parsers build a fresh result object on each call
 * and return it, even on failure. Failures are reported through a status message, not thrown,
 * except on the few paths noted below that return null.
 */
public class FrontiaPCSActionBase {

    /**
     * Shared by the three cloud-download task parsers: the task id is read as a string, and the
     * result is read as a string and then converted to an int.
     */
    static final String taskIdKey = "task_id";
    static final String resultKey = "result";

    static final String ondupKey = "ondup";
    static final String newcopyKey = "newcopy";

    /**
     * These private keys are read by parseCommonFileInfoByJSONObject, which fills one file record.
     * fsIdKey and extraKey are also used by the recycle-restore and from-to parsers. itemPathKey
     * and pathKey hold the same text "path".
     */
    private static final String ctimeKey = "ctime";
    private static final String mtimeKey = "mtime";
    private static final String fsIdKey = "fs_id";
    private static final String isDirKey = "isdir";
    private static final String extraKey = "extra";
    private static final String hasSubDirKey = "ifhassubdir";
    private static final String sizeKey = "size";
    private static final String itemPathKey = "path";

    static final String methodKey = "method";
    static final String accessTokenKey = "access_token";
    /**
     * Every top-level response parser here treats the presence of error_code as the signal that
     * the reply is an error. It then copies error_code, and error_msg when present, and skips all
     * success fields.
     */
    static final String errorCodeKey = "error_code";
    static final String errorMsgKey = "error_msg";

    static final String pathKey = "path";

	static final String paramKey = "param";

    static final String fileKey = "file";

    static final String servicesKey = "services";
    static final String thumbnailKey = "thumbnail";
    static final String streamKey = "stream";
    
    static final String md5Key = "md5";
    static final String blockListKey = "block_list";

    static final String contentLengthHeader = "content-length";
    static final String contentMd5Header = "content-md5";
    static final String sliceMd5Header = "slice-md5";

    static final String fromKey = "from";
    static final String toKey = "to";

    static final int retryLimit = 6;

    /**
     * list holds arrays of per-item objects in most replies. task_info and total belong to the
     * cloud-download listing and query replies.
     */
    static final String listKey = "list";
    static final String taskInfoKey = "task_info";
    static final String totalKey = "total";

    static final String requestIdKey = "request_id";

    /**
     * These are static final fields, so DomainManager is asked for each URL once, when this class
     * is first initialised. A domain change made later is not seen through these fields.
     */
    static final String pcsUrl = DomainManager.get().getPCSUrl();
    static final String pcsUploadUrl = DomainManager.get().getPCSUploadUrl();
    static final String pcsDownloadUrl = DomainManager.get().getPCSDownloadUrl();
	
    /**
     * Metadata keys read only by parseMetaResponse. They are instance fields, so each object
     * carries its own copy. Key_AlbumArt is public and not final: assigning it changes which JSON
     * key the audio branch reads the album art from.
     */
    private String artistNameKey = "artistName";
    private String albumTitleKey = "albumTitle";
    private String albumArtistKey = "albumArtist";
    public String  Key_AlbumArt = "albumArt";
    private String composerKey = "composer";
    private String trackTitleKey = "trackTitle";
    private String trackNumberKey = "trackNumber";
    private String dateTakenKey = "dateTaken";
    private String compilationKey = "compilation";
    private String dateKey = "date";
    private String genreKey = "genre";
    private String categoryKey = "cateogry";
    private String durationKey = "duration";
    private String resolutionKey = "resolution";
    private String latitudeKey = "latitude";
    private String longitudeKey = "longitude";
    /**
     * Keys of the diff reply: entries is an object keyed by path, has_more and reset are booleans,
     * cursor is URL-encoded text, and isdelete is a 0/1 flag inside each entry.
     */
    private String entriesKey = "entries";
    private String hasMoreKey = "has_more";
    private String resetKey = "reset";
    private String cursorKey = "cursor";
    private String isDeleteKey = "isdelete";
	
    /**
     * The media-type values are matched with String.equals, so only exact, case-sensitive text
     * selects the audio, video or image branch of parseMetaResponse.
     */
    private String mediaTypeKey = "mediaType";
    private String hasThumbnailKey = "hasThumbnail";
    private String audioMediaType = "audio";
    private String videoMediaType = "video";
    private String imageMediaType = "image";
	
    /**
     * Charset name passed to URLDecoder for the diff cursor. buildParams uses its own "utf8"
     * literal, so changing this field does not affect form encoding.
     */
    protected String Encoding_UTF8 = "utf8";

    /**
     * Only touched by getAccessToken and setAccessToken in this class; no parser reads it.
     */
    private String accessToken = null;
    
    /* cloud download task key */
    private String sourceUrlKey = "source_url";
    /**
     * Keys shared by the cloud-download task parsers. start_time, finished_size, file_size and
     * finish_time are read only by the progress parser.
     */
    private String savePathKey = "save_path";
    private String rateLimitKey = "rate_limit";
    private String timeoutKey = "timeout";
    private String callbackKey = "callback";
    private String statusKey = "status";
    private String createTimeKey = "create_time";
    private String startTimeKey = "start_time";
    private String finishedSizeKey = "finished_size";
    private String fileSizeKey = "file_size";
    private String finishTimeKey = "finish_time";
    /* cloud download task key end */

    
    protected static class PCSRawHTTPResponse {
        /**
         * Pairs an HTTP reply with a text message. sendHttpRequest fills only response, so message
         * stays null unless a caller sets it. The recycle parsers copy message into the status
         * before parsing and keep it only when the body is empty.
         */
        public HttpResponse response = null;
        public String message = null;
    }

    /**
     * Builds the body for a batch from/to request. It is a single form pair named param whose
     * value is JSON of the shape {"list":[{"from":…,"to":…},…]}, with one object per element in
     * list order. An empty list gives {"list":[]}. The result is meant to be passed to buildParams
     * or placed in a form entity.
     */
    protected List<NameValuePair> buildBodyParamsWithFromTo(List<FrontiaPCSActionInfo.PCSFileFromToInfo> fromToList) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        JSONArray list = new JSONArray();

        for (int i = 0; i < fromToList.size(); i++) {
            Map<String, String> item = new HashMap<String, String>();
            FrontiaPCSActionInfo.PCSFileFromToInfo fromToItem = fromToList.get(i);
            item.put(FrontiaPCSActionBase.fromKey, fromToItem.from);
            item.put(FrontiaPCSActionBase.toKey, fromToItem.to);
            list.put(new JSONObject(item));
        }

        // The array is wrapped in a root object under list, because the whole structure travels as
        // one JSON string rather than as separate form fields.
        Map<String, Object> bodyRootMap = new HashMap<String, Object>();
        bodyRootMap.put(FrontiaPCSActionBase.listKey, list);

        JSONObject bodyRoot = new JSONObject(bodyRootMap);

        params.add(new BasicNameValuePair(FrontiaPCSActionBase.paramKey, bodyRoot.toString()));

        return params;
    }

    /**
     * Builds a single form pair for a batch of paths. The pair's name is the caller's paramName,
     * and its value is JSON of the form {"list":[{"path":…},…]}. For example, paths "a" and "b"
     * with paramName "param" give param={"list":[{"path":"a"},{"path":"b"}]}. List order is kept.
     */
    protected List<NameValuePair> buildBodyParamsWithList(List<String> pathList, String paramName) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        JSONArray list = new JSONArray();

        for (int i = 0; i < pathList.size(); i++) {
            Map<String, String> item = new HashMap<String, String>();
            String path = pathList.get(i);
            item.put(FrontiaPCSActionBase.itemPathKey, path);
            list.put(new JSONObject(item));
        }

        Map<String, Object> bodyRootMap = new HashMap<String, Object>();
        bodyRootMap.put(FrontiaPCSActionBase.listKey, list);

        JSONObject bodyRoot = new JSONObject(bodyRootMap);

        params.add(new BasicNameValuePair(paramName, bodyRoot.toString()));

        return params;
    }

    /**
     * Encodes the pairs as an application/x-www-form-urlencoded string by building a
     * UrlEncodedFormEntity with the utf8 charset and reading it back with EntityUtils.toString.
     * For example, a pair param={"list":[]} becomes param=%7B%22list%22%3A%5B%5D%7D. Pairs are
     * joined with & in list order.
     */
    protected String buildParams(List<NameValuePair> params) {
        String paramsString = null;

        // A null or empty list returns null, not an empty string, so callers must handle null
        // before appending the result to a URL or body.
        if (params != null && params.size() > 0) {
            UrlEncodedFormEntity entity = null;
            try {
                entity = new UrlEncodedFormEntity(params, "utf8");
                paramsString = EntityUtils.toString(entity);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return paramsString;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Parses the reply to a clean-recycle request. The raw message is stored first. When the body
     * is non-empty JSON, the whole status is replaced by parseSimplefiedResponse, so the raw
     * message survives only for an empty body. A null wrapper or a null response gives a fresh
     * response object.
     */
    protected FrontiaPCSActionInfo.PCSCleanRecycleResponse parseCleanRecycleResponseBody(PCSRawHTTPResponse rawResponse) {
        FrontiaPCSActionInfo.PCSCleanRecycleResponse responseValue = new FrontiaPCSActionInfo.PCSCleanRecycleResponse();
        if (rawResponse != null && rawResponse.response != null) {
            responseValue.status.message = rawResponse.message;

            String respString = null;
            try {
                respString = EntityUtils.toString(rawResponse.response.getEntity());
                if (respString != null && respString.length() > 0) {
                    JSONObject jsonRet = new JSONObject(respString);
                    if (jsonRet != null) {
                        // This assigns a new status object rather than updating fields in place,
                        // which is why the message set just above is discarded here.
                        responseValue.status = parseSimplefiedResponse(jsonRet);
                        // request_id is only taken on success (errorCode 0), so an error reply
                        // leaves requestId untouched even if the server sent one.
                        if (responseValue.status.errorCode == 0 && jsonRet.has(FrontiaPCSActionBase.requestIdKey)) {
                            responseValue.requestId = jsonRet.getString(FrontiaPCSActionBase.requestIdKey);
                        }
                    }
                }
            } catch (ParseException e) {
                // On a read or JSON failure only the message changes. errorCode keeps whatever
                // value the status held at that point, which is the parsed code if the failure
                // came after parseSimplefiedResponse.
                e.printStackTrace();
                responseValue.status.message = e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                responseValue.status.message = e.getMessage();
            } catch (JSONException e) {
                e.printStackTrace();
                responseValue.status.message = e.getMessage();
            }
        }

        return responseValue;
    }
    
    /**
     * Copies the optional task fields from one JSON task object into a task-info object; each
     * missing key leaves its field at the default. The whole body sits in one try, so a
     * JSONException on a wrongly typed value ends parsing silently. Fields already set stay set,
     * and later ones keep their defaults. A null object returns an empty info.
     */
    protected FrontiaPCSActionInfo.PCSCloudDownloadTaskInfo parseCloudDownloadTaskInfoByJSONObject(JSONObject taskInfoObject) {
        FrontiaPCSActionInfo.PCSCloudDownloadTaskInfo taskInfoValue = new FrontiaPCSActionInfo.PCSCloudDownloadTaskInfo();
        
        if (taskInfoObject != null) {
            try {
                if (taskInfoObject.has(FrontiaPCSActionBase.taskIdKey)) {
                    taskInfoValue.taskId = taskInfoObject.getString(FrontiaPCSActionBase.taskIdKey);
                }
                
                if (taskInfoObject.has(FrontiaPCSActionBase.resultKey)) {
                    // result is fetched as a string and converted with Integer.parseInt; for
                    // example, "0" gives a queryResult of 0.
                    String res = taskInfoObject.getString(FrontiaPCSActionBase.resultKey);
                    taskInfoValue.queryResult = Integer.parseInt(res);
                }
                
                if (taskInfoObject.has(sourceUrlKey)) {
                    taskInfoValue.sourceUrl = taskInfoObject.getString(sourceUrlKey);
                }
                
                if (taskInfoObject.has(savePathKey)) {
                    taskInfoValue.savePath = taskInfoObject.getString(savePathKey);
                }
                
                if (taskInfoObject.has(rateLimitKey)) {
                    // rate_limit and timeout are read as longs, status as an int and create_time
                    // as a long.
                    taskInfoValue.rateLimit = taskInfoObject.getLong(rateLimitKey);
                }
                
                if (taskInfoObject.has(timeoutKey)) {
                    taskInfoValue.timeout = taskInfoObject.getLong(timeoutKey);
                }
                
                if (taskInfoObject.has(callbackKey)) {
                    taskInfoValue.callback = taskInfoObject.getString(callbackKey);
                }
                
                if (taskInfoObject.has(statusKey)) {
                    taskInfoValue.status = taskInfoObject.getInt(statusKey);
                }
                
                if (taskInfoObject.has(createTimeKey)) {
                    taskInfoValue.createTime = taskInfoObject.getLong(createTimeKey);
                }

            } catch (JSONException e) {
            }
        }
        
        return taskInfoValue;
    }
    
    /**
     * Parses the cloud-download task listing. On success it reads total (a decimal string) and
     * request_id, then builds one task-info entry per element of the task_info array, in array
     * order, using parseCloudDownloadTaskInfoByJSONObject. Read, parse and JSON failures only set
     * status.message.
     */
    protected FrontiaPCSActionInfo.PCSCloudDownloadTaskListResponse parseCloudDownloadTaskListResponse(HttpResponse response) {
        FrontiaPCSActionInfo.PCSCloudDownloadTaskListResponse responseValue = new FrontiaPCSActionInfo.PCSCloudDownloadTaskListResponse();
        
        if (response != null) {
            String responseString = null;
            try {
                responseString = EntityUtils.toString(response.getEntity());
                
                JSONObject jsonRet = new JSONObject(responseString);
                if (jsonRet != null) {
                    // An error reply fills only errorCode and message; total, request_id and the
                    // list are not read.
                    if (jsonRet.has(FrontiaPCSActionBase.errorCodeKey)) {
                        responseValue.status.errorCode = jsonRet.getInt(FrontiaPCSActionBase.errorCodeKey);

                        if (jsonRet.has(FrontiaPCSActionBase.errorMsgKey)) {
                            responseValue.status.message = jsonRet.getString(FrontiaPCSActionBase.errorMsgKey);
                        }
                    } else {
                        responseValue.status.errorCode = 0;
                        
                        /* total task count */
                        if (jsonRet.has(FrontiaPCSActionBase.totalKey)) {
                            // total arrives as text and is converted with Integer.parseInt; for
                            // example, "3" gives a totalTaskNum of 3.
                            String totalString = jsonRet.getString(FrontiaPCSActionBase.totalKey);
                            responseValue.totalTaskNum = Integer.parseInt(totalString);
                        }
                        
                        /* request id */
                        if (jsonRet.has(FrontiaPCSActionBase.requestIdKey)) {
                            responseValue.requestId = jsonRet.getString(FrontiaPCSActionBase.requestIdKey);
                        }
                        
                        // Tasks are parsed only when total is above zero. With total "0", a
                        // task_info array present in the reply is ignored and list is left as it
                        // was.
                        if (responseValue.totalTaskNum > 0 && jsonRet.has(FrontiaPCSActionBase.taskInfoKey)) {
                            JSONArray taskInfoArray = jsonRet.getJSONArray(FrontiaPCSActionBase.taskInfoKey);
                            
                            responseValue.list = new ArrayList<FrontiaPCSActionInfo.PCSCloudDownloadTaskInfo>();
                            for (int i = 0; i < taskInfoArray.length(); i++) {
                                JSONObject taskObject = taskInfoArray.getJSONObject(i);
                                // Each element is fetched with getJSONObject, so a non-object
                                // element throws. The catch below then records the message, and
                                // the entries already added stay in the list.
                                FrontiaPCSActionInfo.PCSCloudDownloadTaskInfo taskInfo = parseCloudDownloadTaskInfoByJSONObject(taskObject);
                                
                                responseValue.list.add(taskInfo);
                            }
                        }
                    }
                }
            } catch (ParseException e) {
                // The error code is not changed here, so after a failure on the success path
                // errorCode stays 0 while message holds the exception text.
                responseValue.status.message = e.getMessage();
            } catch (IOException e) {
                responseValue.status.message = e.getMessage();
            } catch (JSONException e) {
                responseValue.status.message = e.getMessage();
            }
        }
        
        return responseValue;
    }
    
    /**
     * Fills a progress record from one task object: id, result, status, and the create, start and
     * finish times plus the finished and total sizes. It uses the same one-try pattern as the
     * plain task parser, so a wrongly typed value silently stops reading the remaining keys.
     */
    protected FrontiaPCSActionInfo.PCSCloudDownloadTaskProgressInfo parseCloudDownloadTaskProgressInfoByJSONObject(JSONObject taskInfoObject) {
        FrontiaPCSActionInfo.PCSCloudDownloadTaskProgressInfo taskInfoValue = new FrontiaPCSActionInfo.PCSCloudDownloadTaskProgressInfo();
        
        if (taskInfoObject != null) {
            try {
                if (taskInfoObject.has(FrontiaPCSActionBase.taskIdKey)) {
                    taskInfoValue.taskId = taskInfoObject.getString(FrontiaPCSActionBase.taskIdKey);
                }
                
                if (taskInfoObject.has(FrontiaPCSActionBase.resultKey)) {
                    String res = taskInfoObject.getString(FrontiaPCSActionBase.resultKey);
                    taskInfoValue.queryResult = Integer.parseInt(res);
                }
                
                if (taskInfoObject.has(statusKey)) {
                    taskInfoValue.status = taskInfoObject.getInt(statusKey);
                }
                
                if (taskInfoObject.has(createTimeKey)) {
                    taskInfoValue.createTime = taskInfoObject.getLong(createTimeKey);
                }
                
                if (taskInfoObject.has(startTimeKey)) {
                    taskInfoValue.startTime = taskInfoObject.getLong(startTimeKey);
                }
                
                if (taskInfoObject.has(finishedSizeKey)) {
                    taskInfoValue.finishedSize = taskInfoObject.getLong(finishedSizeKey);
                }
                
                if (taskInfoObject.has(fileSizeKey)) {
                    taskInfoValue.fileSize = taskInfoObject.getLong(fileSizeKey);
                }
                
                if (taskInfoObject.has(finishTimeKey)) {
                    // The finish_time key is stored in the finishedTime field.
                    taskInfoValue.finishedTime = taskInfoObject.getLong(finishTimeKey);
                }

            } catch (JSONException e) {
            }
        }
        
        return taskInfoValue;
    }
    
    /**
     * Parses a progress query. task_info is an object keyed by task id, and the caller's
     * basicTaskIdArray chooses which ids are read and in what order. For example, ids {"7","9"}
     * give two entries, for 7 and then 9. Ids that are in the reply but not in the array are
     * ignored.
     */
    protected FrontiaPCSActionInfo.PCSCloudDownloadQueryTaskProgressResponse parseCloudDownloadTaskProgressInfoResponse(HttpResponse response, 
            String[] basicTaskIdArray) {
        FrontiaPCSActionInfo.PCSCloudDownloadQueryTaskProgressResponse responseValue = new FrontiaPCSActionInfo.PCSCloudDownloadQueryTaskProgressResponse();
        
        if (response != null) {
            String responseString = null;
            try {
                responseString = EntityUtils.toString(response.getEntity());
                
                JSONObject jsonRet = new JSONObject(responseString);
                if (jsonRet != null) {
                    if (jsonRet.has(FrontiaPCSActionBase.errorCodeKey)) {
                        responseValue.status.errorCode = jsonRet.getInt(FrontiaPCSActionBase.errorCodeKey);

                        if (jsonRet.has(FrontiaPCSActionBase.errorMsgKey)) {
                            responseValue.status.message = jsonRet.getString(FrontiaPCSActionBase.errorMsgKey);
                        }
                    } else {
                        responseValue.status.errorCode = 0;
                        
                        /* request id */
                        if (jsonRet.has(FrontiaPCSActionBase.requestIdKey)) {
                            responseValue.requestId = jsonRet.getString(FrontiaPCSActionBase.requestIdKey);
                        }
                        
                        /* task info */
                        if (jsonRet.has(FrontiaPCSActionBase.taskInfoKey)) {
                            responseValue.list = new ArrayList<FrontiaPCSActionInfo.PCSCloudDownloadTaskProgressInfo>();
                            JSONObject taskInfoObj = jsonRet.getJSONObject(FrontiaPCSActionBase.taskInfoKey);
                            
                            // basicTaskIdArray must be non-null here, because its length is read
                            // directly. Only the success branch reaches this loop.
                            for (int i=0; i < basicTaskIdArray.length; i++) {
                                String taskId = basicTaskIdArray[i];
                                // An id missing from task_info makes getJSONObject throw. That
                                // ends the loop, and the catch records the message; entries added
                                // before the failure remain in list.
                                JSONObject taskObj = taskInfoObj.getJSONObject(taskId);
                                FrontiaPCSActionInfo.PCSCloudDownloadTaskProgressInfo taskInfo = parseCloudDownloadTaskProgressInfoByJSONObject(taskObj);
                                // The id is set from the requested key after parsing, so each
                                // entry carries the id it was looked up by, whatever task_id the
                                // inner object holds.
                                taskInfo.taskId = taskId;
                                responseValue.list.add(taskInfo);
                            }
                        }
                    }
                }
            } catch (ParseException e) {
                responseValue.status.message = e.getMessage();
            } catch (IOException e) {
                responseValue.status.message = e.getMessage();
            } catch (JSONException e) {
                responseValue.status.message = e.getMessage();
            }
        }
        
        return responseValue;
    }
    
    /**
     * Reads the same keys, into the same fields, as parseCloudDownloadTaskInfoByJSONObject,
     * including the silent stop on a JSONException, and returns a new task-info object.
     */
    protected FrontiaPCSActionInfo.PCSCloudDownloadTaskInfo parseCloudDownloadTaskStatusInfoByJSONObject(JSONObject taskInfoObject) {
        FrontiaPCSActionInfo.PCSCloudDownloadTaskInfo taskInfoValue = new FrontiaPCSActionInfo.PCSCloudDownloadTaskInfo();
        
        if (taskInfoObject != null) {
            try {
                if (taskInfoObject.has(FrontiaPCSActionBase.taskIdKey)) {
                    taskInfoValue.taskId = taskInfoObject.getString(FrontiaPCSActionBase.taskIdKey);
                }
                
                if (taskInfoObject.has(FrontiaPCSActionBase.resultKey)) {
                    String res = taskInfoObject.getString(FrontiaPCSActionBase.resultKey);
                    taskInfoValue.queryResult = Integer.parseInt(res);
                }
                
                if (taskInfoObject.has(sourceUrlKey)) {
                    taskInfoValue.sourceUrl = taskInfoObject.getString(sourceUrlKey);
                }
                
                if (taskInfoObject.has(savePathKey)) {
                    taskInfoValue.savePath = taskInfoObject.getString(savePathKey);
                }
                
                if (taskInfoObject.has(rateLimitKey)) {
                    taskInfoValue.rateLimit = taskInfoObject.getLong(rateLimitKey);
                }
                
                if (taskInfoObject.has(timeoutKey)) {
                    taskInfoValue.timeout = taskInfoObject.getLong(timeoutKey);
                }
                
                if (taskInfoObject.has(callbackKey)) {
                    taskInfoValue.callback = taskInfoObject.getString(callbackKey);
                }
                
                if (taskInfoObject.has(statusKey)) {
                    taskInfoValue.status = taskInfoObject.getInt(statusKey);
                }
                
                if (taskInfoObject.has(createTimeKey)) {
                    taskInfoValue.createTime = taskInfoObject.getLong(createTimeKey);
                }

            } catch (JSONException e) {
            }
        }
        
        return taskInfoValue;
    }
    
    /**
     * Parses a status query in the same way as the progress query: entries follow the order of
     * basicTaskIdArray, a missing id ends the loop through the catch, and each entry's taskId is
     * set from the requested id.
     */
    protected FrontiaPCSActionInfo.PCSCloudDownloadQueryTaskStatusResponse parseCloudDownloadTaskStatusInfoResponse(HttpResponse response, 
            String[] basicTaskIdArray) {
        FrontiaPCSActionInfo.PCSCloudDownloadQueryTaskStatusResponse responseValue = new FrontiaPCSActionInfo.PCSCloudDownloadQueryTaskStatusResponse();
        
        if (response != null) {
            String responseString = null;
            try {
                responseString = EntityUtils.toString(response.getEntity());
                
                JSONObject jsonRet = new JSONObject(responseString);
                if (jsonRet != null) {
                    if (jsonRet.has(FrontiaPCSActionBase.errorCodeKey)) {
                        responseValue.status.errorCode = jsonRet.getInt(FrontiaPCSActionBase.errorCodeKey);

                        if (jsonRet.has(FrontiaPCSActionBase.errorMsgKey)) {
                            responseValue.status.message = jsonRet.getString(FrontiaPCSActionBase.errorMsgKey);
                        }
                    } else {
                        responseValue.status.errorCode = 0;
                        
                        /* request id */
                        if (jsonRet.has(FrontiaPCSActionBase.requestIdKey)) {
                            responseValue.requestId = jsonRet.getString(FrontiaPCSActionBase.requestIdKey);
                        }
                        
                        /* task info */
                        if (jsonRet.has(FrontiaPCSActionBase.taskInfoKey)) {
                            responseValue.list = new ArrayList<FrontiaPCSActionInfo.PCSCloudDownloadTaskInfo>();
                            JSONObject taskInfoObj = jsonRet.getJSONObject(FrontiaPCSActionBase.taskInfoKey);
                            
                            for (int i=0; i < basicTaskIdArray.length; i++) {
                                String taskId = basicTaskIdArray[i];
                                JSONObject taskObj = taskInfoObj.getJSONObject(taskId);
                                // Each per-task object is turned into an entry by
                                // parseCloudDownloadTaskInfoByJSONObject.
                                FrontiaPCSActionInfo.PCSCloudDownloadTaskInfo taskInfo = parseCloudDownloadTaskInfoByJSONObject(taskObj);
                                taskInfo.taskId = taskId;
                                responseValue.list.add(taskInfo);
                            }
                        }
                    }
                }
            } catch (ParseException e) {
                responseValue.status.message = e.getMessage();
            } catch (IOException e) {
                responseValue.status.message = e.getMessage();
            } catch (JSONException e) {
                responseValue.status.message = e.getMessage();
            }
        }
        
        return responseValue;
    }
    
    /**
     * Builds one file record from a JSON file object, reading only the keys that are present.
     * Flags arrive as integers and any nonzero value means true; for example, isdir 1 gives isDir
     * true. Used by the list, diff, meta, recycle-list and single-file parsers. A JSONException
     * silently ends the reading, and a null input returns an empty record.
     */
    protected FrontiaPCSActionInfo.PCSCommonFileInfo parseCommonFileInfoByJSONObject(JSONObject fileInfoObject) {
        FrontiaPCSActionInfo.PCSCommonFileInfo commonFileInfo = new FrontiaPCSActionInfo.PCSCommonFileInfo();
        
        if (fileInfoObject != null) {
            try {
                // blockList first takes the md5 value and is then overwritten by block_list when
                // that key is also present. The record therefore holds block_list when both exist,
                // and md5 otherwise.
                if (fileInfoObject.has(md5Key)) {
                    commonFileInfo.blockList = fileInfoObject.getString(md5Key);
                }
                
                if (fileInfoObject.has(blockListKey)) {
                    commonFileInfo.blockList = fileInfoObject.getString(blockListKey);
                }

                if (fileInfoObject.has(itemPathKey)) {
                    commonFileInfo.path = fileInfoObject.getString(itemPathKey);
                }

                if (fileInfoObject.has(sizeKey)) {
                    commonFileInfo.size = fileInfoObject.getLong(sizeKey);
                }

                if (fileInfoObject.has(ctimeKey)) {
                    commonFileInfo.cTime = fileInfoObject.getLong(ctimeKey);
                }

                if (fileInfoObject.has(mtimeKey)) {
                    commonFileInfo.mTime = fileInfoObject.getLong(mtimeKey);
                }

                if (fileInfoObject.has(isDirKey)) {
                    // isdir and ifhassubdir are read as ints and turned into booleans by comparing
                    // with 0.
                    int val = fileInfoObject.getInt(isDirKey);
                    commonFileInfo.isDir = (val != 0);
                }

                if (fileInfoObject.has(hasSubDirKey)) {
                    int val = fileInfoObject.getInt(hasSubDirKey);
                    commonFileInfo.hasSubFolder = (val != 0);
                }

                if (fileInfoObject.has(fsIdKey)) {
                    commonFileInfo.fsId = fileInfoObject.getLong(fsIdKey);
                }
            } catch (JSONException e) {
            }
        }

        return commonFileInfo;
    }
    
    /**
     * Parses an incremental diff reply. On success it reads has_more and reset as booleans,
     * URL-decodes the cursor, and turns each key of the entries object into one diff entry. Each
     * entry is a file record from parseCommonFileInfoByJSONObject plus an isDeleted flag. Failures
     * only set status.message, keeping any fields already filled.
     */
    protected FrontiaPCSActionInfo.PCSDiffResponse parseDiffResponse(HttpResponse response) {
        FrontiaPCSActionInfo.PCSDiffResponse responseValue = new FrontiaPCSActionInfo.PCSDiffResponse();

        if (response != null) {
            String responseString = null;
            try {
                responseString = EntityUtils.toString(response.getEntity());

                JSONObject jsonRet = new JSONObject(responseString);
                if (jsonRet != null) {
                    if (jsonRet.has(FrontiaPCSActionBase.errorCodeKey)) {
                        responseValue.status.errorCode = jsonRet.getInt(FrontiaPCSActionBase.errorCodeKey);

                        if (jsonRet.has(FrontiaPCSActionBase.errorMsgKey)) {
                            responseValue.status.message = jsonRet.getString(FrontiaPCSActionBase.errorMsgKey);
                        }
                    } else {
                        responseValue.status.errorCode = 0;
                        if (jsonRet.has(hasMoreKey)) {
                            responseValue.hasMore = jsonRet.getBoolean(hasMoreKey);
                        }
                        
                        if (jsonRet.has(resetKey)) {
                            responseValue.isReseted = jsonRet.getBoolean(resetKey);
                        }
                        
                        if (jsonRet.has(cursorKey)) {
                            String src = jsonRet.getString(cursorKey);
                            // An empty cursor is left unset rather than decoded. URLDecoder turns
                            // %XX sequences back into bytes and + into a space, and its
                            // UnsupportedEncodingException is an IOException, so it is caught
                            // below.
                            if (src != null && src.length() > 0) {
                                responseValue.cursor = URLDecoder.decode(src, Encoding_UTF8);
                            }
                        }
                        
                        if (jsonRet.has(entriesKey)) {
                            JSONObject entriesObject = jsonRet.getJSONObject(entriesKey);
                            if (entriesObject != null) {
                                responseValue.entries = new ArrayList<FrontiaPCSActionInfo.PCSDifferEntryInfo>();
                                
                                // Each key of entries is a path, and its value is that path's file
                                // object. For example, {"p":{"isdir":1,"isdelete":0}} gives one
                                // entry with path "p", isDir true and isDeleted false.
                                Iterator<String> it = entriesObject.keys();
                                String key= null;
                                while (it != null && it.hasNext()) {
                                    key = it.next();
                                    
                                    FrontiaPCSActionInfo.PCSDifferEntryInfo entryItem = new FrontiaPCSActionInfo.PCSDifferEntryInfo();
                                    JSONObject infoObj = entriesObject.getJSONObject(key);
                                    
                                    if (infoObj != null) {
                                        FrontiaPCSActionInfo.PCSCommonFileInfo infoValue = parseCommonFileInfoByJSONObject(infoObj);
                                        // The path comes from the entry's key and replaces any
                                        // path field inside the object.
                                        infoValue.path = key;
                                        entryItem.commonFileInfo = infoValue;
                                        
                                        // isdelete is optional. When it is absent, isDeleted keeps
                                        // the default of the entry object.
                                        if (infoObj.has(isDeleteKey)) {
                                            int val = infoObj.getInt(isDeleteKey);
                                            entryItem.isDeleted = (val != 0);
                                        }
                                        
                                        responseValue.entries.add(entryItem);
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (ParseException e) {
                responseValue.status.message = e.getMessage();
            } catch (IOException e) {
                responseValue.status.message = e.getMessage();
            } catch (JSONException e) {
                responseValue.status.message = e.getMessage();
            }
        }

        return responseValue;
    }
    
    /**
     * Parses the reply to a batch from/to operation into a status and an optional list of from/to
     * pairs. The extra block is read after the error check on both branches, so an error reply
     * that also carries extra still yields the pairs.
     */
    protected FrontiaPCSActionInfo.PCSFileFromToResponse parseFileFromToExtraInfo(HttpResponse response) {
        FrontiaPCSActionInfo.PCSFileFromToResponse responseValue = new FrontiaPCSActionInfo.PCSFileFromToResponse();

        if (response != null) {
            String responseString = null;
            try {
                responseString = EntityUtils.toString(response.getEntity());

                JSONObject jsonRet = new JSONObject(responseString);
                if (jsonRet != null) {
                    if (jsonRet.has(FrontiaPCSActionBase.errorCodeKey)) {
                        responseValue.status.errorCode = jsonRet.getInt(FrontiaPCSActionBase.errorCodeKey);

                        if (jsonRet.has(FrontiaPCSActionBase.errorMsgKey)) {
                            responseValue.status.message = jsonRet.getString(FrontiaPCSActionBase.errorMsgKey);
                        }
                    } else {
                        responseValue.status.errorCode = 0;
                    }

                    if (jsonRet.has(FrontiaPCSActionBase.extraKey)) {
                        JSONObject extraObject = jsonRet.getJSONObject(FrontiaPCSActionBase.extraKey);

                        if (extraObject != null) {
                            // extra must contain a list array when it is present. Otherwise
                            // getJSONArray throws, and the catch sets only the message.
                            JSONArray list = extraObject.getJSONArray(FrontiaPCSActionBase.listKey);
                            // An empty array leaves list unset instead of creating an empty list.
                            if (list != null && list.length() > 0) {
                                responseValue.list = new ArrayList<FrontiaPCSActionInfo.PCSFileFromToInfo>();

                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject item = list.getJSONObject(i);
                                    FrontiaPCSActionInfo.PCSFileFromToInfo itemValue = new FrontiaPCSActionInfo.PCSFileFromToInfo();

                                    if (item != null) {
                                        if (item.has(FrontiaPCSActionBase.fromKey)) {
                                            itemValue.from = item.getString(FrontiaPCSActionBase.fromKey);
                                        }

                                        if (item.has(FrontiaPCSActionBase.toKey)) {
                                            itemValue.to = item.getString(FrontiaPCSActionBase.toKey);
                                        }

                                        responseValue.list.add(itemValue);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (ParseException e) {
                responseValue.status.message = e.getMessage();
            } catch (JSONException e) {
                responseValue.status.message = e.getMessage();
            } catch (IOException e) {
                responseValue.status.message = e.getMessage();
            }
        }
        return responseValue;
    }

    /**
     * Reads the reply body and passes it to parseFileInfoByJson, which handles JSON errors itself;
     * that is why only read errors are caught here. There is no null check on response, so callers
     * must pass a non-null reply.
     */
    protected FrontiaPCSActionInfo.PCSFileInfoResponse parseFileInfo(HttpResponse response) {
        FrontiaPCSActionInfo.PCSFileInfoResponse listFile = new FrontiaPCSActionInfo.PCSFileInfoResponse();
        String respString = null;
        try {
            respString = EntityUtils.toString(response.getEntity());
            listFile = parseFileInfoByJson(respString);
        } catch (ParseException e) {
            listFile.status.message = e.getMessage();
        } catch (IOException e) {
            listFile.status.message = e.getMessage();
        }

        return listFile;
    }

    /**
     * Parses a single-file reply. An error_code fills the status; otherwise errorCode is set to 0
     * and the whole object is read as one file record. A null object returns a fresh response.
     */
    protected FrontiaPCSActionInfo.PCSFileInfoResponse parseFileInfoByJSONObject(JSONObject jsonObject) {
        FrontiaPCSActionInfo.PCSFileInfoResponse listFile = new FrontiaPCSActionInfo.PCSFileInfoResponse();

        if (jsonObject != null) {
            try {
                if (jsonObject.has(errorCodeKey)) {
                    listFile.status.errorCode = jsonObject.getInt(errorCodeKey);

                    if (jsonObject.has(errorMsgKey)) {
                        listFile.status.message = jsonObject.getString(errorMsgKey);
                    }
                } else {
                    listFile.status.errorCode = 0;
                    listFile.commonFileInfo = parseCommonFileInfoByJSONObject(jsonObject);
                }
            } catch (JSONException e) {
                listFile.status.message = e.getMessage();
            }
        }

        return listFile;
    }
	
	/**
	 * Parses a single-file reply given as text. Null or empty text returns a fresh response with
	 * nothing filled, and malformed JSON returns one whose message holds the parser's error.
	 */
	protected FrontiaPCSActionInfo.PCSFileInfoResponse parseFileInfoByJson(String respString) {
        FrontiaPCSActionInfo.PCSFileInfoResponse listFile = new FrontiaPCSActionInfo.PCSFileInfoResponse();

        if (respString != null && respString.length() > 0) {
            try {
                JSONObject fileInfoObject = new JSONObject(respString);
                listFile = parseFileInfoByJSONObject(fileInfoObject);
            } catch (JSONException e) {
                listFile.status.message = e.getMessage();
            }
        }

        return listFile;
    }

    /**
     * Parses a recycle-bin listing. The status handling follows parseCleanRecycleResponseBody. On
     * success it also reads request_id and turns each element of the list array, in order, into a
     * file record.
     */
    protected FrontiaPCSActionInfo.PCSListRecycleResponse parseListRecycleResponseBody(PCSRawHTTPResponse rawResponse) {
        FrontiaPCSActionInfo.PCSListRecycleResponse responseValue = new FrontiaPCSActionInfo.PCSListRecycleResponse();
        if (rawResponse != null && rawResponse.response != null) {
            responseValue.status.message = rawResponse.message;

            String respString = null;
            try {
                respString = EntityUtils.toString(rawResponse.response.getEntity());
                if (respString != null && respString.length() > 0) {
                    JSONObject jsonRet = new JSONObject(respString);
                    if (jsonRet != null) {
                        responseValue.status = parseSimplefiedResponse(jsonRet);

                        if (responseValue.status.errorCode == 0) {
                            if (jsonRet.has(FrontiaPCSActionBase.requestIdKey)) {
                                responseValue.requestId = jsonRet.getString(FrontiaPCSActionBase.requestIdKey);
                            }

                            if (jsonRet.has(listKey)) {
                                // The list is created as soon as the key exists, so an empty array
                                // gives an empty list rather than an unset one.
                                responseValue.list = new ArrayList<FrontiaPCSActionInfo.PCSCommonFileInfo>();

                                JSONArray itemList = jsonRet.getJSONArray(listKey);
                                for (int i = 0; i < itemList.length(); i++) {
                                    JSONObject infoObject = itemList.getJSONObject(i);

                                    FrontiaPCSActionInfo.PCSCommonFileInfo fileInfo = parseCommonFileInfoByJSONObject(infoObject);
                                    responseValue.list.add(fileInfo);
                                }
                            }
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
                responseValue.status.message = e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                responseValue.status.message = e.getMessage();
            } catch (JSONException e) {
                e.printStackTrace();
                responseValue.status.message = e.getMessage();
            }
        }

        return responseValue;
    }

    /**
     * Parses a directory listing. On success each element of list becomes a file record, in array
     * order. An absent list key leaves list unset, while an empty array gives an empty list.
     * Failures only set status.message.
     */
    protected FrontiaPCSActionInfo.PCSListInfoResponse parseListResponse(HttpResponse response) {
        FrontiaPCSActionInfo.PCSListInfoResponse responseValue = new FrontiaPCSActionInfo.PCSListInfoResponse();

        if (response != null) {
            String responseString = null;
            try {
                responseString = EntityUtils.toString(response.getEntity());

                JSONObject jsonRet = new JSONObject(responseString);
                if (jsonRet != null) {
                    if (jsonRet.has(FrontiaPCSActionBase.errorCodeKey)) {
                        responseValue.status.errorCode = jsonRet.getInt(FrontiaPCSActionBase.errorCodeKey);

                        if (jsonRet.has(FrontiaPCSActionBase.errorMsgKey)) {
                            responseValue.status.message = jsonRet.getString(FrontiaPCSActionBase.errorMsgKey);
                        }
                    } else {
                        responseValue.status.errorCode = 0;
                        if (jsonRet.has(FrontiaPCSActionBase.listKey)) {
                            JSONArray listArray = jsonRet.getJSONArray(FrontiaPCSActionBase.listKey);
                            responseValue.list = new ArrayList<FrontiaPCSActionInfo.PCSCommonFileInfo>();
                            for (int i = 0; i < listArray.length(); i++) {
                                JSONObject fileInfoObject = listArray.getJSONObject(i);
                                FrontiaPCSActionInfo.PCSCommonFileInfo fileInfo = parseCommonFileInfoByJSONObject(fileInfoObject);

                                responseValue.list.add(fileInfo);
                            }
                        }
                    }
                }
            } catch (ParseException e) {
                responseValue.status.message = e.getMessage();
            } catch (IOException e) {
                responseValue.status.message = e.getMessage();
            } catch (JSONException e) {
                responseValue.status.message = e.getMessage();
            }
        }

        return responseValue;
    }

    /**
     * Parses a metadata reply into a subtype chosen by the mediaType of the first list element:
     * audio, video, image, or a plain response for anything else. It returns null for null input,
     * for a reply with neither error_code nor list, for an empty list, and for a null first
     * element. Callers must check for null before reading the status.
     */
    protected FrontiaPCSActionInfo.PCSMetaResponse parseMetaResponse(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                FrontiaPCSActionInfo.PCSMetaResponse responseValue;
                
                // Media_Unknown stays selected when mediaType is absent or has any other value,
                // which leads to the default branch below.
                FrontiaPCSActionInfo.PCSMetaResponse.MediaType mediaType = FrontiaPCSActionInfo.PCSMetaResponse.MediaType.Media_Unknown;
                if (jsonObject.has(errorCodeKey)) {
                    responseValue = new FrontiaPCSActionInfo.PCSMetaResponse();
                    responseValue.status.errorCode = jsonObject.getInt(errorCodeKey);
                    if (jsonObject.has(errorMsgKey)) {
                        responseValue.status.message = jsonObject.getString(errorMsgKey);
                    }
                } else if (!jsonObject.has(listKey)) {
                    return null;
                } else {
                    JSONArray fileList = jsonObject.getJSONArray(listKey);
                    if (fileList != null && fileList.length() > 0) {
                        // Only the first element of list is read; any further elements are
                        // ignored.
                        JSONObject item = fileList.getJSONObject(0);
                        if (item == null)
                            return null;
                        
                        if (item.has(mediaTypeKey)) {
                            String mediaTypeValue = item.getString(mediaTypeKey);
                            if (mediaTypeValue.equals(audioMediaType)) {
                                mediaType = FrontiaPCSActionInfo.PCSMetaResponse.MediaType.Media_Audio;
                            } else if (mediaTypeValue.equals(videoMediaType)) {
                                mediaType = FrontiaPCSActionInfo.PCSMetaResponse.MediaType.Media_Video;
                            } else if (mediaTypeValue.equals(imageMediaType)) {
                                mediaType = FrontiaPCSActionInfo.PCSMetaResponse.MediaType.Media_Image;
                            }
                        }
                        
                        // Each branch creates its own subtype and reads only that subtype's keys.
                        // For example, {"mediaType":"video","duration":120} yields a
                        // PCSVideoMetaResponse with a duration of 120.
                        switch (mediaType) {
                            case Media_Audio:
                            {
                                FrontiaPCSActionInfo.PCSAudioMetaResponse res = new FrontiaPCSActionInfo.PCSAudioMetaResponse();
                                responseValue = res;
    
                                if (item.has(hasThumbnailKey)) {
                                    res.hasthumbnail = item.getBoolean(hasThumbnailKey);
                                }
                                
                                if (item.has(artistNameKey)) {
                                    res.artistName = item.getString(artistNameKey);
                                }
    
                                if (item.has(albumTitleKey)) {
                                    res.albumTitle = item.getString(albumTitleKey);
                                }
    
                                if (item.has(albumArtistKey)) {
                                    res.albumArtist = item.getString(albumArtistKey);
                                }
    
                                if (item.has(Key_AlbumArt)) {
                                    res.albumArt = item.getString(Key_AlbumArt);
                                }
    
                                if (item.has(composerKey)) {
                                    res.composer = item.getString(composerKey);
                                }
    
                                if (item.has(trackTitleKey)) {
                                    res.trackTitle = item.getString(trackTitleKey);
                                }
    
                                if (item.has(trackNumberKey)) {
                                    res.trackNumber = item.getLong(trackNumberKey);
                                }
    
                                if (item.has(durationKey)) {
                                    res.duration = item.getLong(durationKey);
                                }
    
                                if (item.has(compilationKey)) {
                                    res.compilation = item.getString(compilationKey);
                                }
    
                                if (item.has(dateKey)) {
                                    res.date = item.getString(dateKey);
                                }
    
                                if (item.has(genreKey)) {
                                    res.genre = item.getString(genreKey);
                                }
                                
                                break;
                            }
                            case Media_Video:
                            {
                                FrontiaPCSActionInfo.PCSVideoMetaResponse res = new FrontiaPCSActionInfo.PCSVideoMetaResponse();
                                responseValue = res;
    
                                if (item.has(hasThumbnailKey)) {
                                    res.hasthumbnail = item.getBoolean(hasThumbnailKey);
                                }
                                
                                if (item.has(resolutionKey)) {
                                    res.resolution = item.getString(resolutionKey);
                                }
    
                                if (item.has(durationKey)) {
                                    res.duration = item.getLong(durationKey);
                                }
    
                                if (item.has(dateTakenKey)) {
                                    res.dateTaken = item.getLong(dateTakenKey);
                                }
    
                                if (item.has(categoryKey)) {
                                    res.cateogry = item.getString(categoryKey);
                                }
    
                                break;
                            }
                            case Media_Image:
                            {
                                FrontiaPCSActionInfo.PCSImageMetaResponse res = new FrontiaPCSActionInfo.PCSImageMetaResponse();
                                responseValue = res;
    
                                if (item.has(dateTakenKey)) {
                                    res.dateTaken = item.getLong(dateTakenKey);
                                }
    
                                if (item.has(resolutionKey)) {
                                    res.resolution = item.getString(resolutionKey);
                                }
    
                                if (item.has(latitudeKey)) {
                                    res.latitude = item.getDouble(latitudeKey);
                                }
    
                                if (item.has(longitudeKey)) {
                                    res.longtitude = item.getDouble(longitudeKey);
                                }
    
                                break;
                            }
                            // Unknown media gets a plain PCSMetaResponse, which carries only the
                            // type, the status and the common file record set below.
                            default: 
                            {
                                responseValue = new FrontiaPCSActionInfo.PCSMetaResponse();
                                break;
                            }
                        }
                        
                        // Type and success status are set after the switch so that every branch,
                        // including the default one, gets them.
                        responseValue.type = mediaType;
                        responseValue.status.errorCode = 0;
    
                        // The same first element is also read as a file record, so path, size and
                        // times are filled whatever the media type.
                        FrontiaPCSActionInfo.PCSCommonFileInfo fileInfo = parseCommonFileInfoByJSONObject(item);
                        responseValue.commonFileInfo = fileInfo;
                    } else {
                        return null;
                    }
                }
                
                return responseValue;
            } catch (JSONException e) {
                // A JSON error discards any subtype object built so far and returns a plain
                // response whose message holds the error text.
                FrontiaPCSActionInfo.PCSMetaResponse errMsg = new FrontiaPCSActionInfo.PCSMetaResponse();
                errMsg.status.message = e.getMessage();
                return errMsg;
            }
        }
        
        return null;
    }
    
    /**
     * Parses the reply to a recycle restore. The status handling follows the other recycle
     * parsers. request_id is read on both branches. When extra is present, its list array must
     * exist, and the fs_id of each element is collected as a string, in order.
     */
    protected FrontiaPCSActionInfo.PCSRestoreRecycleResponse parseRestoreRecycleResponseBody(PCSRawHTTPResponse rawResponse) {
        FrontiaPCSActionInfo.PCSRestoreRecycleResponse responseValue = new FrontiaPCSActionInfo.PCSRestoreRecycleResponse();
        if (rawResponse != null && rawResponse.response != null) {
            responseValue.status.message = rawResponse.message;

            String respString = null;
            try {
                respString = EntityUtils.toString(rawResponse.response.getEntity());
                if (respString != null && respString.length() > 0) {
                    JSONObject jsonRet = new JSONObject(respString);
                    if (jsonRet != null) {
                        responseValue.status = parseSimplefiedResponse(jsonRet);

                        if (jsonRet.has(FrontiaPCSActionBase.requestIdKey)) {
                            responseValue.requestId = jsonRet.getString(FrontiaPCSActionBase.requestIdKey);
                        }

                        if (jsonRet.has(FrontiaPCSActionBase.extraKey)) {
                            // idList is created before extra's list is read, so a missing list
                            // still leaves an empty idList, while the catch records the message.
                            responseValue.idList = new ArrayList<String>();

                            JSONObject extraObject = jsonRet.getJSONObject(FrontiaPCSActionBase.extraKey);
                            JSONArray itemList = extraObject.getJSONArray(FrontiaPCSActionBase.listKey);

                            for (int i = 0; i < itemList.length(); i++) {
                                JSONObject infoObject = itemList.getJSONObject(i);

                                String fsId = infoObject.getString(FrontiaPCSActionBase.fsIdKey);
                                responseValue.idList.add(fsId);
                            }
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
                responseValue.status.message = e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                responseValue.status.message = e.getMessage();
            } catch (JSONException e) {
                e.printStackTrace();
                responseValue.status.message = e.getMessage();
            }
        }

        return responseValue;
    }

    /**
     * The three parseSimplefiedResponse overloads form a chain: HttpResponse to text, text to
     * JSONObject, JSONObject to status. This overload returns a fresh status for null or empty
     * text, and puts the parser's error in message for malformed JSON.
     */
    protected FrontiaPCSActionInfo.PCSSimplefiedResponse parseSimplefiedResponse(String respString) {
        FrontiaPCSActionInfo.PCSSimplefiedResponse responseValue = new FrontiaPCSActionInfo.PCSSimplefiedResponse();

        if (respString != null && respString.length() > 0) {
            try {
                JSONObject jsonRet = new JSONObject(respString);
                responseValue = parseSimplefiedResponse(jsonRet);
            } catch (JSONException e) {
                responseValue.message = e.getMessage();
            }
        }

        return responseValue;
    }

    /**
     * Reads the body of a reply and passes it to the text overload. A null reply gives a fresh
     * status, and read failures only set the message.
     */
    protected FrontiaPCSActionInfo.PCSSimplefiedResponse parseSimplefiedResponse(HttpResponse response) {
        FrontiaPCSActionInfo.PCSSimplefiedResponse responseValue = new FrontiaPCSActionInfo.PCSSimplefiedResponse();

        if (response != null) {
            String responseString = null;
            try {
                responseString = EntityUtils.toString(response.getEntity());
                responseValue = parseSimplefiedResponse(responseString);
            } catch (ParseException e) {
                responseValue.message = e.getMessage();
            } catch (IOException e) {
                responseValue.message = e.getMessage();
            }
        }

        return responseValue;
    }

    /**
     * The step at the end of the chain, also called directly by the recycle parsers. An error_code
     * sets the code and, when present, error_msg; without it errorCode is 0 and message is left as
     * the fresh object holds it.
     */
    protected FrontiaPCSActionInfo.PCSSimplefiedResponse parseSimplefiedResponse(JSONObject jsonRet) {
        FrontiaPCSActionInfo.PCSSimplefiedResponse responseValue = new FrontiaPCSActionInfo.PCSSimplefiedResponse();

        if (jsonRet != null) {
            try {
                if (jsonRet.has(FrontiaPCSActionBase.errorCodeKey)) {
                    responseValue.errorCode = jsonRet.getInt(FrontiaPCSActionBase.errorCodeKey);

                    if (jsonRet.has(FrontiaPCSActionBase.errorMsgKey)) {
                        responseValue.message = jsonRet.getString(FrontiaPCSActionBase.errorMsgKey);
                    }
                } else {
                    responseValue.errorCode = 0;
                }
            } catch (JSONException e) {
                responseValue.message = e.getMessage();
            }
        }

        return responseValue;
    }
    
    /**
     * Parses the reply to a thumbnail request, which carries only a status. A success reply gets a
     * fixed message, and an error reply gets the server's code and text.
     */
    protected FrontiaPCSActionInfo.PCSThumbnailResponse parseThumbnailResponse(HttpResponse response) {
        FrontiaPCSActionInfo.PCSThumbnailResponse responseValue = new FrontiaPCSActionInfo.PCSThumbnailResponse();

        if (response != null) {
            String responseString = null;
            try {
                responseString = EntityUtils.toString(response.getEntity());

                JSONObject jsonRet = new JSONObject(responseString);
                if (jsonRet != null) {
                    if (jsonRet.has(FrontiaPCSActionBase.errorCodeKey)) {
                        responseValue.status.errorCode = jsonRet.getInt(FrontiaPCSActionBase.errorCodeKey);

                        if (jsonRet.has(FrontiaPCSActionBase.errorMsgKey)) {
                            responseValue.status.message = jsonRet.getString(FrontiaPCSActionBase.errorMsgKey);
                        }
                    } else {
                        responseValue.status.errorCode = 0;
                        // The success branch always sets this fixed text, so callers see a
                        // non-null message on success.
                        responseValue.status.message = "thumbnail generate ok.";
                    }
                }
            } catch (ParseException e) {
                responseValue.status.message = e.getMessage();
            } catch (IOException e) {
                responseValue.status.message = e.getMessage();
            } catch (JSONException e) {
                responseValue.status.message = e.getMessage();
            }
        }

        return responseValue;
    }

    /**
     * Runs the request through HttpRequest.executeHttpRequest and wraps the result. A null request
     * skips execution and returns a wrapper whose response is null, which the recycle parsers
     * treat as nothing to parse. message is never set here.
     */
    protected PCSRawHTTPResponse sendHttpRequest(HttpRequestBase httpRequest) {
        PCSRawHTTPResponse responseValue = new PCSRawHTTPResponse();
        if (httpRequest != null) {
            responseValue.response = HttpRequest.executeHttpRequest(httpRequest);
        }

        return responseValue;
    }

    /**
     * Stores the token for later reads through getAccessToken. No parser uses it, and the value is
     * kept as given, including null.
     */
    public void setAccessToken(String value) {
        accessToken = value;
    }
}
