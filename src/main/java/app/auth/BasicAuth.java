/*
 * Adds an Authorization header built by OkHttp's Credentials.basic from the stored user name and
 * password.
 */
package app.auth;

import okhttp3.Credentials;

import java.util.List;
import java.util.Map;

import app.util2.NonBlankPair;

/** Sends the user name and password in the Authorization header. */
public class BasicAuth implements RequestModifier {

	public String username;
	public String password;

	@Override public void apply(List<NonBlankPair> qs, Map<String, String> headers) {
		// No header is added when both are null; a single null part becomes empty, so username u
		// with no password encodes u:.
		if (this.username == null && this.password == null) return;
		String u = (this.username == null ? "" : this.username);
		String p = (this.password == null ? "" : this.password);
		headers.put("Authorization", Credentials.basic(u, p));
	}

	public String getPassword() {
		return password;
	}

	public String getUsername() {
		return username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUsername(String username) {
		this.username = username;
	}


}
