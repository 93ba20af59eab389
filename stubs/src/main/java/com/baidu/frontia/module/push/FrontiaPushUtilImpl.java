// Stand-in for the Baidu SDK (no registry serves it): the contents of a push message (text or
// notification, with its Android and iOS parts, style and trigger).
package com.baidu.frontia.module.push;

import org.json.JSONException;
import org.json.JSONObject;

public class FrontiaPushUtilImpl {
    public static class TriggerImpl {
        private String mTime;
        private String mCrontab;

        public String getTime() { return mTime; }
        public void setTime(String time) { mTime = time; }
        public String getCrontab() { return mCrontab; }
        public void setCrontab(String crontab) { mCrontab = crontab; }
    }

    public static class DefaultNotificationStyleImpl {
        private boolean mDismissible = true;
        private boolean mAlert = true;
        private boolean mVibration = true;

        public boolean isDismissible() { return mDismissible; }
        public void enableDismissible() { mDismissible = true; }
        public void disableDismissible() { mDismissible = false; }
        public boolean isAlertEnabled() { return mAlert; }
        public void enableAlert() { mAlert = true; }
        public void disableAlert() { mAlert = false; }
        public boolean isVibrationEnabled() { return mVibration; }
        public void enableVibration() { mVibration = true; }
        public void disableVibration() { mVibration = false; }
    }

    public static class AndroidContentImpl {
        private String mPKGContent;
        private String mUrl;
        private DefaultNotificationStyleImpl mStyle = new DefaultNotificationStyleImpl();
        private int mBuilderId;

        public String getPKGContent() { return mPKGContent; }
        public void setPKGContent(String content) { mPKGContent = content; }
        public String getUrl() { return mUrl; }
        public void setUrl(String url) { mUrl = url; }
        public DefaultNotificationStyleImpl getNotificationStyle() { return mStyle; }
        public void setNotificationStyle(DefaultNotificationStyleImpl style) { mStyle = style; }
        public int getBuilderId() { return mBuilderId; }
        public void setBuilderId(int id) { mBuilderId = id; }
    }

    public static class IOSContentImpl {
        private String mAlertMsg;
        private int mBadge;
        private String mSoundFile;

        public String getAlertMsg() { return mAlertMsg; }
        public void setAlertMsg(String alertMsg) { mAlertMsg = alertMsg; }
        public int getBadge() { return mBadge; }
        public void setBadge(int badge) { mBadge = badge; }
        public String getSoundFile() { return mSoundFile; }
        public void setSoundFile(String soundFile) { mSoundFile = soundFile; }
    }

    public static class NotificationContentImpl {
        private final String mTitle;
        private final String mDescription;
        private AndroidContentImpl mAndroid;
        private IOSContentImpl mIOS;
        private final JSONObject mCustom = new JSONObject();

        public NotificationContentImpl(String title, String description) {
            mTitle = title;
            mDescription = description;
        }

        public String getTitle() { return mTitle; }
        public String getDescription() { return mDescription; }
        public void addAndroidContent(AndroidContentImpl content) { mAndroid = content; }
        public AndroidContentImpl getAndroidContent() { return mAndroid; }
        public void addIOSContent(IOSContentImpl content) { mIOS = content; }
        public IOSContentImpl getIOSContent() { return mIOS; }
        public JSONObject getCustomContent() { return mCustom; }

        public void addCustomContent(String key, String value) {
            try {
                mCustom.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    public static class MessageContentImpl {
        private String mMessage;
        private final int mDeployStatus;
        private String mMessageKeys;
        private NotificationContentImpl mNotification;

        public MessageContentImpl(String message, int deployStatus) {
            mMessage = message;
            mDeployStatus = deployStatus;
        }

        /** A text message; deploy status 2 (production). */
        public static MessageContentImpl createStringMessage(String message, String messageKeys) {
            MessageContentImpl content = new MessageContentImpl(message, 2);
            content.mMessageKeys = messageKeys;
            return content;
        }

        /** A notification message; deploy status 2 (production). */
        public static MessageContentImpl createNotificationMessage(String title, String description, String messageKeys) {
            MessageContentImpl content = new MessageContentImpl(null, 2);
            content.mMessageKeys = messageKeys;
            content.mNotification = new NotificationContentImpl(title, description);
            return content;
        }

        public String getMesssage() { return mMessage; }
        public void setMessage(String message) { mMessage = message; }
        public int getDeployStatus() { return mDeployStatus; }
        public String getMessageKeys() { return mMessageKeys; }
        public NotificationContentImpl getNotificationContent() { return mNotification; }
        public void setNotification(NotificationContentImpl content) { mNotification = content; }
    }
}
