/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalvira.cloudpan189.entity.response;

public class BaseResponse {
}
