/*
 * Holds an error code preset to -1 and a message preset to null.
 */
package com.zalvira.cloudpan189.entity.response;

public class SimpleResponse {

    public int errorCode = -1;
    public String message = null;
}
