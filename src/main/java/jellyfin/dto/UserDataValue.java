package jellyfin.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's own state of an item.
 */
public class UserDataValue implements Serializable {

    @SerializedName("IsFavorite")
    private boolean favorite;

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
