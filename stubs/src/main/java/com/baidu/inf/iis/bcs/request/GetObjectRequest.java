// Stand-in for the Baidu BCS SDK (no registry serves it): the object to fetch: bucket and name.
package com.baidu.inf.iis.bcs.request;

public class GetObjectRequest {
    private final String mBucket;
    private final String mObject;

    public GetObjectRequest(String bucket, String object) {
        mBucket = bucket;
        mObject = object;
    }

    public String getBucket() {
        return mBucket;
    }

    public String getObject() {
        return mObject;
    }
}
