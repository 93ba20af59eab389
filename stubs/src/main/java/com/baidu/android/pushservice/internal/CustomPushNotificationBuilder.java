// Stand-in for the Baidu push SDK (no registry serves it): a notification look from the app's own layout.
package com.baidu.android.pushservice.internal;

public class CustomPushNotificationBuilder extends PushNotificationBuilder {
    private final int mLayoutId;
    private final int mIconId;
    private final int mTitleId;
    private final int mTextId;

    public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
        mLayoutId = layoutId;
        mIconId = iconId;
        mTitleId = titleId;
        mTextId = textId;
    }
}
