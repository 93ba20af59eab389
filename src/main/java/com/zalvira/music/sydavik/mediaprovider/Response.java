/*
 * Carries one integer result code, where ERR_SUCCESS (zero) means success.
 */
package com.zalvira.music.sydavik.mediaprovider;

public class Response {
	public static final int ERR_SUCCESS = 0;
	int respCode;
	public Response(int code) {
		respCode = code;
	}
	public int respCode() {
		return respCode;
	}
}
