// Stand-in for the Baidu SDK (no registry serves it): the worker that would post statistics. There
// is no statistics server, so the worker ends without sending and no answer is handled.
package com.baidu.frontia.base.stat;

import android.content.Context;

import org.apache.http.HttpResponse;

public abstract class UpdaterWorker extends Thread {
    protected final Context context;
    protected final CharSequence url;
    protected final String postData;
    protected final String version;

    public UpdaterWorker(Context context, CharSequence url, String postData, String version) {
        this.context = context;
        this.url = url;
        this.postData = postData;
        this.version = version;
    }

    @Override
    public void run() {
    }

    public abstract void handleDataResponse(HttpResponse response);
}
