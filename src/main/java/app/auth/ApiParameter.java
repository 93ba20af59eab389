/*
 * Adds one named credential value to a request, either as a query pair or as a header, depending
 * on location.
 */
package app.auth;

import java.util.List;
import java.util.Map;

import app.util2.NonBlankPair;

/** Api Parameter that can be placed in a header or in the query string */
public class ApiParameter implements RequestModifier {

	public String value;
	public String prefix;
	public final String location;
	public final String name;


	public ApiParameter(String theLocation, String theName) {
		this.location = theLocation;
		this.name = theName;
	}

	@Override public void apply(List<NonBlankPair> qs, Map<String, String> headers) {
		// A null value adds nothing, and so does a location other than query or header.
		if (this.value == null) return;

		String value = this.value;
		// Example: prefix Bearer and value abc give Bearer abc, joined by one space.
		if (this.prefix != null) value = this.prefix + " " + value;

		if ("query".equals(this.location)) qs.add(new NonBlankPair(this.name, value));
		else if ("header".equals(this.location)) headers.put(this.name, value);
	}

	public String getValue() {
		return value;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getLocation() {
		return location;
	}

	public String getName() {
		return name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
