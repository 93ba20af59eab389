package jellyfin.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a log-in by name.
 */
public class AuthenticationRequest {

    @SerializedName("Username")
    private String username = null;

    @SerializedName("Pw")
    private String password = null;

    public AuthenticationRequest withUsername(String username) {
        this.username = username;
        return this;
    }

    public AuthenticationRequest withPassword(String password) {
        this.password = password;
        return this;
    }
}
