/*
 * Request error marking a timeout, optionally carrying the network response.
 */
package app.network2;

import com.android.volley.NetworkResponse;

@SuppressWarnings("serial") public class TimeoutError extends VolleyError {
	public TimeoutError() {}

	public TimeoutError(NetworkResponse response) {
		super(response);
	}
}
