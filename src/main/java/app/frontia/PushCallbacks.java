/*
 * Declares the callbacks that push requests report through, each pairing a typed success with an
 * error code and message. DescribeMessageInfo wraps one described push message from the SDK and
 * reads every field from it on demand.
 */
package app.frontia;

import com.baidu.frontia.module.push.FrontiaPushListenerImpl;

import java.util.List;

import org.json.JSONObject;

public interface PushCallbacks {

    public interface StringCallback {
        public void onSuccess(String message);
        public void onError(int errorCode, String errorMessage);
    }

    public interface DescribeCallback {
        public void onSuccess(DescribeMessageInfo msg);
        public void onError(int errorCode, String errorMessage);
    }

    public interface VoidCallback {
        public void onSuccess();
        public void onError(int errorCode, String errorMessage);
    }

    public interface DescribeListCallback {
        public void onSuccess(List<DescribeMessageInfo> msgs);
        public void onError(int errorCode, String errorMessage);
    }

    public class DescribeMessageInfo {
        public FrontiaPushListenerImpl.DescribeMessageResult message = null;

        public DescribeMessageInfo(FrontiaPushListenerImpl.DescribeMessageResult message) {
            this.message = message;
        }

        public String getId() {
            return message.getId();
        }

        public String getChannelId() {
            return message.getChannelId();
        }

        public String getUserId() {
            return message.getUserId();
        }

        public String getTag() {
            return message.getTag();
        }

        /**
         * Builds a new TriggerInfo wrapper on every call, so repeated calls give distinct objects
         * over whatever the SDK result returns; getMessage below works the same way.
         */
        public PushModels.TriggerInfo getTrigger() {
            return new PushModels.TriggerInfo(message.getTrigger());
        }

        public PushModels.MessageContent getMessage() {
            return new PushModels.MessageContent(message.getMessage());
        }

        /**
         * Returns the SDK's JSONObject as given, with no wrapper around it.
         */
        public JSONObject getExtras() {
            return message.getExtras();
        }
    }
}
