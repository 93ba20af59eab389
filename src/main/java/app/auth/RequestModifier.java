/*
 * Contract for adding auth data to request query pairs or headers.
 */
package app.auth;

import java.util.List;
import java.util.Map;

import app.util2.NonBlankPair;

public interface RequestModifier {
	void apply(List<NonBlankPair> qs, Map<String, String> headers);
}
