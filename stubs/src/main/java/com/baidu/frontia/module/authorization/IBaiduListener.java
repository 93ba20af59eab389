// Stand-in for the Baidu SDK (no registry serves it): the listener of a Baidu social call. The method names are the
// shrunk ones that the app implements: d gets a JSON object answer, c a JSON array answer, e the
// error, a and b the cancellation; each does nothing unless the app overrides it.
package com.baidu.frontia.module.authorization;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class IBaiduListener {
    public void a() {
    }

    public void b() {
    }

    public void c(JSONArray result) {
    }

    public void d(JSONObject result) {
    }

    public void e(BaiduException error) {
    }
}
