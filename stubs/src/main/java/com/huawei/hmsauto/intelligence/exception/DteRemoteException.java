// Stand-in for the Huawei HMS Auto SDK classes that com/huawei lacks (no registry serves it): the failure of a call to the car.
package com.huawei.hmsauto.intelligence.exception;

public class DteRemoteException extends Exception {
    public DteRemoteException(String message) {
        super(message);
    }
}
