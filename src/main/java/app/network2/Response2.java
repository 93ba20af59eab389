package app.network2;

import com.android.volley.Cache;

/** * Encapsulates a parsed response for delivery. * * @param <T> Parsed type of this response */
@SuppressWarnings({"unchecked", "rawtypes"})
public class Response2<T> {

	/** Callback interface for delivering parsed responses. */
	public interface Listener<T> {
		/** Called when a response is received. */
		void onResponse(T response);
	}

	/** Callback interface for delivering error responses. */
	public interface ErrorListener {
		/** Called when an error has occurred. */
		void onErrorResponse(VolleyError error);
	}

	/** Returns a successful response containing the parsed result. */
	public static <T> Response2<T> success(T result, Cache.Entry cacheEntry) {
		return new Response2<T>(result, cacheEntry);
	}

	/** Returns a failed response containing the given error. */
	public static <T> Response2<T> failure(VolleyError error) {
		return new Response2<T>(error);
	}

	/** Parsed response, or null in the case of error. */
	public final T result;

	/** Cache metadata for this response, or null in the case of error. */
	public final Cache.Entry cacheEntry;

	/** Detailed error information, or null on success. */
	public final VolleyError error;

	// Defaults to false, and neither factory method sets it.
	public boolean intermediate = false;

	/** Returns whether this response is considered successful. */
	public boolean isSuccess() {
		// Success depends on error alone, so a success built with a null result still counts as
		// successful.
		return error == null;
	}


	// Success form: error is left null, so isSuccess() returns true whatever result holds.
	public Response2(T result, Cache.Entry cacheEntry) {
		this.result = result;
		this.cacheEntry = cacheEntry;
		this.error = null;
	}

	// Failure form: result and cacheEntry are both null.
	public Response2(VolleyError error) {
		this.result = null;
		this.cacheEntry = null;
		this.error = error;
	}
}
