// Stand-in for the Baidu SDK (no registry serves it): the listener of a location query: onSuccess
// gets the answer, onFailure the error.
package com.baidu.frontia.module.lbs;

public class LbsQueryTask {
    public interface LbsQueryListener<T> {
        void onSuccess(T result);

        void onFailure(int errorCode, String errorMessage);
    }
}
