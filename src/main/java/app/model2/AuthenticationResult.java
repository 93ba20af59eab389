/*
 * Holds the reply to a sign-in as a Gson-mapped bean with a user, session info, an access token
 * and a server id. Gson fills fields from the JSON keys named in the annotations, and code can set
 * them through setters or the chaining with-methods. equals, hashCode and toString all read the
 * same four fields.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class AuthenticationResult {
  /**
   * Gson matches this field to the PascalCase key "User", and a reply without that key leaves it
   * null.
   */
  @SerializedName("User")
  private UserDto user = null;

  @SerializedName("SessionInfo")
  private SessionInfo sessionInfo = null;

  @SerializedName("AccessToken")
  private String accessToken = null;

  @SerializedName("ServerId")
  private String serverId = null;

  /**
   * Sets the field and returns this same object so calls can chain, e.g. new
   * AuthenticationResult().withAccessToken(t).withServerId(s).
   */
  public AuthenticationResult withAccessToken(String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  @Schema(description = "")
  public String getAccessToken() {
    return accessToken;
  }

  @Schema(description = "")
  public String getServerId() {
    return serverId;
  }

  @Schema(description = "")
  public SessionInfo getSessionInfo() {
    return sessionInfo;
  }

  @Schema(description = "")
  public UserDto getUser() {
    return user;
  }

  /**
   * Equal only when the other object has exactly this runtime class and all four fields match by
   * Objects.equals, so two nulls count as equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    AuthenticationResult other = (AuthenticationResult) o;
    return Objects.equals(user,other.user) && Objects.equals(sessionInfo,other.sessionInfo) && Objects.equals(accessToken,other.accessToken) && Objects.equals(serverId,other.serverId);
  }

  public AuthenticationResult withServerId(String serverId) {
    this.serverId = serverId;
    return this;
  }

  public AuthenticationResult withSessionInfo(SessionInfo sessionInfo) {
    this.sessionInfo = sessionInfo;
    return this;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  @Override
  public int hashCode() {
    // Built from the same four fields as equals, so equal objects hash alike; changing a field
    // after the object is stored in a hash set or map changes its hash.
    return Objects.hash(user,sessionInfo,accessToken,serverId);
  }

  public void setServerId(String serverId) {
    this.serverId = serverId;
  }

  public void setSessionInfo(SessionInfo sessionInfo) {
    this.sessionInfo = sessionInfo;
  }

  public void setUser(UserDto user) {
    this.user = user;
  }

  /**
   * Turns null into the text "null" and indents every line after the first by four spaces, so a
   * nested multi-line toString lines up under its label; "a\nb" becomes "a\n    b".
   */
  public final String toIndentedString(Object o) {
    if (o == null) return "null";
    return o.toString().replace("\n", "\n    ");
  }

  public AuthenticationResult withUser(UserDto user) {
    this.user = user;
    return this;
  }

  @Override
  public String toString() {
    // The header label is a fixed literal, so renaming the class does not change this output.
    return "class AuthenticationAuthenticationResult {\n    user: " 
            + toIndentedString(user) + "\n    sessionInfo: " 
            + toIndentedString(sessionInfo) + "\n    accessToken: " 
            + toIndentedString(accessToken) + "\n    serverId: " 
            + toIndentedString(serverId) + "\n}";
  }
}
