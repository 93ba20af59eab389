package app.network2;

/** Retry policy for a request. */
public interface RetryPolicy {
	/** Returns the current timeout. */
	public int getCurrentTimeout();

	/** Returns the current retry count. */
	public int getCurrentRetryCount();

	/** Prepares for the next retry. * @param error The error of the last attempt. * @throws VolleyError if the retry is not to be performed */
	public void retry(VolleyError error) throws VolleyError;

	/** Sets the current timeout. */
	public void setCurrentTimeout(int timeout);
}
