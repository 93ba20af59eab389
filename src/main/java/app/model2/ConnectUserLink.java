/*
 * Carries two optional flags and a display name, readable through getters and writable through
 * plain setters or through chainable with* methods that set a field and return this same instance.
 * Gson maps each field to the JSON key in its @SerializedName. equals, hashCode and toString all
 * cover the same three fields, so a new field must be added to each of them to keep equal objects
 * hashing alike.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class ConnectUserLink {
    @SerializedName("IsPending")
    private Boolean isPending = null;
    @SerializedName("IsNewUserInvitation")
    private Boolean isNewUserInvitation = null;
    @SerializedName("GuestDisplayName")
    private String guestDisplayName = null;

    public ConnectUserLink() {
    }

    @Schema(
            description = ""
    )
    public String getGuestDisplayName() {
        return this.guestDisplayName;
    }

    /**
     * Mutates this object and returns it, so calls chain, e.g. new
     * ConnectUserLink().withIsPending(true).withGuestDisplayName(name) yields one instance with
     * both values.
     */
    public ConnectUserLink withGuestDisplayName(String guestDisplayName) {
        this.guestDisplayName = guestDisplayName;
        return this;
    }

    @Schema(
            description = ""
    )
    public Boolean getIsNewUserInvitation() {
        return this.isNewUserInvitation;
    }

    @Schema(
            description = ""
    )
    public Boolean getIsPending() {
        return this.isPending;
    }

    public ConnectUserLink withIsNewUserInvitation(Boolean isNewUserInvitation) {
        this.isNewUserInvitation = isNewUserInvitation;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            ConnectUserLink connectUserLinkResult = (ConnectUserLink)o;
            // Compares isPending, then isNewUserInvitation, then guestDisplayName, stopping at the
            // first mismatch; Objects.equals treats two nulls as equal.
            return !Objects.equals(this.isPending, connectUserLinkResult.isPending) ? false : (!Objects.equals(this.isNewUserInvitation, connectUserLinkResult.isNewUserInvitation) ? false : Objects.equals(this.guestDisplayName, connectUserLinkResult.guestDisplayName));
        } else {
            return false;
        }
    }

    public ConnectUserLink withIsPending(Boolean isPending) {
        this.isPending = isPending;
        return this;
    }

    public void setGuestDisplayName(String guestDisplayName) {
        this.guestDisplayName = guestDisplayName;
    }

    public void setIsNewUserInvitation(Boolean isNewUserInvitation) {
        this.isNewUserInvitation = isNewUserInvitation;
    }

    @Override
    public int hashCode() {
        // Objects.hash folds the fields in order as 31*h + fieldHash starting from 1, with null
        // counting 0, so an instance with all three fields null hashes to 29791.
        return Objects.hash(new Object[]{this.isPending, this.isNewUserInvitation, this.guestDisplayName});
    }

    public void setIsPending(Boolean isPending) {
        this.isPending = isPending;
    }

    public final String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        } else {
            return o.toString().replace("\n", "\n    ");
        }
    }

    @Override
    public String toString() {
        return "class ConnectUserLinkResult {\n    isPending: " + this.toIndentedString(this.isPending) + "\n    isNewUserInvitation: " + this.toIndentedString(this.isNewUserInvitation) + "\n    guestDisplayName: " + this.toIndentedString(this.guestDisplayName) + "\n}";
    }
}
