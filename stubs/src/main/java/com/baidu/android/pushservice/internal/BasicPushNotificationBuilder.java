// Stand-in for the Baidu push SDK (no registry serves it): the plain notification look.
package com.baidu.android.pushservice.internal;

public class BasicPushNotificationBuilder extends PushNotificationBuilder {
}
