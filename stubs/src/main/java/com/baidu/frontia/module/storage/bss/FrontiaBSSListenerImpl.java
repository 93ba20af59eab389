// Stand-in for the Baidu SDK (no registry serves it): the listeners of the Frontia structured
// storage (BSS) calls: onFailure gets the error code and reason, onSuccess the answer.
package com.baidu.frontia.module.storage.bss;

public class FrontiaBSSListenerImpl {
    public interface DataOperationListenerImpl {
        void onFailure(int errorCode, String reason);

        void onSuccess(long count);
    }

    public interface DataInsertListenerImpl {
        void onFailure(int errorCode, String reason);

        void onSuccess();
    }

    public interface DataInfoListenerImpl {
        void onFailure(int errorCode, String reason);

        void onSuccess(String[] dataJson, String[] aclJson);
    }
}
