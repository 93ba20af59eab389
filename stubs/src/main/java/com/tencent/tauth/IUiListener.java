// Stand-in for the QQ OpenSDK (the registry refuses it): the listener of a QQ call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
