/*
 * Checked exception for online-service errors, with the four usual constructor forms of Exception.
 */
package com.zalvira.music.online;

public class HibyOnlineException extends java.lang.Exception {

	public HibyOnlineException() {
		super();
	}
	
	public HibyOnlineException(String message) {
		super(message);
	}
	
	public HibyOnlineException(String message, Throwable thrw) {
		super(message, thrw);
		
	}
	
	public HibyOnlineException(Throwable thrw) {
		super(thrw);
	}
}
