/*
 * Single-method callback that maps an Android Context to a String.
 */
package app.callbacks;

import android.content.Context;

public interface ContextResolver {
	public String resolve(Context context);
}
