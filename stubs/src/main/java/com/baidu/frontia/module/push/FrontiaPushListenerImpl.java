// Stand-in for the Baidu SDK (no registry serves it): the listeners of the push calls, and a
// described message: a listener's onSuccess gets the answer, onFailure the error code and message.
package com.baidu.frontia.module.push;

import org.json.JSONObject;

import java.util.List;

public class FrontiaPushListenerImpl {
    public interface PushMessageListenerImpl {
        void onSuccess(String messageId);

        void onFailure(int errorCode, String errorMessage);
    }

    public interface CommonMessageListenerImpl {
        void onSuccess();

        void onFailure(int errorCode, String errorMessage);
    }

    public interface DescribeMessageListenerImpl {
        void onSuccess(DescribeMessageResult result);

        void onFailure(int errorCode, String errorMessage);
    }

    public interface ListMessageListenerImpl {
        void onSuccess(List<DescribeMessageResult> results);

        void onFailure(int errorCode, String errorMessage);
    }

    public static class DescribeMessageResult {
        private String mId;
        private String mChannelId;
        private String mUserId;
        private String mTag;
        private FrontiaPushUtilImpl.TriggerImpl mTrigger;
        private FrontiaPushUtilImpl.MessageContentImpl mMessage;
        private JSONObject mExtras;

        public String getId() { return mId; }
        public String getChannelId() { return mChannelId; }
        public String getUserId() { return mUserId; }
        public String getTag() { return mTag; }
        public FrontiaPushUtilImpl.TriggerImpl getTrigger() { return mTrigger; }
        public FrontiaPushUtilImpl.MessageContentImpl getMessage() { return mMessage; }
        public JSONObject getExtras() { return mExtras; }
    }
}
