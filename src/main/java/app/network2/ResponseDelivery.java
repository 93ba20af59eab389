package app.network2;

import com.android.volley.Request;

/** Delivers responses and errors. */
@SuppressWarnings("rawtypes") public interface ResponseDelivery {
	/** Delivers a response for the given request. */
	public void postResponse(Request<?> request, Response2<?> response);

	/** Delivers a response for the given request together with the provided Runnable. */
	public void postResponseWithRunnable(Request<?> request, Response2<?> response, Runnable runnable);

	/** Posts an error for the given request. */
	public void postError(Request<?> request, VolleyError error);
}
