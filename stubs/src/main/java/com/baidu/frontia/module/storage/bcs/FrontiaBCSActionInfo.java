// Stand-in for the Baidu SDK (no registry serves it): the answers of the Frontia cloud storage
// (BCS) commands, as the BCS commands fill them in.
package com.baidu.frontia.module.storage.bcs;

import org.json.JSONObject;
import com.baidu.frontia.base.impl.FrontiaFileImpl;

import java.util.ArrayList;
import java.util.List;

public class FrontiaBCSActionInfo {
    public static class SimplefiedResponse {
        public int errorCode;
        public String message;
    }

    public static class FileInfoResponse {
        public SimplefiedResponse status = new SimplefiedResponse();
        public FrontiaFileImpl fileWithoutAcl;
    }

    public static class ListInfoResponse {
        public SimplefiedResponse status = new SimplefiedResponse();
        public List<FrontiaFileImpl> list = new ArrayList<>();
        public List<JSONObject> aclList = new ArrayList<>();
    }
}
