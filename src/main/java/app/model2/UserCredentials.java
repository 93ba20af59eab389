/*
 * Holds a username and the value under the "Pw" JSON key as a Gson-mapped bean. Setters and
 * with-methods fill the two fields, and equals, hashCode and toString read both.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class UserCredentials {
  @SerializedName("Username")
  private String username = null;

  @SerializedName("Pw")
  private String pw = null;

  @Schema(description = "")
  public String getPw() {
    return pw;
  }

  @Schema(description = "")
  public String getUsername() {
    return username;
  }

  /**
   * Sets the field and returns this, e.g. new UserCredentials().withUsername(u).withPw(p).
   */
  public UserCredentials withPw(String pw) {
    this.pw = pw;
    return this;
  }

  public void setPw(String pw) {
    this.pw = pw;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    UserCredentials other = (UserCredentials) o;
    // Both fields must match by Objects.equals, so two objects with both fields null are equal.
    return Objects.equals(username,other.username) && Objects.equals(pw,other.pw);
  }

  public final String toIndentedString(Object o) {
    if (o == null) return "null";
    return o.toString().replace("\n", "\n    ");
  }

  public UserCredentials withUsername(String username) {
    this.username = username;
    return this;
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields as equals, in the same order.
    return Objects.hash(username,pw);
  }

  @Override
  public String toString() {
    return "class AuthenticateUserByName {\n    username: " + toIndentedString(username) 
            + "\n    pw: " + toIndentedString(pw) + "\n}";
  }
}
