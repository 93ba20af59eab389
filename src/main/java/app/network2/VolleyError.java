/*
 * Checked exception for request failures that can carry the server's NetworkResponse and a time
 * value set by the caller.
 */
package app.network2;

import com.android.volley.NetworkResponse;

/** Exception style class encapsulating Volley errors */
@SuppressWarnings("serial") public class VolleyError extends Exception {

	/**
	 * Stays 0 until setTime is called; no constructor sets it.
	 */
	public long time;
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Set only by the NetworkResponse constructor and null for every other constructor.
	 */
	public final NetworkResponse networkResponse;


	public VolleyError() {
		networkResponse = null;
	}

	public VolleyError(NetworkResponse response) {
		networkResponse = response;
	}

	public VolleyError(String exceptionMessage) {
		super(exceptionMessage);
		networkResponse = null;
	}

	public VolleyError(String exceptionMessage, Throwable reason) {
		super(exceptionMessage, reason);
		networkResponse = null;
	}

	public VolleyError(Throwable cause) {
		super(cause);
		networkResponse = null;
	}
}
