/*
 * Gson model holding a user id, a current and a new password string, and a reset flag, each read
 * and written under the key in its @SerializedName. Callers fill it through chaining with* methods
 * or void set* setters, and both assign the same four fields. No method validates a value or
 * relates one field to another. equals, hashCode and toString each cover all four fields.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class UpdateUserPassword {

    /**
     * No format check is made, so null, an empty string or any other text is stored as given.
     */
    @SerializedName("Id")
    private String id = null;

    @SerializedName("CurrentPw")
    private String currentPw = null;

    /**
     * An ordinary String never compared with currentPw, so the two may be null, equal or empty.
     */
    @SerializedName("NewPw")
    private String newPw = null;

    /**
     * Boxed so that null (never set) stays distinct from false. Unboxing an unset
     * getResetPassword() into a boolean throws NullPointerException.
     */
    @SerializedName("ResetPassword")
    private Boolean resetPassword = null;

    public UpdateUserPassword withCurrentPw(String currentPw) {
        this.currentPw = currentPw;
        return this;
    }

    @Schema(description = "")
    public String getCurrentPw() {
        return currentPw;
    }

    @Schema(description = "")
    public String getId() {
        return id;
    }

    @Schema(description = "")
    public String getNewPw() {
        return newPw;
    }

    public UpdateUserPassword withId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass() rather than instanceof, so an instance of a subclass never equals this
        // class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The class check above guarantees that this cast succeeds.
        UpdateUserPassword updateUserPassword = (UpdateUserPassword) o;
        return Objects.equals(id, updateUserPassword
                .id)
                && Objects.equals(currentPw, updateUserPassword.currentPw)
                && Objects.equals(newPw, updateUserPassword.newPw)
                && Objects.equals(resetPassword, updateUserPassword
                .resetPassword);
    }

    @Schema(description = "")
    public Boolean getResetPassword() {
        return resetPassword;
    }

    public UpdateUserPassword withNewPw(String newPw) {
        this.newPw = newPw;
        return this;
    }

    /**
     * Accepts null, which returns the flag to its unset state rather than to false.
     */
    public UpdateUserPassword withResetPassword(Boolean resetPassword) {
        this.resetPassword = resetPassword;
        return this;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares. A field added to one must go into the
        // other.
        return Objects.hash(id, currentPw, newPw, resetPassword);
    }

    public void setCurrentPw(String currentPw) {
        this.currentPw = currentPw;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNewPw(String newPw) {
        this.newPw = newPw;
    }

    public void setResetPassword(Boolean resetPassword) {
        this.resetPassword = resetPassword;
    }

    public final String formatValue(java.lang.Object o) {
        // Only "\n" is replaced, so a multi-line value prints with its later lines indented four
        // spaces under its label.
        return ((o == null) ? "null" : o.toString().replace("\n", "\n    "));
    }

    @Override
    public String toString() {
        // Prints the four fields in declaration order, one label per line, each passed through
        // formatValue.
        return "class UpdateUserPassword {\n    id: " + this.formatValue(this.id) + "\n    currentPw: " + this.formatValue(this
                .currentPw) + "\n    newPw: " + this.formatValue(this
                .newPw) + "\n    resetPassword: " + this.formatValue
                (this.resetPassword) + "\n}";
    }

}
