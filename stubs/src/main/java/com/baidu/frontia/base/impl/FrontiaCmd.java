// Stand-in for the Baidu SDK (no registry serves it): a command to the Frontia service. The service
// can't be reached, so every command ends with an error result.
package com.baidu.frontia.base.impl;

import org.json.JSONObject;

public class FrontiaCmd {
    private static final int ERROR_UNAVAILABLE = -1;
    private final String mUrl;
    private final String mApiKey;
    private String mRequestOwner;

    public FrontiaCmd(String url, String apiKey) {
        mUrl = url;
        mApiKey = apiKey;
    }

    public void setRequesOwner(String requester) {
        mRequestOwner = requester;
    }

    public CmdResult exec(JSONObject body) {
        return new CmdResult(ERROR_UNAVAILABLE, "the Frontia service is not available", new JSONObject());
    }

    public static class CmdResult {
        private final int mErrorCode;
        private final String mErrorMessage;
        private final JSONObject mResponse;

        public CmdResult(int errorCode, String errorMessage, JSONObject response) {
            mErrorCode = errorCode;
            mErrorMessage = errorMessage;
            mResponse = response;
        }

        public boolean errorOccur() {
            return mErrorCode != 0;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public String getErrorMessage() {
            return mErrorMessage;
        }

        public JSONObject getResponse() {
            return mResponse;
        }
    }
}
