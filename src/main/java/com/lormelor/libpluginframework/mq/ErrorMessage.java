/*
 * SmartMessage whose action is ACTION_ERROR and whose text description is stored under
 * ERROR_ARG_DESC. AndroidReceiver rebuilds any incoming message with that action as an
 * ErrorMessage.
 */
package com.lormelor.libpluginframework.mq;

import android.os.Bundle;

public class ErrorMessage extends SmartMessage {

	public ErrorMessage(Bundle b, int type) {
		super(b, type);
	}

	public ErrorMessage(int type, int action, Bundle b, String source) {
		super(type, action, b, source);
	}
	
	public ErrorMessage(int type, int action) {
		super(type, action);
	}
	
	public ErrorMessage(int type) {
		super(type, ACTION_ERROR);
	}

	public ErrorMessage(SmartMessage message) {
		super(message);
	}
	
	public ErrorMessage(int type, String desc) {
		super(type, ACTION_ERROR);
		putString(ERROR_ARG_DESC, desc);
	}
	
	/**
	 * Uses type 0, which MessageProducer delivers to every client.
	 */
	public ErrorMessage(String desc) {
		super(0, ACTION_ERROR);
		putString(ERROR_ARG_DESC, desc);
	}
	
	/**
	 * Returns null when no description was stored.
	 */
	public String getError() {
		return getString(ERROR_ARG_DESC, null);
	}
	
	public static final int ACTION_ERROR = 65535;
	public static final String ERROR_ARG_DESC = "error_desc";

}
