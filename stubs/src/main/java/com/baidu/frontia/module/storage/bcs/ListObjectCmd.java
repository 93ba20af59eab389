// Stand-in for the Baidu SDK (no registry serves it): lists the objects of the Frontia cloud
// storage through the Frontia command; each answer entry gives a file and its access list.
package com.baidu.frontia.module.storage.bcs;

import com.baidu.frontia.base.impl.FrontiaCmd;
import com.baidu.frontia.base.impl.FrontiaFileImpl;
import com.baidu.frontia.module.storage.bcs.FrontiaBCSActionInfo.ListInfoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ListObjectCmd extends FrontiaBCSCmd {
    @Override
    public Object getResult() {
        return listObjects();
    }

    public ListInfoResponse listObjects() {
        ListInfoResponse res = new ListInfoResponse();
        try {
            FrontiaCmd.CmdResult cmdRes = getCmd().exec(new JSONObject().put("method", "list"));
            if (cmdRes.errorOccur()) {
                res.status.errorCode = cmdRes.getErrorCode();
                res.status.message = cmdRes.getErrorMessage();
                return res;
            }
            JSONArray objects = cmdRes.getResponse().optJSONArray("object_list");
            for (int i = 0; objects != null && i < objects.length(); i++) {
                JSONObject object = objects.getJSONObject(i);
                FrontiaFileImpl file = new FrontiaFileImpl();
                file.setRemotePath(object.optString("object"));
                file.setIsDir(object.optBoolean("is_dir"));
                file.setSize(object.optLong("size"));
                file.setMD5(object.optString("content_md5"));
                file.setModifyTime(object.optLong("mdatetime") * 1000L);
                res.list.add(file);
                res.aclList.add(object.optJSONObject("acl") != null ? object.optJSONObject("acl") : new JSONObject());
            }
        } catch (JSONException e) {
            res.status.errorCode = -1;
            res.status.message = e.getMessage();
        }
        return res;
    }
}
