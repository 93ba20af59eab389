// Stand-in for the Baidu BCS SDK (no registry serves it): an error on the client side of a BCS call.
package com.baidu.inf.iis.bcs.model;

public class BCSClientException extends RuntimeException {
    public BCSClientException(String message) {
        super(message);
    }
}
