/*
 * Pairs one channel value with an ordered list of program values of the same ArtistInfo2 type,
 * mapped by Gson to the JSON keys "Channel" and "Programs". The list starts null and is either
 * replaced whole by withPrograms or setPrograms, or grown one item at a time by addProgram, which
 * creates it on first use. equals and hashCode compare the channel and the list element by element
 * in order.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class LiveTvEpgRow {
    @SerializedName("Channel")
    private ArtistInfo2 channel = null;

    @SerializedName("Programs")
    private List<ArtistInfo2> programs = null;



    /**
     * Get channel
     * @return channel
    **/
    @Schema(description = "")
    public ArtistInfo2 getChannel() {
        return channel;
    }


    /**
     * Get programs
     * @return programs
    **/
    @Schema(description = "")
    public List<ArtistInfo2> getPrograms() {
        // Returns the stored list itself rather than a copy, so changes made through the result
        // show up in this row.
        return programs;
    }
    /**
     * Creates an ArrayList only while the field is still null. If a list was handed in earlier,
     * the item is appended to that caller-owned list, and an unmodifiable list makes add throw
     * UnsupportedOperationException.
     */
    public LiveTvEpgRow addProgram(ArtistInfo2 artistInfoItem) {
        if (this.programs == null) {
            List<ArtistInfo2> arrayList = new ArrayList<>();
            this.programs = arrayList;
        }
        this.programs.add(artistInfoItem);
        return this;
    }

    public LiveTvEpgRow withChannel(ArtistInfo2 channel) {
        this.channel = channel;
        return this;
    }


    public LiveTvEpgRow withPrograms(List<ArtistInfo2> programs) {
        this.programs = programs;
        return this;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LiveTvEpgRow liveTvApiEpgRow = (LiveTvEpgRow) o;
        // List equality is positional: programs [A, B] and [B, A] make two rows unequal even with
        // the same channel.
        return Objects.equals(this.channel, liveTvApiEpgRow.channel) &&
                Objects.equals(this.programs, liveTvApiEpgRow.programs);
    }

    public void setChannel(ArtistInfo2 channel) {
        this.channel = channel;
    }

    public void setPrograms(List<ArtistInfo2> programs) {
        this.programs = programs;
    }

    /**
     * Gives "null" for a missing value, otherwise its text with four spaces added after each line
     * break, so the programs list's multi-line text nests under its label.
     */
    public final String formatValue(Object value) {
        return (value != null) ? value.toString().replace("\n", "\n    ") : "null";
    }

    @Override
    public int hashCode() {
        return Objects.hash(channel, programs);
    }

    @Override
    public String toString()  {
        StringBuilder builder = new StringBuilder();
        builder.append("class LiveTVApiEpgRow {\n");
        builder.append("    channel: ").append(formatValue(channel)).append("\n");
        builder.append("    programs: ").append(formatValue(programs)).append("\n");
        builder.append("}");
        return builder.toString();
    }
}
