// Stand-in for the Baidu SDK (no registry serves it): the listener of a location query. The method names are the shrunk
// ones that the app implements: a gets the answer, b the error.
package com.baidu.frontia.module.lbs;

public class LbsQueryTask {
    public interface LbsQueryListener<T> {
        void a(T result);

        void b(int errorCode, String errorMessage);
    }
}
