/*
 * Gives the app its own view of push message content, notification styles, triggers and
 * notification builders. Each class holds one SDK object and forwards every getter and setter to
 * it. getImpl() hands that SDK object to PushClient when a request is sent, and getters that
 * return nested content build a fresh wrapper around whatever the SDK getter returns. A
 * MessageContent can carry a NotificationContent, which can in turn hold Android content, iOS
 * content and custom key-value pairs. NotificationBuilder subclasses are registered separately
 * through PushClient.setNotificationBuilder.
 */
package app.frontia;

import android.net.Uri;

import com.baidu.android.pushservice.internal.BasicPushNotificationBuilder;
import com.baidu.android.pushservice.internal.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.internal.PushNotificationBuilder;
import com.baidu.frontia.module.push.FrontiaPushUtilImpl;

import org.json.JSONObject;

public class PushModels {
    /**
     * The MessageContent constructor maps DEVELOPE to status 1 and every other value, including
     * null, to 2. When the status is read back, only 1 becomes DEVELOPE.
     */
    public enum DeployMode {
        DEVELOPE, PRODUCTION,
    }

    /**
     * Either builds a new SDK Android content object or wraps an existing one; in both cases, the
     * wrapper keeps no state of its own.
     */
    public static class AndroidContent {
        public FrontiaPushUtilImpl.AndroidContentImpl impl = null;

        public AndroidContent() {
            this.impl = new FrontiaPushUtilImpl.AndroidContentImpl();
        }

        public AndroidContent(FrontiaPushUtilImpl.AndroidContentImpl impl) {
            this.impl = impl;
        }

        public FrontiaPushUtilImpl.AndroidContentImpl getImpl() {
            return this.impl;
        }

        public String getPKGContent() {
            return this.impl.getPKGContent();
        }

        public void setPKGContent(String content) {
            this.impl.setPKGContent(content);
        }

        public String getUrl() {
            return this.impl.getUrl();
        }

        public void setUrl(String url) {
            this.impl.setUrl(url);
        }

        /**
         * A new NotificationStyle wrapper is built on each call around the SDK's style object, and
         * its setters act on that object.
         */
        public NotificationStyle getNotificationStyle() {
            return new NotificationStyle(this.impl.getNotificationStyle());
        }

        /**
         * A null style throws NullPointerException at getImpl() before the SDK sees it.
         */
        public void setNotificationStyle(NotificationStyle style) {
            this.impl.setNotificationStyle(style.getImpl());
        }

        public int getBuilderId() {
            return this.impl.getBuilderId();
        }

        public void setBuilderId(int id) {
            this.impl.setBuilderId(id);
        }
    }

    /**
     * PushClient.setNotificationBuilder accepts either subclass through this type and registers
     * whatever getBuilder returns.
     */
    public abstract static class NotificationBuilder {
        public abstract PushNotificationBuilder getBuilder();
        public abstract void setStatusbarIcon(int id);
        public abstract void setNotificationText(String text);
        public abstract void setNotificationTitle(String title);
        public abstract void setNotificationFlags(int flags);
        public abstract void setNotificationDefaults(int defaults);
        public abstract void setNotificationSound(Uri uri);
        public abstract void setNotificationVibrate(long[] vibrate);
    }

    public static class BasicNotificationBuilder extends NotificationBuilder {
        /**
         * The SDK builder is created together with the wrapper, so the setters can be called right
         * after construction; each one configures that single builder.
         */
        public BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder();

        @Override
        public PushNotificationBuilder getBuilder() {
            return this.builder;
        }

        @Override
        public void setStatusbarIcon(int id) {
            this.builder.setStatusbarIcon(id);
        }

        @Override
        public void setNotificationText(String text) {
            this.builder.setNotificationText(text);
        }

        @Override
        public void setNotificationTitle(String title) {
            this.builder.setNotificationTitle(title);
        }

        @Override
        public void setNotificationFlags(int flags) {
            this.builder.setNotificationFlags(flags);
        }

        @Override
        public void setNotificationDefaults(int defaults) {
            this.builder.setNotificationDefaults(defaults);
        }

        @Override
        public void setNotificationSound(Uri uri) {
            this.builder.setNotificationSound(uri);
        }

        @Override
        public void setNotificationVibrate(long[] vibrate) {
            this.builder.setNotificationVibrate(vibrate);
        }
    }

    public static class CustomNotificationBuilder extends NotificationBuilder {
        public CustomPushNotificationBuilder builder = null;

        /**
         * The four ids go to the SDK builder in the same order: layout, icon, title, then text.
         */
        public CustomNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
            this.builder = new CustomPushNotificationBuilder(layoutId, iconId, titleId, textId);
        }

        @Override
        public PushNotificationBuilder getBuilder() {
            return this.builder;
        }

        @Override
        public void setStatusbarIcon(int id) {
            this.builder.setStatusbarIcon(id);
        }

        @Override
        public void setNotificationText(String text) {
            this.builder.setNotificationText(text);
        }

        @Override
        public void setNotificationTitle(String title) {
            this.builder.setNotificationTitle(title);
        }

        @Override
        public void setNotificationFlags(int flags) {
            this.builder.setNotificationFlags(flags);
        }

        @Override
        public void setNotificationDefaults(int defaults) {
            this.builder.setNotificationDefaults(defaults);
        }

        @Override
        public void setNotificationSound(Uri uri) {
            this.builder.setNotificationSound(uri);
        }

        @Override
        public void setNotificationVibrate(long[] vibrate) {
            this.builder.setNotificationVibrate(vibrate);
        }
    }

    /**
     * Follows the same pattern as AndroidContent: the no-argument constructor creates the SDK
     * object, and the other constructor wraps a given one.
     */
    public static class IosContent {
        public FrontiaPushUtilImpl.IOSContentImpl impl = null;

        public IosContent() {
            this.impl = new FrontiaPushUtilImpl.IOSContentImpl();
        }

        public IosContent(FrontiaPushUtilImpl.IOSContentImpl impl) {
            this.impl = impl;
        }

        public FrontiaPushUtilImpl.IOSContentImpl getImpl() {
            return this.impl;
        }

        public String getAlertMsg() {
            return this.impl.getAlertMsg();
        }

        public void setAlertMsg(String alertMsg) {
            this.impl.setAlertMsg(alertMsg);
        }

        public int getBadge() {
            return this.impl.getBadge();
        }

        public void setBadge(int badge) {
            this.impl.setBadge(badge);
        }

        public String getSoundFile() {
            return this.impl.getSoundFile();
        }

        public void setSoundFile(String soundFile) {
            this.impl.setSoundFile(soundFile);
        }
    }

    /**
     * This wrapper has no setters for title or description, so those come from the SDK object it
     * was built with.
     */
    public static class NotificationContent {
        public FrontiaPushUtilImpl.NotificationContentImpl impl = null;

        public NotificationContent(FrontiaPushUtilImpl.NotificationContentImpl impl) {
            this.impl = impl;
        }

        public NotificationContent(String title, String description) {
            this.impl = new FrontiaPushUtilImpl.NotificationContentImpl(title, description);
        }

        public FrontiaPushUtilImpl.NotificationContentImpl getImpl() {
            return this.impl;
        }

        public String getTitle() {
            return this.impl.getTitle();
        }

        public String getDescription() {
            return this.impl.getDescription();
        }

        /**
         * Unwraps the Android content and adds it to the SDK notification; a null argument throws
         * before the SDK call.
         */
        public void addAndroidContent(AndroidContent content) {
            this.impl.addAndroidContent(content.getImpl());
        }

        /**
         * Returns a new wrapper on each call over whatever the SDK holds; if the SDK returns null,
         * that wrapper's getters throw NullPointerException.
         */
        public AndroidContent getAndroidContent() {
            return new AndroidContent(this.impl.getAndroidContent());
        }

        public void addIOSContent(IosContent content) {
            this.impl.addIOSContent(content.getImpl());
        }

        public IosContent getIOSContent() {
            return new IosContent(this.impl.getIOSContent());
        }

        /**
         * Custom key-value pairs go to the SDK object one at a time, and getCustomContent returns
         * them as the SDK's JSONObject.
         */
        public void addCustomContent(String key, String value) {
            this.impl.addCustomContent(key, value);
        }

        public JSONObject getCustomContent() {
            return this.impl.getCustomContent();
        }
    }

    public static class MessageContent {
        public FrontiaPushUtilImpl.MessageContentImpl impl = null;

        public MessageContent(FrontiaPushUtilImpl.MessageContentImpl impl) {
            this.impl = impl;
        }

        public FrontiaPushUtilImpl.MessageContentImpl getImpl() {
            return this.impl;
        }

        /**
         * Both factories build the SDK message through its static creators; the wrappers they
         * return leave deployStatus at 0.
         */
        public static MessageContent createString(String s, String messageKey) {
            FrontiaPushUtilImpl.MessageContentImpl impl =
                    FrontiaPushUtilImpl.MessageContentImpl.createStringMessage(s, messageKey);
            return new MessageContent(impl);
        }

        public static MessageContent createNotification(String title, String description, String messageKey) {
            FrontiaPushUtilImpl.MessageContentImpl impl =
                    FrontiaPushUtilImpl.MessageContentImpl.createNotificationMessage(title, description, messageKey);
            return new MessageContent(impl);
        }

        /**
         * Only the (String, DeployMode) constructor sets this field. The impl-wrapping constructor
         * and the factories leave it at 0, and getDeployMode reads the SDK object instead of this
         * field.
         */
        public int deployStatus;

        // Deploy status 1 is development, 2 is production.
        public MessageContent(String message, DeployMode deployMode) {
            // For example, DeployMode.PRODUCTION gives 2, and the SDK object is built with that
            // status.
            deployStatus = (deployMode == DeployMode.DEVELOPE) ? 1 : 2;
            this.impl = new FrontiaPushUtilImpl.MessageContentImpl(message, deployStatus);
        }

        public String getMessage() {
            return this.impl.getMesssage();
        }

        public void setMessage(String message) {
            this.impl.setMessage(message);
        }

        public DeployMode getDeployMode() {
            // Any status other than 1, including 0 or 2, reads as PRODUCTION.
            return (this.impl.getDeployStatus() == 1) ? DeployMode.DEVELOPE
                    : DeployMode.PRODUCTION;
        }

        public String getMessageKeys() {
            return this.impl.getMessageKeys();
        }

        /**
         * Wraps whatever notification the SDK message holds in a new NotificationContent on each
         * call.
         */
        public NotificationContent getNotificationContent() {
            return new NotificationContent(this.impl.getNotificationContent());
        }

        public void setNotification(NotificationContent content) {
            this.impl.setNotification(content.getImpl());
        }
    }

    /**
     * Each enable or disable call sets one flag on the SDK style object, and the matching is
     * getter reads that flag back from there.
     */
    public static class NotificationStyle {
        public FrontiaPushUtilImpl.DefaultNotificationStyleImpl impl = null;

        public NotificationStyle() {
            this.impl = new FrontiaPushUtilImpl.DefaultNotificationStyleImpl();
        }

        public NotificationStyle(FrontiaPushUtilImpl.DefaultNotificationStyleImpl impl) {
            this.impl = impl;
        }

        public FrontiaPushUtilImpl.DefaultNotificationStyleImpl getImpl() {
            return this.impl;
        }

        public boolean isDismissible() {
            return this.impl.isDismissible();
        }

        public void enableDismissible() {
            this.impl.enableDismissible();
        }

        public void disableDismissible() {
            this.impl.disableDismissible();
        }

        public boolean isAlertEnabled() {
            return this.impl.isAlertEnabled();
        }

        public void enableAlert() {
            this.impl.enableAlert();
        }

        public void disableAlert() {
            this.impl.disableAlert();
        }

        public boolean isVibrationEnabled() {
            return this.impl.isVibrationEnabled();
        }

        public void enableVibration() {
            this.impl.enableVibration();
        }

        public void disableVibration() {
            this.impl.disableVibration();
        }
    }

    /**
     * Holds a time string and a crontab string that are passed to the SDK untouched; no format is
     * checked here.
     */
    public static class TriggerInfo {
        public FrontiaPushUtilImpl.TriggerImpl impl = null;

        public TriggerInfo() {
            this.impl = new FrontiaPushUtilImpl.TriggerImpl();
        }

        public TriggerInfo(FrontiaPushUtilImpl.TriggerImpl impl) {
            this.impl = impl;
        }

        public FrontiaPushUtilImpl.TriggerImpl getImpl() {
            return this.impl;
        }

        public String getTime() {
            return this.impl.getTime();
        }

        public void setTime(String time) {
            this.impl.setTime(time);
        }

        public String getCrontab() {
            return this.impl.getCrontab();
        }

        public void setCrontab(String crontab) {
            this.impl.setCrontab(crontab);
        }
    }
}
