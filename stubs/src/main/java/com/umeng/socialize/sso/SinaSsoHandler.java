// Stand-in for the Umeng share SDK (the registry refuses it): one platform's single sign-on.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
