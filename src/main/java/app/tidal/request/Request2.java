/*
 * Base type for paged list requests: subclasses give a cache key, result type, title and a
 * fetch(limit, offset, listener), and request loads their first page. Both listener methods
 * receive the request itself, so one listener can serve several requests. Defaults are no view, no
 * login, normal width and idle state.
 */
package app.tidal.request;

import android.content.Context;
import android.view.View;

import app.tidal.IdNamePair;

import java.lang.reflect.Type;

public abstract class Request2 {
	public interface RequestListener {
		void onSuccess(Request2 request,IdNamePair result);
		void onError(Request2 request,Throwable t);
	}

	public static final int PAGE_SIZE_LARGE = 10;
	public static final int STATE_ERROR = -2;
	public static final int STATE_IDLE = -1;
	public static final int STATE_LOADING = 1;
	public static final int STATE_SUCCESS = 0;

	public int requestType;

	public Request2(int i) {
		this.requestType = i;
	}

	public abstract String getCacheKey();

	/**
	 * Subclasses treat the first argument as the page size and the second as the offset.
	 */
	public abstract void fetch(int i, int i2, RequestListener requestListener);

	public int getRequestType() {
		return this.requestType;
	}

	public abstract Type getResultType();

	public abstract String getTitle(Context context);

	public View getView() {
		return null;
	}

	public boolean isAuthRequired() {
		return false;
	}

	public boolean isFullWidth() {
		return false;
	}

	/**
	 * -1 is STATE_IDLE; subclasses that track loading override this.
	 */
	public int getState() {
		return -1;
	}

	public abstract void request(RequestListener requestListener);
}
