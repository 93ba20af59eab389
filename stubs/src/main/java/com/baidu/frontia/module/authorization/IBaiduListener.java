// Stand-in for the Baidu SDK (no registry serves it): the listener of a Baidu social call. onComplete
// gets the answer (none, a JSON object or a JSON array), onError the error and onCancel the
// cancellation; each does nothing unless the app overrides it.
package com.baidu.frontia.module.authorization;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class IBaiduListener {
    public void onCancel() {
    }

    public void onComplete() {
    }

    public void onComplete(JSONArray result) {
    }

    public void onComplete(JSONObject result) {
    }

    public void onError(BaiduException error) {
    }
}
