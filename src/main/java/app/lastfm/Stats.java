/*
 * Holds listener and play counts as ints, which stay 0 when the JSON leaves them out; toString
 * prints both.
 */
package app.lastfm;

public class Stats {
    public int listeners;
    public int playcount;

    @Override
    public String toString() {
        return "Stats{" +
                "listeners=" + listeners +
                ", playcount=" + playcount +
                '}';
    }
}
