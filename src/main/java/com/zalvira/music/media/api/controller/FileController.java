package com.zalvira.music.media.api.controller;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;

import android.text.TextUtils;

import com.zalvira.music.media.api.annation.Controller;
import com.zalvira.music.media.api.annation.RequestMapping;
import com.zalvira.music.media.api.annation.RequestMappingBT;
import com.zalvira.music.media.api.annation.RequestMethod;
import com.zalvira.music.media.api.annation.RequestParam;
import com.zalvira.music.media.api.service.FileService;
import com.zalvira.music.media.api.util.FileUploadHolder;
import com.zalvira.music.media.api.util.FileUtils;
import com.zalvira.music.media.api.util.Utils;
import com.zalvira.music.sdk.util.LogPlus;
import com.zalvira.music.tools.SydaVikApplication;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import com.koushikdutta.async.http.body.MultipartFormDataBody;

@Controller("/file")
public class FileController extends BaseController {

    @RequestMapping(value = "/delete", method = RequestMethod.GET)
    @RequestMappingBT(command = 3)
    public void deleteFileOrDir(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        String path = "";
        if (null != request.getQuery().getString("path")) {
            path = request.getQuery().getString ("path");
        }
        assertIsTrue(!android.text.TextUtils.isEmpty(path), response, "path is empty");
        File file = new File(path);
        LogPlus.i("path " + file.getAbsolutePath());
        if(!file.exists()) {
            writeJSONFailed(response, file.getAbsolutePath() + " path not exists", null);
        } else {
            Utils.deleteFile(file);
            writeJSONSuccess(response, "ok", null);
        }
    }

    @RequestMapping(value = "/list", method = RequestMethod.GET)
    @RequestMappingBT(command = 16389)
    public void list(AsyncHttpServerResponse response, @RequestParam(name = "path", defaultValue = "/") String path) throws IOException {
        writeJSONSuccess(response, "ok", FileService.getInstance().listFiles(path));
    }

    @RequestMapping(value = "/get", method = RequestMethod.GET)
    @RequestMappingBT(command = 4)
    public void serve(AsyncHttpServerResponse response, @RequestParam(name = "path", defaultValue = "") String path) {
        assertIsTrue(!android.text.TextUtils.isEmpty(path), response, "path is empty");
        LogPlus.i("path " + path);
        File file = new File(path);
        assertIsTrue(file.exists(), response, path + " not found");
        response.getHeaders().set("Content-Type", "application/octet-stream");
        response.getHeaders().set("Content-Disposition", "attachment; filename=" + file.getName());
        response.sendFile(file);
    }

    //  获取浏览器上传文件页面
    @RequestMapping(value = "/upload", method = RequestMethod.GET)
    @RequestMappingBT(command = 1)
    public void showUploadForm(AsyncHttpServerResponse response,
                               @RequestParam(name = "path", defaultValue = "/sdcard") String path) throws IOException {
        String content = new String(FileUtils.readFileContent(SydaVikApplication.getInstance
                ().getAssets().open("api_upload.html")), Charset.defaultCharset());
        content = content.replace("{{path}}", path);
        response.send(content);
    }

    /**
     * 上传文件
     */
    @RequestMapping(method = RequestMethod.POST, value = "/upload")
    @RequestMappingBT(command = 2)
    public void uploadFile(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        System.out.println("##上传文件");
        MultipartFormDataBody in = (MultipartFormDataBody) request.getBody();

        FileUploadHolder fileUploadHolder = new FileUploadHolder();

        String[] path = {""};
        String[] fileName = {""};
        in.setMultipartCallback(e -> {
            if (e.isFile()) {
                System.out.println("###是文件");
                System.out.println(e.getFilename());
                String path2 = path[0] + "/" + new File(fileName[0]).getName();
                System.out.println("###fileName:" + path2);
                in.setDataCallback((substitutions, part) -> {
                    if (TextUtils.isEmpty(fileUploadHolder.fileName)) {
                        if (!TextUtils.isEmpty(path2)) {
                            try {
                                Utils.generateReceivedFileAndFileStream(fileUploadHolder, path2);
                            } catch (Exception ex) {
                                writeJSONFailed(response, "操作失败,该目录可能无读写权限", null);
                            }
                        }
                    }

                    if (fileUploadHolder.fileOutPutStream != null) {
                        try {
                            byte[] fileByte = part.getAllByteArray();
                            fileUploadHolder.fileOutPutStream.write(fileByte);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                        part.recycle();
                    }

                });
            }

            if (!e.isFile()) {
                System.out.println("name:" + e.getName());
                if ("path".equals(e.getName())) {
                    in.setDataCallback((substitutions, part) -> {
                        String pathStr = part.readString(Charset.forName("UTF-8"));
                        path[0] = pathStr;
                        System.out.println("###path:" + path[0]);
                    });
                } else if ("fileName".equals(e.getName())) {
                    in.setDataCallback((substitutions, part) -> {
                        String fileNameStr = part.readString(Charset.forName("UTF-8"));
                        fileName[0] = fileNameStr;
                        System.out.println("###表单参数:fileName:" + fileName[0]);
                    });
                }
            }
        });
        request.setEndCallback((Exception error) -> {
            writeJSONSuccess(response, "success", null);
            if (fileUploadHolder.fileOutPutStream != null) {
                try {
                    fileUploadHolder.fileOutPutStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
