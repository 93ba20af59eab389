/*
 * Mutable holder pairing a name, an image string and two path strings with five boolean flags;
 * each setter stores its argument and each getter returns it, with no validation, copying or
 * derived state.
 */
package com.zalvira.music.online.tidal;

public class EditorialClassify {

    private String homePath;

    private String image;

    private String name;

    private String path;

    /**
     * These five flags start false and stay false unless their setters are called, so a partially
     * filled object reads as having none of them.
     */
    private boolean hasAlbums;

    private boolean hasArtists;

    private boolean hasPlaylists;

    private boolean hasTracks;

    private boolean hasVideos;

    public String getHomePath() {
        return this.homePath;
    }

    public String getImage() {
        return this.image;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    /**
     * Named isHasAlbums so JavaBeans introspection pairs it with setHasAlbums as one boolean
     * property called hasAlbums; the other four flags follow the same pattern.
     */
    public boolean isHasAlbums() {
        return this.hasAlbums;
    }

    public boolean isHasArtists() {
        return this.hasArtists;
    }

    public boolean isHasPlaylists() {
        return this.hasPlaylists;
    }

    public boolean isHasTracks() {
        return this.hasTracks;
    }

    public boolean isHasVideos() {
        return this.hasVideos;
    }

    public void setHasAlbums(boolean hasAlbums) {
        this.hasAlbums = hasAlbums;
    }

    public void setHasArtists(boolean hasArtists) {
        this.hasArtists = hasArtists;
    }

    public void setHasPlaylists(boolean hasPlaylists) {
        this.hasPlaylists = hasPlaylists;
    }

    public void setHasTracks(boolean hasTracks) {
        this.hasTracks = hasTracks;
    }

    public void setHasVideos(boolean hasVideos) {
        this.hasVideos = hasVideos;
    }

    public void setHomePath(String homePath) {
        this.homePath = homePath;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
