/*
 * Sends a delete request for one remote object through the command channel from FrontiaBCSCmd. It
 * packs the outcome into a FileInfoResponse: either the command's error code and message, or code
 * 0 with a file record that carries only the deleted path.
 */
package com.baidu.frontia.module.storage.bcs;

import com.baidu.frontia.base.impl.FrontiaCmd;
import com.baidu.frontia.base.impl.FrontiaFileImpl;
import com.baidu.frontia.module.storage.bcs.FrontiaBCSActionInfo.FileInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteObjectCmd extends FrontiaBCSCmd {
    private static final String CMD_NAME = "BCSDeleteObjectCmd";

    private String objectPath;

    private boolean hasObjectPath;

    public DeleteObjectCmd(String path) {
        objectPath = path;
        // True only for a non-null, non-empty path.
        hasObjectPath = objectPath != null
                && objectPath.length() > 0 ? true : false;
    }

    @Override
    public Object getResult() {
        return deleteObject();
    }

    public FileInfoResponse deleteObject() {
        FileInfoResponse res = new FileInfoResponse();
        try {
            JSONObject params = new JSONObject();
            params.put("method", "delete");
            params.put("object", objectPath);

            FrontiaCmd.CmdResult cmdRes = getCmd().exec(params);
            // A failed command passes its own error code and message through unchanged.
            if (cmdRes.errorOccur()) {
                res.status.errorCode = cmdRes.getErrorCode();
                res.status.message = cmdRes.getErrorMessage();
            } else {
                res.status.errorCode = 0;
                res.fileWithoutAcl = new FrontiaFileImpl();
                // The record holds the requested path, which DeleteTask reports back to its
                // listener.
                res.fileWithoutAcl.setRemotePath(objectPath);
            }
        } catch (JSONException exc) {
            // A failure while building the JSON request becomes code -1 with the exception text.
            res.status.errorCode = -1;
            res.status.message = exc.getMessage();
        }

        return res;
    }
}
