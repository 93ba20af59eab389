// Stand-in for the Baidu BCS SDK (no registry serves it): an error answered by the BCS service.
package com.baidu.inf.iis.bcs.model;

public class BCSServiceException extends RuntimeException {
    public BCSServiceException(String message) {
        super(message);
    }
}
