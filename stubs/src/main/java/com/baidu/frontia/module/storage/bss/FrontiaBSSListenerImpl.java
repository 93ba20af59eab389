// Stand-in for the Baidu SDK (no registry serves it): the listeners of the Frontia structured
// storage (BSS) calls. The method names are the shrunk ones that the app implements: a gets the
// error code and reason, b the answer.
package com.baidu.frontia.module.storage.bss;

public class FrontiaBSSListenerImpl {
    public interface DataOperationListenerImpl {
        void a(int errorCode, String reason);

        void b(long count);
    }

    public interface DataInsertListenerImpl {
        void a(int errorCode, String reason);

        void b();
    }

    public interface DataInfoListenerImpl {
        void a(int errorCode, String reason);

        void b(String[] dataJson, String[] aclJson);
    }
}
