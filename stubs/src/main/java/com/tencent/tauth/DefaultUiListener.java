// Stand-in for the QQ OpenSDK (the registry refuses it): a listener that ignores what it is not given an override for.
package com.tencent.tauth;

public class DefaultUiListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }
}
