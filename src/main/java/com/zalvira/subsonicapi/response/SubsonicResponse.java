package com.zalvira.subsonicapi.response;

import com.zalvira.subsonicapi.SubsonicError;

/**
 * What every answer of the server holds: the error, when the request failed.
 */
public class SubsonicResponse {
    public SubsonicError error;
}
