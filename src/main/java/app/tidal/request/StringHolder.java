/*
 * Mutable holder for one String, readable and replaceable through its public field or accessors.
 */
package app.tidal.request;

public class StringHolder {
	public String value;

	public StringHolder(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
