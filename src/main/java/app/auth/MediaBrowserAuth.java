/*
 * Adds a fixed-format authorization header that carries the access token, or nothing when the
 * token is null.
 */
package app.auth;

import java.util.List;
import java.util.Map;

import app.util2.NonBlankPair;

/** Sends the access token in the X-Emby-Authorization header. */
public class MediaBrowserAuth implements RequestModifier {

	public String accessToken;

	@Override public void apply(List<NonBlankPair> qs, Map<String, String> headers) {
		if (this.accessToken == null) {
			return;
		}
		
		// Only the token varies; the client, device, device id and version fields are constants.
		headers.put("X-Emby-Authorization",
			"MediaBrowser Client=\"Jellyfin Web\", Device=\"Chrome\", DeviceId=\"x\", Version=\"10.8.10\", Token=\"" + this.accessToken + "\""
		);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}


}
