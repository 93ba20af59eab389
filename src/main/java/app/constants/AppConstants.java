/*
 * Holds one static integer constant for other code to read.
 */
package app.constants;

public class AppConstants {
    public static final int dbVersionOffset = -121;
}
