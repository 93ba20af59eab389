/*
 * Holds a list of DownloadItem tracks; the setter stores the caller's list itself, so later
 * changes to it show here.
 */
package app.event;

import app.download.DownloadItem;

import java.util.List;

public class TrackListHolder {
    public List<DownloadItem> tracks;

    public List<DownloadItem> getTracks() {
        return tracks;
    }

    public void setTracks(List<DownloadItem> tracks) {
        this.tracks = tracks;
    }
}
