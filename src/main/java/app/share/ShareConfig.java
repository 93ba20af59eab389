package app.share;

/**
 * Where shares link to when the caller gives no address of its own.
 */
public class ShareConfig {
    public static final String siteUrl = "http://www.musicapp.example";
}
