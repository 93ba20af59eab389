// Stand-in for the Baidu SDK (no registry serves it): uploads a file to the Frontia cloud storage
// through the Frontia command.
package com.baidu.frontia.module.storage.bcs;

import com.baidu.frontia.base.impl.FrontiaCmd;
import com.baidu.frontia.base.impl.FrontiaFileImpl;
import com.baidu.frontia.module.storage.bcs.FrontiaBCSActionInfo.FileInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

class PutObjectCmd extends FrontiaBCSCmd {
    private final String mLocalPath;
    private final String mRemotePath;
    private final JSONObject mAcls;
    private final FrontiaBCSStatusListener mListener;

    PutObjectCmd(String localPath, String remotePath, JSONObject acls, FrontiaBCSStatusListener listener) {
        mLocalPath = localPath;
        mRemotePath = remotePath;
        mAcls = acls;
        mListener = listener;
    }

    @Override
    public Object getResult() {
        return putObject();
    }

    public FileInfoResponse putObject() {
        FileInfoResponse res = new FileInfoResponse();
        File local = new File(mLocalPath);
        if (!local.isFile()) {
            res.status.errorCode = -1;
            res.status.message = "no such file: " + mLocalPath;
            return res;
        }
        try {
            JSONObject params = new JSONObject().put("method", "put").put("object", mRemotePath)
                    .put("size", local.length());
            if (mAcls != null) {
                params.put("acl", mAcls);
            }
            FrontiaCmd.CmdResult cmdRes = getCmd().exec(params);
            if (cmdRes.errorOccur()) {
                res.status.errorCode = cmdRes.getErrorCode();
                res.status.message = cmdRes.getErrorMessage();
            } else {
                res.fileWithoutAcl = new FrontiaFileImpl();
                res.fileWithoutAcl.setRemotePath(mRemotePath);
                res.fileWithoutAcl.setNativePath(mLocalPath);
                res.fileWithoutAcl.setSize(local.length());
            }
        } catch (JSONException e) {
            res.status.errorCode = -1;
            res.status.message = e.getMessage();
        }
        return res;
    }
}
