/*
 * Runs one embedded HTTP server on a fixed port with two kinds of routes: controller methods found
 * by scanning a package, and a file browser under /static rooted at a given directory. start
 * registers the controller routes, then the static route, and then listens; calling start again
 * while the server is running only logs. Controller handlers bind query parameters to method
 * arguments by reflection and answer any failure with a JSON error body. The static handler
 * renders directories as HTML from an asset template or streams files with long cache headers. The
 * server object lives in a static field, is created lazily and is shared across start and stop.
 */
package com.zalvira.music.media.api;

import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.zalvira.music.media.api.annation.RequestMethod;
import com.zalvira.music.media.api.annation.RequestParam;
import com.zalvira.music.media.api.controller.BaseController;
import com.zalvira.music.media.api.util.FileUtils;
import com.zalvira.music.media.api.util.RequestMappingUtil;
import com.zalvira.music.media.api.util.Utils;
import com.zalvira.music.sdk.util.LogPlus;
import com.zalvira.music.tools.ResourcesUtil;
import com.zalvira.music.tools.SydaVikApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.koushikdutta.async.AsyncServer;
import com.zalvira.music.R;

public class MediaServer {
    /**
     * Read only at listen time, so a change takes effect only if made before start.
     */
    public static int HTTP_SERVER_PORT =  19988;

    /**
     * The instance is created once, on the first call, when the JVM initializes InstanceHolder.
     */
    public static MediaServer getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Shared by every route registration and by stop; getHttpServer creates it on first use.
     */
    private static AsyncHttpServer _httpServer;
    /**
     * Set only after listen returns without throwing; cleared by stop.
     */
    private boolean isStarted;

    public static final class InstanceHolder {
        private static final MediaServer instance = new MediaServer();

        private InstanceHolder() {
        }
    }

    public static final String staticFileRouterPrefix = "/static";
    /**
     * Set by createHttpServer and used only to build the path carried by the Upload links.
     */
    private String staticRootFilesDir = ".";

    /**
     * Scans "<application package>.media.api.controller" through RequestMappingUtil. For each
     * router and each declared method value it registers a handler on the router's regex, but only
     * for the lowercase values "get" and "post"; any other value registers nothing.
     */
    private static void scanController(AsyncHttpServer httpServer) {
        String packageName = SydaVikApplication.getInstance().getPackageName();
        String scanPackage = packageName + ".media.api.controller";
        List<RequestMappingUtil.ReqRouter> reqRouters = RequestMappingUtil.scan(SydaVikApplication.getInstance(), scanPackage);

        // Answers an OPTIONS request on the login path with status 200 and an empty JSON object,
        // without calling a controller.
        httpServer.addAction("OPTIONS", "/user/login", (request, response) -> {
            response.code(200);
            response.send("{}");
            response.end();
        });

        for (RequestMappingUtil.ReqRouter reqRouter : reqRouters) {
            LogPlus.d("###reqRouter name:" + reqRouter.getRouterRegex());
            for (RequestMethod itMethod : reqRouter.getActionMethod()) {
                if ("get".equals(itMethod.value)) {
                    httpServer.get(reqRouter.getRouterRegex(), (request, response) -> {
                        try {
                            allowCrossOrigin(request, response);

                            // Start time, used only for the duration in the log line after the
                            // call.
                            long currentTimeMillis = System.currentTimeMillis();
                            RequestMappingUtil.ReqRouter r = reqRouter;
                            Method javaMethod = r.getControllerMethod();
                            // A method with no parameters is invoked with no arguments.
                            if (javaMethod.getParameterTypes().length == 0) {
                                javaMethod.invoke(r.getController());
                            } else {
                                List<Object> params = new ArrayList<>();
                                Class<?>[] paramTypes = javaMethod.getParameterTypes();
                                Annotation[][] paramAnnotations = javaMethod.getParameterAnnotations();
                                // Arguments are built in declaration order. A @RequestParam
                                // parameter reads the query value by name, falls back to its
                                // default when the value is absent, and is converted for String,
                                // int/Integer and long/Long; e.g. name "page" with default "1"
                                // gives 3 for ?page=3 and 1 when page is missing, while a
                                // non-numeric value throws and ends in the catch below.
                                for (int i = 0; i < paramTypes.length; i++) {
                                    Class<?> pType = paramTypes[i];
                                    System.out.println("###parameter index: " + i + " type: " + pType + " annotation requestParam: " + findRequestParam(paramAnnotations[i]));
                                    RequestParam annotation = findRequestParam(paramAnnotations[i]);
                                    if (annotation != null) {
                                        String parameterValue = request.getQuery().getString(annotation.name());
                                        if (pType == String.class) {
                                            if (parameterValue == null) {
                                                parameterValue = annotation.defaultValue();
                                            }
                                            params.add(parameterValue);
                                        } else if (pType == int.class || pType == Integer.class) {
                                            if (parameterValue == null) {
                                                parameterValue = annotation.defaultValue();
                                            }
                                            params.add(Integer.parseInt(parameterValue));
                                        } else if (pType == long.class || pType == Long.class) {
                                            if (parameterValue == null) {
                                                parameterValue = annotation.defaultValue();
                                            }
                                            params.add(Long.parseLong(parameterValue));
                                        }
                                    } else if (pType.isAssignableFrom(AsyncHttpServerRequest.class)){
                                        params.add(request);
                                    } else if (pType.isAssignableFrom(AsyncHttpServerResponse.class)){
                                        params.add(response);
                                    }
                                }
                                // Reflection wraps anything the controller throws in
                                // InvocationTargetException, which is why the catch reports
                                // getCause() when it is present.
                                r.getControllerMethod().invoke(r.getController(), params.toArray());
                            }
                            LogPlus.d("###request:method:get,path:" + request.getPath() + " ,javaMethod:" + javaMethod + ",take:" + (System.currentTimeMillis() - currentTimeMillis) + "ms,Origin:" + request.getHeaders().get("Origin"));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            response.send("application/json", JSON.toJSONString(new BaseController.ApiResponse(1000, (e.getCause() != null ? e.getCause() : e).getMessage(), null), SerializerFeature.DisableCircularReferenceDetect));
                        }
                    });
                }
                if ("post".equals(itMethod.value)) {
                    // Binds arguments the same way as the GET handler, so annotated values still
                    // come from the query string and not from the request body.
                    httpServer.post(reqRouter.getRouterRegex(), (request, response) -> {
                        try {
                            allowCrossOrigin(request, response);
                            long currentTimeMillis = System.currentTimeMillis();
                            RequestMappingUtil.ReqRouter r = reqRouter;
                            BaseController itController = r.getController();
                            Method javaMethod = r.getControllerMethod();
                            if (javaMethod.getParameterTypes().length == 0) {
                                reqRouter.getControllerMethod().invoke(itController);
                            } else {
                                List<Object> params = new ArrayList<>();
                                Class<?>[] paramTypes = javaMethod.getParameterTypes();
                                Annotation[][] paramAnnotations = javaMethod.getParameterAnnotations();
                                for (int i = 0; i < paramTypes.length; i++) {
                                    Class<?> pType = paramTypes[i];
                                    System.out.println("###parameter index: " + i + " type: " + pType + " annotation requestParam: " + findRequestParam(paramAnnotations[i]));
                                    RequestParam annotation = findRequestParam(paramAnnotations[i]);
                                    if (annotation != null) {
                                        String parameterValue = request.getQuery().getString(annotation.name());
                                        if (pType == String.class) {
                                            if (parameterValue == null) {
                                                parameterValue = annotation.defaultValue();
                                            }
                                            params.add(parameterValue);
                                        } else if (pType == int.class || pType == Integer.class) {
                                            if (parameterValue == null) {
                                                parameterValue = annotation.defaultValue();
                                            }
                                            params.add(Integer.parseInt(parameterValue));
                                        } else if (pType == long.class || pType == Long.class) {
                                            if (parameterValue == null) {
                                                parameterValue = annotation.defaultValue();
                                            }
                                            params.add(Long.parseLong(parameterValue));
                                        }
                                    } else if (pType.isAssignableFrom(AsyncHttpServerRequest.class)){
                                        params.add(request);
                                    } else if (pType.isAssignableFrom(AsyncHttpServerResponse.class)){
                                        params.add(response);
                                    }
                                }
                                reqRouter.getControllerMethod().invoke(reqRouter.getController(), params.toArray());
                            }
                            LogPlus.d("###请求:method:post,path:" + request.getPath() + ",take:" + (System.currentTimeMillis() - currentTimeMillis) + "ms,Origin:" + request.getHeaders().get("Origin"));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            response.send("application/json", JSON.toJSONString(new BaseController.ApiResponse(1000, (e.getCause() != null ? e.getCause() : e).getMessage(), null), SerializerFeature.DisableCircularReferenceDetect));
                        }
                    });
                }
            }
        }
    }

    private static void allowCrossOrigin(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        // Echoes the request's Host header back as the allowed origin with an http scheme; with
        // credentials allowed, a browser accepts only a specific origin and not a wildcard.
        response.getHeaders().add("Access-Control-Allow-Origin", "http://" + request.getHeaders().get("Host"));
        response.getHeaders().add("Access-Control-Allow-Methods", "OPTIONS,POST,GET,PUT,DELETE");
        response.getHeaders().add("Access-Control-Allow-Credentials", "true");
        response.getHeaders().add("Access-Control-Allow-Headers", "Origin,Content-Type,Accept,token,X-Requested-With");
    }

    private static String getContentTypeByResourceName(String path) {
        // Picks the content type from the file name's extension through AsyncHttpServer's lookup
        // table.
        return AsyncHttpServer.getContentType(path);
    }

    /**
     * Returns the first RequestParam among one parameter's annotations, or null if it has none.
     */
    private static RequestParam findRequestParam(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof RequestParam) {
                return (RequestParam) annotation;
            }
        }
        return null;
    }

    /**
     * Canonical paths resolve ".", ".." and symbolic links before comparing. The separator
     * appended to the base keeps a sibling that shares the prefix outside: with base /data/music,
     * the target /data/music2/x does not start with "/data/music/". An IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Registers a GET handler that maps the part of the path after /static onto dirFile. It
     * answers 404 for paths outside dirFile, an explorer page with a message for unreadable paths,
     * an HTML listing for directories (404 when indexing is off), a stream for regular files, and
     * 404 otherwise.
     */
    private void directory(String regex, File dirFile, boolean enableIndexing) {
        AsyncHttpServer httpServer = this.getHttpServer();

        httpServer.addAction("GET",regex, (request,response) -> {
            // E.g. "/static/Music/a%20b.mp3" becomes "/Music/a%20b.mp3", which decodes to
            // "/Music/a b.mp3"; "/static" alone becomes "", which resolves to dirFile itself.
            String filePath = request.getPath().substring(staticFileRouterPrefix.length());
            try {
                // URLDecoder also turns '+' into a space; if decoding fails, the raw path is kept.
                filePath = URLDecoder.decode(filePath,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            File currFile = new File(dirFile, filePath);
            // The check runs on the decoded path, so percent-encoded dot segments are already
            // resolved when the canonical paths are compared.
            if (!isInsideDir(dirFile, currFile)) {
                response.code(404);
                response.end();
                return;
            }
            // File.canRead is also false for a path that does not exist, so a missing file gets
            // this page with a 200 status rather than a 404.
            if (!currFile.canRead()) {
                response.setContentType("text/html");
                String responseText;
                try {
                    // The page is the asset template with its {{MAIN_CONTENT}} marker replaced; if
                    // the asset cannot be read, the body ends up empty.
                    responseText = new String(FileUtils.readFileContent(SydaVikApplication.getInstance().getAssets()
                            .open("api_file_explorer.html")), Charset.defaultCharset());
                } catch (IOException e) {
                    e.printStackTrace();
                    responseText = "";
                }


                StringBuilder regionBuf = new StringBuilder();
                // Breadcrumbs: "/Music/Rock" splits into "", "Music" and "Rock", which give the
                // links /static/, /static/Music and /static/Music/Rock; the replace call turns the
                // "//Music" built for the second step into "/Music".
                if (filePath.contains("/")) {
                    String yokoSplit = "<div style='overflow-x: scroll;'>";
                    regionBuf.append(yokoSplit);
                    String[] split = filePath.split("/");
                    for (int i = 0; i < split.length; i++) {
                        StringBuilder itRegion = new StringBuilder();
                        for (int i1 = 0; i1 <= i; i1++) {
                            itRegion.append("/").append(split[i1]);
                        }
                        itRegion = new StringBuilder(itRegion.toString().replace("//", "/"));
                        String itBreadcrumb = "<span style='background-color: rgba(200,200,0,100);border-radius: 5px;padding: 2px;'><a href='" + staticFileRouterPrefix + TextUtils.htmlEncode(itRegion.toString()) + "'>/" + TextUtils.htmlEncode(split[i]) + "</a></span>&nbsp;";
                        regionBuf.append(itBreadcrumb);
                    }
                    yokoSplit = "</div><br/>";
                    regionBuf.append(yokoSplit);
                }
                // The upload path joins the root directory string with the relative path and is
                // HTML-escaped, not URL-encoded.
                String uploadBtn = "<span style='float:right;'><a href='/file/upload?path=" + TextUtils.htmlEncode(staticRootFilesDir + filePath) + "'>Upload</a></span><br/>";
                regionBuf.append(uploadBtn);

                ResourcesUtil resourcesUtil = ResourcesUtil.getInstance();
                Resources rs = resourcesUtil.getResources(SydaVikApplication.getInstance());
                // The message text comes from the resources that ResourcesUtil returns for the
                // application.
                String ji = rs.getString(R.string.content_is_unreadable);
                regionBuf.append(ji);
                response.send(responseText.replace("{{MAIN_CONTENT}}",regionBuf.toString()));
                return;
            }

            if (currFile.isDirectory()) {
                if (enableIndexing) {
                    ArrayList<File> dirFiles = new ArrayList<>();
                    ArrayList<File> fileList = new ArrayList<File>();
                    // Subdirectories and files are collected into separate lists so that folders
                    // can be listed first.
                    for (File listFile : currFile.listFiles()) {
                        if (listFile.isDirectory()) {
                            dirFiles.add(listFile);
                        } else {
                            fileList.add(listFile);
                        }
                    }

                    // Comparator.comparing needs API 24; on older releases both lists keep the
                    // order that listFiles returned, and on newer ones names are sorted in
                    // case-sensitive String order.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Collections.sort(dirFiles, Comparator.comparing(File::getName));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Collections.sort(fileList, Comparator.comparing(File::getName));
                    }

                    fileList.addAll(0, dirFiles);

                    String nowPathText = filePath;
                    // At the root the path becomes "", so child links come out as "/static/name"
                    // and not "/static//name".
                    if ("/".equals(filePath)) {
                        nowPathText = "";
                    }

                    StringBuilder builder = new StringBuilder();
                    if (nowPathText.contains("/")) {
                        String yokoSplit = "<div style='overflow-x: scroll;'>";
                        builder.append(yokoSplit);
                        String[] split = nowPathText.split("/");
                        for (int i = 0; i < split.length; i++) {
                            StringBuilder itRegion = new StringBuilder();
                            for (int i1 = 0; i1 <= i; i1++) {
                                itRegion.append("/").append(split[i1]);
                            }
                            itRegion = new StringBuilder(itRegion.toString().replace("//", "/"));
                            String itBreadcrumb = "<span style='background-color: rgba(200,200,0,100);border-radius: 5px;padding: 2px;'><a href='" + staticFileRouterPrefix + TextUtils.htmlEncode(itRegion.toString()) + "'>/" + TextUtils.htmlEncode(split[i]) + "</a></span>&nbsp;";
                            builder.append(itBreadcrumb);
                        }
                        yokoSplit = "</div><br/>";
                        builder.append(yokoSplit);
                    }
                    String uploadBtn = "<span style='float:right;'><a href='/file/upload?path=" + TextUtils.htmlEncode(staticRootFilesDir + nowPathText) + "'>Upload</a></span><br/>";
                    builder.append(uploadBtn);
                    for (File file : fileList) {
                        StringBuilder childEltBuf = new StringBuilder();
                        childEltBuf.append("<span>");
                        String eltStr = "<a href='" + staticFileRouterPrefix + TextUtils.htmlEncode(nowPathText + "/" + file.getName()) + "'>" + TextUtils.htmlEncode(file.getName()) + "</a></span>";
                        String fileInfo = "<span style='float:right;'>";

                        // Shows only the time of day, in a fixed GMT+8 zone whatever the device's
                        // own zone is.
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);//SimpleDateFormat 不是个线程安全的类
                        TimeZone tz = TimeZone.getTimeZone("GMT+8");///设置时区为东8区
                        formatter.setTimeZone(tz);
                        String modifiedTime = formatter.format(file.lastModified());

                        // Each row shows a human-readable size from File.length followed by the
                        // modification time.
                        fileInfo = fileInfo + Utils.humanFileSize(file.length());
                        fileInfo = fileInfo + " -- " + modifiedTime;
                        fileInfo = fileInfo + "</span>";
                        childEltBuf.append(eltStr).append(fileInfo).append("<br/>");
                        builder.append(childEltBuf);
                    }

                    String value = builder.toString();
                    String responseText;
                    try {
                        responseText = new String(FileUtils.readFileContent(SydaVikApplication.getInstance().getAssets()
                                .open("api_file_explorer.html")), Charset.defaultCharset());
                    } catch (IOException e) {
                        e.printStackTrace();
                        responseText = "";
                    }
                    responseText = responseText.replace("{{MAIN_CONTENT}}",value);

                    response.setContentType("text/html");
                    response.send(responseText);
                } else {
                    response.code(404);
                    response.end();
                }
            } else if (currFile.isFile()){
                try {
                    LogPlus.d("###请求文件,path:" + filePath + ",file:" + currFile.getName());
                    // The stream is handed to sendStream together with the file length; max-age
                    // 31536000 s is 365 days, and the Expires header is a fixed far-future date.
                    final FileInputStream is = new FileInputStream(currFile);
                    response.code(200);
                    //设置缓存最大时长
                    response.getHeaders().add("Cache-Control","max-age=31536000");
                    response.getHeaders().add("Expires","Thu, 31 Dec 2037 23:59:59 GMT");
                    response.setContentType(getContentTypeByResourceName(currFile.getName()));
                    response.sendStream(is, currFile.length());
                } catch (FileNotFoundException e) {
                    response.code(404);
                    response.end();
                } catch (Exception e) {
                    response.code(500);
                    response.end();
                }
            } else {
                response.code(404);
                response.end();
            }
        });
    }

    /**
     * Order: record the root, register controller routes, add the /static route, set the error
     * callback, then listen. If listen throws, the error is only printed and isStarted stays
     * false.
     */
    private void createHttpServer(String rootFilesDir) {
        if (isStarted) {
            LogPlus.d("MediaServer is started!");
            return;
        }
        staticRootFilesDir = rootFilesDir;
        AsyncHttpServer httpServer = this.getHttpServer();
        scanController(httpServer);
        directory(staticFileRouterPrefix + ".*", new File(rootFilesDir), true);
        // Server errors are only logged.
        httpServer.setErrorCallback(ex -> LogPlus.d("An error occurred" + ex));
        try {
            AsyncHttpServer httpServer1 = getHttpServer();
            int port = HTTP_SERVER_PORT;
            // Listens on the shared default AsyncServer event loop.
            httpServer1.listen(AsyncServer.getDefault(), port);
            isStarted = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the first call and then reused across start and stop.
     */
    private AsyncHttpServer getHttpServer() {
        if (_httpServer == null) {
            _httpServer = new AsyncHttpServer();
        }
        return _httpServer;
    }

    public void start(String rootFilesDir) {
        createHttpServer(rootFilesDir);
    }

    /**
     * The server object is stopped but kept, and isStarted is cleared, so the next start goes
     * through createHttpServer again.
     */
    public void stop() {
        if (_httpServer != null) {
            _httpServer.stop();
        }
        isStarted = false;
    }

    /**
     * Private, so the only instance is the one held by InstanceHolder.
     */
    private MediaServer() {
    }
}
