/*
 * Routes push operations either to a FrontiaPushImpl created for each client or to static
 * PushManager and PushSettings calls on the stored context. Methods that report back wrap the
 * caller's callback in a fresh adapter on each call and pass that adapter's SDK listener in. On
 * the way out, PushModels objects are unwrapped with getImpl(); on the way back, SDK results are
 * wrapped into PushCallbacks types. getInstance offers a shared instance that keeps the first
 * context it receives. Calls such as init, setTags and start go straight to the SDK object and
 * report nothing back.
 */
package app.frontia;

import android.content.Context;

import com.baidu.android.pushservice.internal.PushManager;
import com.baidu.android.pushservice.internal.PushSettings;
import com.baidu.frontia.base.stat.StatUtils;
import com.baidu.frontia.module.push.FrontiaPushImpl;
import com.baidu.frontia.module.push.FrontiaPushListenerImpl;

import java.util.ArrayList;
import java.util.List;

import app.account.QueryBuilder2;

/**
 * Thin bridge from the app's push calls to FrontiaPushImpl and PushManager. Each request gets its
 * own adapter, which maps the SDK listener's onSuccess(...) to onSuccess and onFailure(code, msg) to onError.
 */
public class PushClient implements app.module.PushEntry {

    /**
     * The shared instance is set once by getInstance and stays bound to the context passed in that
     * first call.
     */
    public static PushClient instance = null;
    public Context context = null;
    public FrontiaPushImpl pushApi = null;

    /**
     * Each construction makes its own SDK object, so calling this constructor directly gives a
     * client separate from the shared one.
     */
    public PushClient(Context context) {
        this.context = context;
        this.pushApi = new FrontiaPushImpl(context);
    }

    // Lazily creates the shared instance; returns null without a context.
    public static PushClient getInstance(Context context) {
        // The null check comes first, so a null context yields null even after the shared instance
        // exists.
        if (context == null) {
            return null;
        }

        // The second check inside the lock stops two threads that both saw null from each creating
        // a client. A later call with a different context still gets the client built from the
        // first context.
        if (instance == null) {
            synchronized (PushClient.class) {
                if (instance == null) {
                    instance = new PushClient(context);
                }
            }
        }
        return instance;
    }

    // Stops the push service and records the stop in the behaviour statistics.
    public void unregister() {
        PushManager.stopWork(this.context);
        // The event is logged after the service has stopped, with a zero value, two empty strings
        // and the current wall-clock time.
        StatUtils.insertBehavior(this.context, "010702", 0, "", "",
                System.currentTimeMillis());
    }

    /**
     * Implements the PushEntry contract by forwarding the key string, unchanged, to the SDK object
     * made in the constructor.
     */
    @Override
    public void init(String ak) {
        pushApi.init(ak);
    }

    public FrontiaPushImpl getPushApi() {
        return pushApi;
    }

    public void deleteTags(List<String> tags) {
        pushApi.deleteTags(tags);
    }

    /**
     * A per-request bridge: the SDK listener is created together with the adapter, and it reaches
     * the caller's callback through the static getCallback on each event.
     */
    public static class DescribeMessageAdapter {
        /**
         * This initializer runs before the constructor stores the callback. That order is
         * harmless, because the callback is only looked up when the SDK fires an event, and by
         * then it has been assigned.
         */
        public FrontiaPushListenerImpl.DescribeMessageListenerImpl listener =
                new FrontiaPushListenerImpl.DescribeMessageListenerImpl() {
            @Override
            public void onSuccess(FrontiaPushListenerImpl.DescribeMessageResult describeMessageResult) {
                // With a null callback, both outcomes are dropped silently; the check is repeated
                // for each event rather than cached.
                if (getCallback(DescribeMessageAdapter.this) != null) {
                    // Each success wraps the SDK result in a new DescribeMessageInfo before
                    // handing it on.
                    getCallback(DescribeMessageAdapter.this).onSuccess(
                            new PushCallbacks.DescribeMessageInfo(describeMessageResult));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getCallback(DescribeMessageAdapter.this) != null) {
                    getCallback(DescribeMessageAdapter.this).onError(code, msg);
                }
            }
        };

        public PushCallbacks.DescribeCallback callback = null;

        public DescribeMessageAdapter(PushCallbacks.DescribeCallback callback) {
            this.callback = callback;
        }

        public static PushCallbacks.DescribeCallback getCallback(DescribeMessageAdapter adapter) {
            return adapter.callback;
        }

        public FrontiaPushListenerImpl.DescribeMessageListenerImpl getListener() {
            return this.listener;
        }
    }

    /**
     * A fresh adapter on every call keeps concurrent describe requests from sharing one callback.
     */
    public void describeMessage(String msgId, PushCallbacks.DescribeCallback cb) {
        DescribeMessageAdapter adapter = new DescribeMessageAdapter(cb);
        pushApi.describeMessage(msgId, adapter.getListener());
    }

    public void disableLbs() {
        pushApi.disableLbs();
    }

    public void enableLbs() {
        pushApi.enableLbs();
    }

    public boolean isPushEnabled() {
        return PushManager.isPushEnabled(context);
    }

    public static class ListMessageAdapter {
        public FrontiaPushListenerImpl.ListMessageListenerImpl listener =
                new FrontiaPushListenerImpl.ListMessageListenerImpl() {
            @Override
            public void onSuccess(List<FrontiaPushListenerImpl.DescribeMessageResult> results) {
                // The conversion only runs when a callback exists. It keeps the SDK's order, turns
                // an empty list into an empty list, and throws NullPointerException at size() if
                // the list is null.
                if (getCallback(ListMessageAdapter.this) != null) {
                    List<PushCallbacks.DescribeMessageInfo> messages = new ArrayList<PushCallbacks.DescribeMessageInfo>();
                    for (int i = 0; i < results.size(); ++i) {
                        messages.add(new PushCallbacks.DescribeMessageInfo(results.get(i)));
                    }
                    getCallback(ListMessageAdapter.this).onSuccess(messages);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getCallback(ListMessageAdapter.this) != null) {
                    getCallback(ListMessageAdapter.this).onError(code, msg);
                }
            }
        };

        public PushCallbacks.DescribeListCallback callback = null;

        public ListMessageAdapter(PushCallbacks.DescribeListCallback callback) {
            this.callback = callback;
        }

        public static PushCallbacks.DescribeListCallback getCallback(ListMessageAdapter adapter) {
            return adapter.callback;
        }

        public FrontiaPushListenerImpl.ListMessageListenerImpl getListener() {
            return this.listener;
        }
    }

    public void listMessage(QueryBuilder2 condition, PushCallbacks.DescribeListCallback callback) {
        ListMessageAdapter adapter = new ListMessageAdapter(callback);
        // The query is turned into JSON here, before the SDK is called, so a null condition throws
        // at once and no callback fires.
        pushApi.listMessage(condition.toJsonObject(), adapter.getListener());
    }

    public void listTags() {
        pushApi.listTags();
    }

    /**
     * Used by every pushMessage overload; the SDK's message id string goes to the caller's
     * onSuccess unchanged.
     */
    public static class PushMessageAdapter {
        public FrontiaPushListenerImpl.PushMessageListenerImpl listener =
                new FrontiaPushListenerImpl.PushMessageListenerImpl() {
            @Override
            public void onSuccess(String msgId) {
                if (getCallback(PushMessageAdapter.this) != null) {
                    getCallback(PushMessageAdapter.this).onSuccess(msgId);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getCallback(PushMessageAdapter.this) != null) {
                    getCallback(PushMessageAdapter.this).onError(code, msg);
                }
            }
        };

        public PushCallbacks.StringCallback callback = null;

        public PushMessageAdapter(PushCallbacks.StringCallback callback) {
            this.callback = callback;
        }

        public static PushCallbacks.StringCallback getCallback(PushMessageAdapter adapter) {
            return adapter.callback;
        }

        public FrontiaPushListenerImpl.PushMessageListenerImpl getListener() {
            return this.listener;
        }
    }

    /**
     * The six overloads differ only in which of channel id, user id and trigger they add. Each one
     * unwraps its model objects with getImpl() and calls the SDK overload of the same shape, so a
     * null trigger or message throws before any request is made.
     */
    public void pushMessage(PushModels.MessageContent msg, PushCallbacks.StringCallback callback) {
        PushMessageAdapter adapter = new PushMessageAdapter(callback);
        pushApi.pushMessage(msg.getImpl(), adapter.getListener());
    }

    public void pushMessage(PushModels.TriggerInfo trigger, PushModels.MessageContent msg,
                            PushCallbacks.StringCallback callback) {
        PushMessageAdapter adapter = new PushMessageAdapter(callback);
        pushApi.pushMessage(trigger.getImpl(), msg.getImpl(), adapter.getListener());
    }

    public void pushMessage(String channelId, PushModels.MessageContent msg, PushCallbacks.StringCallback callback) {
        PushMessageAdapter adapter = new PushMessageAdapter(callback);
        pushApi.pushMessage(channelId, msg.getImpl(), adapter.getListener());
    }

    public void pushMessage(String channelId, PushModels.TriggerInfo trigger, PushModels.MessageContent msg,
                            PushCallbacks.StringCallback callback) {
        PushMessageAdapter adapter = new PushMessageAdapter(callback);
        pushApi.pushMessage(channelId, trigger.getImpl(), msg.getImpl(), adapter.getListener());
    }

    public void pushMessage(String channelId, String userId, PushModels.MessageContent msg,
                            PushCallbacks.StringCallback callback) {
        PushMessageAdapter adapter = new PushMessageAdapter(callback);
        pushApi.pushMessage(channelId, userId, msg.getImpl(), adapter.getListener());
    }

    public void pushMessage(String channelId, String userId, PushModels.TriggerInfo trigger,
                            PushModels.MessageContent msg, PushCallbacks.StringCallback callback) {
        PushMessageAdapter adapter = new PushMessageAdapter(callback);
        pushApi.pushMessage(channelId, userId, trigger.getImpl(), msg.getImpl(), adapter.getListener());
    }

    /**
     * Serves removeMessage and every replaceMessage overload, whose SDK results carry no value,
     * only success or a code and message.
     */
    public static class CommonMessageAdapter {
        public FrontiaPushListenerImpl.CommonMessageListenerImpl listener =
                new FrontiaPushListenerImpl.CommonMessageListenerImpl() {
            @Override
            public void onSuccess() {
                if (getCallback(CommonMessageAdapter.this) != null) {
                    getCallback(CommonMessageAdapter.this).onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getCallback(CommonMessageAdapter.this) != null) {
                    getCallback(CommonMessageAdapter.this).onError(code, msg);
                }
            }
        };

        public PushCallbacks.VoidCallback callback = null;

        public CommonMessageAdapter(PushCallbacks.VoidCallback callback) {
            this.callback = callback;
        }

        public static PushCallbacks.VoidCallback getCallback(CommonMessageAdapter adapter) {
            return adapter.callback;
        }

        public FrontiaPushListenerImpl.CommonMessageListenerImpl getListener() {
            return this.listener;
        }
    }

    public void removeMessage(String msgId, PushCallbacks.VoidCallback callback) {
        CommonMessageAdapter adapter = new CommonMessageAdapter(callback);
        pushApi.removeMessage(msgId, adapter.getListener());
    }

    /**
     * The three overloads add first a channel id and then a user id. Each forwards the message id
     * and the unwrapped trigger and content to the SDK overload of the same shape.
     */
    public void replaceMessage(String msgId, PushModels.TriggerInfo trigger, PushModels.MessageContent msg,
                               PushCallbacks.VoidCallback callback) {
        CommonMessageAdapter adapter = new CommonMessageAdapter(callback);
        pushApi.replaceMessage(msgId, trigger.getImpl(), msg.getImpl(), adapter.getListener());
    }

    public void replaceMessage(String msgId, String channelId, PushModels.TriggerInfo trigger,
                               PushModels.MessageContent msg, PushCallbacks.VoidCallback callback) {
        CommonMessageAdapter adapter = new CommonMessageAdapter(callback);
        pushApi.replaceMessage(msgId, channelId, trigger.getImpl(), msg.getImpl(), adapter.getListener());
    }

    public void replaceMessage(String msgId, String channelId, String userId, PushModels.TriggerInfo trigger,
                               PushModels.MessageContent msg, PushCallbacks.VoidCallback callback) {
        CommonMessageAdapter adapter = new CommonMessageAdapter(callback);
        pushApi.replaceMessage(msgId, channelId, userId, trigger.getImpl(), msg.getImpl(), adapter.getListener());
    }

    /**
     * Unlike the pushApi calls, this method and the settings calls below go to static SDK helpers,
     * using the stored context.
     */
    public void resumeWork() {
        PushManager.resumeWork(context);
    }

    public void setDebugMode(boolean debug) {
        PushSettings.enableDebugMode(this.context, debug);
    }

    public void setNotificationBuilder(int id, PushModels.NotificationBuilder builder) {
        // A null builder is ignored without any error; otherwise, the SDK builder inside the
        // wrapper is registered under the given id.
        if (builder != null) {
            PushManager.setNotificationBuilder(this.context, id, builder.getBuilder());
        }
    }

    public void setTags(List<String> tags) {
        pushApi.setTags(tags);
    }

    /**
     * The no-argument form and the channel form both go straight to the SDK object, and neither
     * reports a result back to the caller.
     */
    public void start() {
        pushApi.start();
    }

    public void start(String channelId) {
        pushApi.start(channelId);
    }
}
