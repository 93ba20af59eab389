// Stand-in for the Baidu SDK (no registry serves it): the Baidu push service. It can't be reached:
// no message is pushed, replaced, removed, described or listed (each call ends with the listener's
// error), and tags and LBS settings go nowhere.
package com.baidu.frontia.module.push;

import android.content.Context;

import com.baidu.frontia.module.push.FrontiaPushListenerImpl.*;
import com.baidu.frontia.module.push.FrontiaPushUtilImpl.MessageContentImpl;
import com.baidu.frontia.module.push.FrontiaPushUtilImpl.TriggerImpl;

import org.json.JSONObject;

import java.util.List;

public class FrontiaPushImpl {
    private static final int ERROR_UNAVAILABLE = -1;
    private static final String MESSAGE = "the Baidu push service is not available";
    private String mApiKey;

    public FrontiaPushImpl(Context context) {
    }

    public void init(String apiKey) { mApiKey = apiKey; }
    public void start() { }
    public void start(String channelId) { }
    public void setTags(List<String> tags) { }
    public void deleteTags(List<String> tags) { }
    public void listTags() { }
    public void enableLbs() { }
    public void disableLbs() { }

    public void pushMessage(MessageContentImpl msg, PushMessageListenerImpl l) { l.onFailure(ERROR_UNAVAILABLE, MESSAGE); }
    public void pushMessage(TriggerImpl t, MessageContentImpl msg, PushMessageListenerImpl l) { l.onFailure(ERROR_UNAVAILABLE, MESSAGE); }
    public void pushMessage(String channelId, MessageContentImpl msg, PushMessageListenerImpl l) { l.onFailure(ERROR_UNAVAILABLE, MESSAGE); }
    public void pushMessage(String channelId, TriggerImpl t, MessageContentImpl msg, PushMessageListenerImpl l) { l.onFailure(ERROR_UNAVAILABLE, MESSAGE); }
    public void pushMessage(String channelId, String userId, MessageContentImpl msg, PushMessageListenerImpl l) { l.onFailure(ERROR_UNAVAILABLE, MESSAGE); }
    public void pushMessage(String channelId, String userId, TriggerImpl t, MessageContentImpl msg, PushMessageListenerImpl l) { l.onFailure(ERROR_UNAVAILABLE, MESSAGE); }
    public void replaceMessage(String msgId, TriggerImpl t, MessageContentImpl msg, CommonMessageListenerImpl l) { l.onFailure(ERROR_UNAVAILABLE, MESSAGE); }
    public void replaceMessage(String msgId, String channelId, TriggerImpl t, MessageContentImpl msg, CommonMessageListenerImpl l) { l.onFailure(ERROR_UNAVAILABLE, MESSAGE); }
    public void replaceMessage(String msgId, String channelId, String userId, TriggerImpl t, MessageContentImpl msg, CommonMessageListenerImpl l) { l.onFailure(ERROR_UNAVAILABLE, MESSAGE); }
    public void removeMessage(String msgId, CommonMessageListenerImpl l) { l.onFailure(ERROR_UNAVAILABLE, MESSAGE); }
    public void describeMessage(String msgId, DescribeMessageListenerImpl l) { l.onFailure(ERROR_UNAVAILABLE, MESSAGE); }
    public void listMessage(JSONObject condition, ListMessageListenerImpl l) { l.onFailure(ERROR_UNAVAILABLE, MESSAGE); }
}
