package network;

/**
 * A switch that the Application turns on at the end of its start; no other code reads it.
 */
public class TidalTrackAdapter {
    public static boolean enabled = false;
}
