package deezer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the Deezer artist search: the artists found, each with its big picture's address.
 */
public class ArtistImageResponse {
    public List<DataBean> data;

    public static class DataBean {
        @SerializedName("picture_big")
        public String pictureBig;
    }
}
