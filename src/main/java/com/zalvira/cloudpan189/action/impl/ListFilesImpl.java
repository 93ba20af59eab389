/*
 * Lists one folder through the open file-listing endpoint and converts the reply into the app's
 * common ActionInfo listing. listFiles sends the request parameters' string form with the access
 * token and parses the JSON with Gson. It then copies folders and then files into CommonFileInfo
 * entries, marking folders as directories with subfolders. getTime turns the service's date
 * strings into epoch milliseconds for cTime.
 */
package com.zalvira.cloudpan189.action.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.zalvira.cloudpan189.action.IListFiles;
import com.zalvira.cloudpan189.entity.action.ActionInfo;
import com.zalvira.cloudpan189.entity.request.ListFilesParams;
import com.zalvira.cloudpan189.entity.response.ListFilesResponse;
import com.zalvira.cloudpan189.util.Api;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListFilesImpl implements IListFiles {
    private final Gson gson = new Gson();

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone. For example, "1970-01-01
     * 00:00:01" gives 1000 only when that zone is UTC. Null or unparseable input is caught and
     * yields 0. Building a formatter per call avoids sharing a SimpleDateFormat, which is not
     * thread-safe.
     */
    public static long getTime(String s) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = dateFormat.parse(s);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public ActionInfo.ListInfoResponse listFiles(String sessionKey, ListFilesParams listFilesParams) {
        String params = listFilesParams.toString();
        Log.d("cloud189 req", "req:" + params);
        String resp = Api.getInstance().sendHttpRequestWithAccessToken(0, "https://api.cloud.189.cn/open/file/listFiles.action", params);
        Log.d("cloud189 resp", "resp:" + resp);
        ListFilesResponse listFilesResponse = gson.fromJson(resp, ListFilesResponse.class);
        ActionInfo.ListInfoResponse listInfoResponse = new ActionInfo.ListInfoResponse();
        // The list is allocated before any check, so callers get a non-null list even on the error
        // path.
        listInfoResponse.list = new ArrayList<>();
        if (listFilesResponse == null) {
            listInfoResponse.status.errorCode = -1;
            listInfoResponse.status.message = "error";
            return listInfoResponse;
        }
        // When fileListAO is missing, the list stays empty but the status still copies resCode and
        // resMessage from the reply.
        ListFilesResponse.FileListAODTO fileListAODTO = listFilesResponse.getFileListAO();
        if (fileListAODTO != null) {
            List<ListFilesResponse.FileListAODTO.FolderListDTO> folderListDTOS = fileListAODTO.getFolderList();
            List<ListFilesResponse.FileListAODTO.FileListDTO>  fileListDTOS = fileListAODTO.getFileList();
            if (folderListDTOS != null) {
                for (ListFilesResponse.FileListAODTO.FolderListDTO file : folderListDTOS) {
                    ActionInfo.CommonFileInfo commonFileInfo = new ActionInfo.CommonFileInfo();
                    commonFileInfo.path = file.getName();
                    commonFileInfo.cTime = getTime(file.getCreateDate());
                    commonFileInfo.fsId = file.getId();
                    commonFileInfo.isDir = true;
                    // Folders take their parent id from the reply, while files below take it from
                    // the requested folderId.
                    commonFileInfo.parentId = String.valueOf(file.getParentId());
                    commonFileInfo.hasSubFolder = true;
                    // mTime is 0 for every entry; only cTime is filled from the reply.
                    commonFileInfo.mTime = 0;
                    commonFileInfo.size = fileListAODTO.getCount().intValue();

                    listInfoResponse.list.add(commonFileInfo);
                }
            }
            if (fileListDTOS != null) {
                for (ListFilesResponse.FileListAODTO.FileListDTO file : fileListDTOS) {
                    ActionInfo.CommonFileInfo commonFileInfo = new ActionInfo.CommonFileInfo();
                    commonFileInfo.path = file.getName();
                    commonFileInfo.cTime = getTime(file.getCreateDate());
                    commonFileInfo.fsId = file.getId();
                    commonFileInfo.parentId = listFilesParams.folderId;
                    commonFileInfo.isDir = false;
                    commonFileInfo.hasSubFolder = false;
                    commonFileInfo.mTime = 0;
                    commonFileInfo.size = file.getSize();

                    listInfoResponse.list.add(commonFileInfo);
                }
            }

        }

        // The status comes from the reply even when entries were mapped, so callers must check
        // errorCode rather than whether the list is empty.
        listInfoResponse.status.errorCode = listFilesResponse.getResCode();
        listInfoResponse.status.message = listFilesResponse.getResMessage();
        return listInfoResponse;
    }
}
