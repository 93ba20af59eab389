/*
 * Declares three track callbacks: an action on a track by int id, a selection toggle, and a file
 * pick by string media id and path.
 */
package app.contract;

public interface TrackActionListener {
    void onItemAction(int trackId, String artistName, String albumTitle);
    void onItemToggled(int trackId, String artistName, boolean isSelected);
    void onFileSelected(String mediaId, String filePath);
}
