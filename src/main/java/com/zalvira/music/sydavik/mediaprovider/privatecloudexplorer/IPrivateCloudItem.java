/*
 * A contract for one entry in a private-cloud listing: its location, naming and URL, whether it is
 * a folder, its id, attached cue text and a link to its parent item.
 */
package com.zalvira.music.sydavik.mediaprovider.privatecloudexplorer;

public interface IPrivateCloudItem {
    String path();

    String nameWithExtension();

    String nameWithoutExtension();

    String fileUrl();

    boolean isDir();

    String getId();

    public void setEmbeddedCueString(String embeddedCueString);

    public String getEmbeddedCueString();

    public String getExtension();

    public IPrivateCloudItem getParentItem();
}
