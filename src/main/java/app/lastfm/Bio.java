/*
 * Holds an artist biography's published text and full content, each mapped from the JSON key of
 * the same name; toString prints both in quotes.
 */
package app.lastfm;

import com.google.gson.annotations.SerializedName;

public class Bio {
    @SerializedName("published")
    public String published;
    @SerializedName("content")
    public String content;

    @Override
    public String toString() {
        return "Bio{" +
                "published='" + published + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
