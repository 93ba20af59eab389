/*
 * Empty class; none of the request parameter classes shown here extend it.
 */
package com.zalvira.cloudpan189.entity.request;

public class BaseParams {
}
