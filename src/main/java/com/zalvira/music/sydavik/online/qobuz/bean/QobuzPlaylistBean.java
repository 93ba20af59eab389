/*
 * Holds one playlist record with its metadata and a single page of tracks, and presents that page
 * as a TrackCollection. The collection methods read only the nested TracksBean items list for size
 * and indexed access. The total count comes from the separate tracks_count field. Each page entry
 * is an ItemsBean, which extends SimpleOnlinePlaylistItem and works out display values from its
 * raw fields: a title prefixed with the work name, artist id and name that fall back from
 * performer to album artist, a cover that falls back through three image sizes, and a quality
 * label taken from bit depth and sampling rate. The remaining nested classes are plain holders for
 * album, artist, label, image, genre, performer, composer, owner, featured artist and tag data,
 * and they have no logic of their own.
 */
package com.zalvira.music.sydavik.online.qobuz.bean;

import android.text.TextUtils;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

import java.util.List;

/**
 * Both the page of tracks and the playlist-level counters sit on this object. getSize and
 * getTotalNumberOfItems read two fields that nothing links, so they can differ, for example when
 * only part of the playlist has been loaded into tracks.
 */
public class QobuzPlaylistBean implements TrackCollection {

    /**
     * Playlist timestamps are kept as long, while ItemsBean keeps its own created_at as int. The
     * two types differ and should not be assumed interchangeable.
     */
    private long created_at;
    private String description;
    private int duration;
    /**
     * Genre entries at playlist level use GenresBean, which has a percent field. Albums use the
     * separate AlbumBean.GenreBean, which has no percent.
     */
    private List<GenresBean> genres;
    private long id;
    /**
     * Each image field is a list of strings rather than a single value. Nothing in this class
     * chooses among the entries. Track covers come from the album ImageBean instead.
     */
    private List<String> image_rectangle;
    private List<String> image_rectangle_mini;
    private List<String> images;
    private List<String> images150;
    private List<String> images300;
    private boolean is_collaborative;
    private boolean is_featured;
    private boolean is_public;
    private String name;
    private OwnerBean owner;
    private long public_at;
    private List<String> stores;
    /**
     * This must be set, with a non-null items list, before getSize or getItem is called. Both
     * dereference it directly without checks, so a missing page leads to a NullPointerException.
     */
    private TracksBean tracks;
    /**
     * getTotalNumberOfItems reports this value as is. It is stored apart from tracks.total and
     * from the size of tracks.items, and nothing keeps them in agreement.
     */
    private int tracks_count;
    private long updated_at;
    private int users_count;
    private List<TagsBean> tags;
    /**
     * Featured artists use their own bean with an int id, unlike the long id of the album artist
     * bean.
     */
    private List<FeaturedArtistsBean> featured_artists;
    private long timestamp_position;

    public List<FeaturedArtistsBean> getFeatured_artists() {
        return featured_artists;
    }

    public void setFeatured_artists(List<FeaturedArtistsBean> featured_artists) {
        this.featured_artists = featured_artists;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<GenresBean> getGenres() {
        return genres;
    }

    public void setGenres(List<GenresBean> genres) {
        this.genres = genres;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<String> getImage_rectangle() {
        return image_rectangle;
    }

    public void setImage_rectangle(List<String> image_rectangle) {
        this.image_rectangle = image_rectangle;
    }

    public List<String> getImage_rectangle_mini() {
        return image_rectangle_mini;
    }

    public void setImage_rectangle_mini(List<String> image_rectangle_mini) {
        this.image_rectangle_mini = image_rectangle_mini;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getImages150() {
        return images150;
    }

    public void setImages150(List<String> images150) {
        this.images150 = images150;
    }

    public List<String> getImages300() {
        return images300;
    }

    public void setImages300(List<String> images300) {
        this.images300 = images300;
    }

    public boolean isIs_collaborative() {
        return is_collaborative;
    }

    public void setIs_collaborative(boolean is_collaborative) {
        this.is_collaborative = is_collaborative;
    }

    public boolean isIs_featured() {
        return is_featured;
    }

    public void setIs_featured(boolean is_featured) {
        this.is_featured = is_featured;
    }

    public boolean isIs_public() {
        return is_public;
    }

    public void setIs_public(boolean is_public) {
        this.is_public = is_public;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public OwnerBean getOwner() {
        return owner;
    }

    public void setOwner(OwnerBean owner) {
        this.owner = owner;
    }

    public long getPublic_at() {
        return public_at;
    }

    public void setPublic_at(long public_at) {
        this.public_at = public_at;
    }

    public List<String> getStores() {
        return stores;
    }

    public void setStores(List<String> stores) {
        this.stores = stores;
    }

    public TracksBean getTracks() {
        return tracks;
    }

    public void setTracks(TracksBean tracks) {
        this.tracks = tracks;
    }

    public int getTracks_count() {
        return tracks_count;
    }

    public void setTracks_count(int tracks_count) {
        this.tracks_count = tracks_count;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public int getUsers_count() {
        return users_count;
    }

    public void setUsers_count(int users_count) {
        this.users_count = users_count;
    }

    public long getTimestamp_position() {
        return timestamp_position;
    }

    public void setTimestamp_position(long timestamp_position) {
        this.timestamp_position = timestamp_position;
    }


    /**
     * The count covers only the items currently held in the loaded page. For example, a 50-item
     * page of a 120-track playlist gives 50 here, while getTotalNumberOfItems gives whatever
     * tracks_count holds, such as 120.
     */
    @Override
    public int getSize() {
        return getTracks().getItems().size();
    }

    /**
     * The value comes from tracks_count, not from tracks.getTotal(). If only the nested page total
     * is filled in, this returns 0.
     */
    @Override
    public int getTotalNumberOfItems() {
        return getTracks_count();
    }

    /**
     * The index points into the loaded page, not the whole playlist. Index 0 is always the first
     * item of the current page, and the page's offset is not applied. An index outside 0 to
     * getSize() minus 1 throws IndexOutOfBoundsException through List.get. The ItemsBean is
     * returned as an OnlineTrack through its SimpleOnlinePlaylistItem superclass.
     */
    @Override
    public OnlineTrack getItem(int mediaItemIndex) {
        return getTracks().getItems().get(mediaItemIndex);
    }

    /**
     * Page of playlist tracks.
     */
    public static class TracksBean {

        private int limit;
        private int offset;
        private int total;
        /**
         * This list backs both getSize and getItem. Its order is the order in which getItem hands
         * out tracks.
         */
        private List<ItemsBean> items;

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * One track entry in the page. It keeps the raw fields and overrides the track accessors
         * with derived values. It carries two ids: id feeds getItemId, and playlist_track_id feeds
         * getContentId.
         */
        public static class ItemsBean extends SimpleOnlinePlaylistItem {

            private ArticleIdsBean article_ids;
            private String audio_info;
            private boolean displayable;
            private boolean downloadable;
            /**
             * Kept as a double. getAudioQuality compares it against 96 with a strict greater-than,
             * and getSampleRate returns it unchanged.
             */
            private double maximum_sampling_rate;
            private boolean streamable;
            /**
             * This is an int here, unlike the long created_at of the outer playlist.
             */
            private int created_at;
            private boolean hires;
            /**
             * getItemId turns this into its decimal string. An unset id therefore becomes "0".
             */
            private long id;
            private int maximum_channel_count;
            /**
             * getAudioQuality uses this as the first test, with 24 as the threshold. getBitDepth
             * widens it to double.
             */
            private int maximum_bit_depth;
            private boolean previewable;
            /**
             * This is separate from track_number. getTrackNumber reads track_number and not this
             * field.
             */
            private int position;
            private boolean hires_streamable;
            private boolean parental_warning;
            private long purchasable_at;
            private int media_number;
            private boolean purchasable;
            private boolean sampleable;
            /**
             * A plain string stored alongside the performer object. The artist accessors read only
             * the performer object and the album artist, never this string.
             */
            private String performers;
            /**
             * The setter for this field appears earlier in the class, and its getter appears
             * further down as an override.
             */
            private int duration;
            /**
             * Source of getContentId. Two entries of the same track share getItemId but can differ
             * here.
             */
            private long playlist_track_id;
            private String copyright;
            private AlbumBean album;
            private int track_number;
            private long streamable_at;
            private PerformerBean performer;
            private String isrc;
            /**
             * Typed as Object, so any value type can be stored. getVersion returns it without
             * conversion.
             */
            private Object version;
            /**
             * Holds the raw title until getTitle first prefixes it with the work name. From then
             * on it holds the prefixed form.
             */
            private String title;
            /**
             * When non-empty, this prefix is joined to the title with ": " by getTitle.
             */
            private String work;
            /**
             * Stored with accessors only. getArtistId and getArtistName never consult the
             * composer.
             */
            private ComposerBean composer;

            public ArticleIdsBean getArticle_ids() {
                return article_ids;
            }

            public void setArticle_ids(ArticleIdsBean article_ids) {
                this.article_ids = article_ids;
            }

            public boolean isDisplayable() {
                return displayable;
            }

            public void setDisplayable(boolean displayable) {
                this.displayable = displayable;
            }

            public boolean isDownloadable() {
                return downloadable;
            }

            public void setDownloadable(boolean downloadable) {
                this.downloadable = downloadable;
            }

            public double getMaximum_sampling_rate() {
                return maximum_sampling_rate;
            }

            public void setMaximum_sampling_rate(double maximum_sampling_rate) {
                this.maximum_sampling_rate = maximum_sampling_rate;
            }

            public boolean isStreamable() {
                return streamable;
            }

            public void setStreamable(boolean streamable) {
                this.streamable = streamable;
            }

            public int getCreated_at() {
                return created_at;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public boolean isHires() {
                return hires;
            }

            public void setHires(boolean hires) {
                this.hires = hires;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public int getMaximum_channel_count() {
                return maximum_channel_count;
            }

            public void setMaximum_channel_count(int maximum_channel_count) {
                this.maximum_channel_count = maximum_channel_count;
            }

            public int getMaximum_bit_depth() {
                return maximum_bit_depth;
            }

            public void setMaximum_bit_depth(int maximum_bit_depth) {
                this.maximum_bit_depth = maximum_bit_depth;
            }

            public boolean isPreviewable() {
                return previewable;
            }

            public void setPreviewable(boolean previewable) {
                this.previewable = previewable;
            }

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public boolean isHires_streamable() {
                return hires_streamable;
            }

            public void setHires_streamable(boolean hires_streamable) {
                this.hires_streamable = hires_streamable;
            }

            public boolean isParental_warning() {
                return parental_warning;
            }

            public void setParental_warning(boolean parental_warning) {
                this.parental_warning = parental_warning;
            }

            public long getPurchasable_at() {
                return purchasable_at;
            }

            public void setPurchasable_at(long purchasable_at) {
                this.purchasable_at = purchasable_at;
            }

            public int getMedia_number() {
                return media_number;
            }

            public void setMedia_number(int media_number) {
                this.media_number = media_number;
            }

            public boolean isPurchasable() {
                return purchasable;
            }

            public void setPurchasable(boolean purchasable) {
                this.purchasable = purchasable;
            }

            public boolean isSampleable() {
                return sampleable;
            }

            public void setSampleable(boolean sampleable) {
                this.sampleable = sampleable;
            }

            public String getPerformers() {
                return performers;
            }

            public void setPerformers(String performers) {
                this.performers = performers;
            }

            /**
             * getDuration for this field is the override further down the class.
             */
            public void setDuration(int duration) {
                this.duration = duration;
            }

            public long getPlaylist_track_id() {
                return playlist_track_id;
            }

            public void setPlaylist_track_id(long playlist_track_id) {
                this.playlist_track_id = playlist_track_id;
            }

            public String getCopyright() {
                return copyright;
            }

            public void setCopyright(String copyright) {
                this.copyright = copyright;
            }

            public AlbumBean getAlbum() {
                return album;
            }

            public void setAlbum(AlbumBean album) {
                this.album = album;
            }

            public int getTrack_number() {
                return track_number;
            }

            public void setTrack_number(int track_number) {
                this.track_number = track_number;
            }

            public long getStreamable_at() {
                return streamable_at;
            }

            public void setStreamable_at(long streamable_at) {
                this.streamable_at = streamable_at;
            }

            public PerformerBean getPerformer() {
                return performer;
            }

            public void setPerformer(PerformerBean performer) {
                this.performer = performer;
            }

            /**
             * getIsrc is the override further down. It returns exactly what was stored here,
             * including null.
             */
            public void setIsrc(String isrc) {
                this.isrc = isrc;
            }

            /**
             * Returns the stored object or null, with no conversion to text.
             */
            @Override
            public Object getVersion() {
                return version;
            }

            public void setVersion(Object version) {
                this.version = version;
            }

            // Prefixes the work name once; the prefixed title is stored back into the field.
            @Override
            public String getTitle() {
                // TextUtils.isEmpty treats both null and "" as empty. With no work, the title is
                // returned untouched and may be null.
                if (!TextUtils.isEmpty(getWork())) {
                    // Precondition: title must be non-null whenever work is non-empty, because
                    // startsWith is called on it directly. The check also leaves a title that
                    // already begins with the work text unchanged. For example, work "Requiem"
                    // with title "Requiem: Introit" stays as it is.
                    if (!title.startsWith(getWork())) {
                        // The field itself is rewritten, so a second call finds the prefix and
                        // adds nothing. For example, work "Symphony No. 5" and title "Allegro"
                        // give "Symphony No. 5: Allegro" on the first call and the same string on
                        // every later call. If setWork later stores "B", the next call gives "B:
                        // Symphony No. 5: Allegro", because the old prefix is never removed.
                        title = getWork() + ": " + title;
                    }
                }
                return title;
            }

            /**
             * Replaces any prefixed title with the new raw one, so the next getTitle applies the
             * current work prefix again.
             */
            public void setTitle(String title) {
                this.title = title;
            }

            public String getWork() {
                return work;
            }

            /**
             * Concatenating with "" turns the long into its decimal string. For example, 987654
             * gives "987654", and an unset id gives "0".
             */
            @Override
            public String getContentId() {
                return "" + getPlaylist_track_id();
            }

            /**
             * The result is an Object. It is "" when there is no album, and otherwise the album's
             * String id, which can itself be null if the album has no id.
             */
            @Override
            public Object getAlbumId() {
                if (getAlbum() == null) {
                    return "";
                }
                return getAlbum().getId();
            }

            /**
             * Returns "" when no album is present. An album whose title is null yields null, not
             * "".
             */
            @Override
            public String getAlbumName() {
                if (getAlbum() == null) {
                    return "";
                }
                return getAlbum().getTitle();
            }

            /**
             * Precedence depends on whether each object is present, not on its value. A performer
             * with id 0 returns 0 without falling back to the album artist. For example, with no
             * performer and an album artist with id 42, the result is 42. With neither present, it
             * is 0.
             */
            @Override
            public long getArtistId() {
                if (getPerformer() != null) {
                    return getPerformer().getId();
                } else if (getAlbum() != null && getAlbum().getArtist() != null) {
                    return getAlbum().getArtist().getId();
                } else {
                    return 0;
                }

            }

            /**
             * This follows the same order as getArtistId. A present performer with a null name
             * yields null and does not fall through to the album artist. "" is returned only when
             * neither source exists.
             */
            @Override
            public String getArtistName() {
                if (getPerformer() != null) {
                    return getPerformer().getName();
                } else if (getAlbum() != null && getAlbum().getArtist() != null) {
                    return getAlbum().getArtist().getName();
                } else {
                    return "";
                }
            }

            /**
             * Bit depth is tested first, and sampling rate matters only at 24 bits or more. 24-bit
             * at 192 gives HIRES_HIGH. 24-bit at exactly 96 gives HIRES_NORMAL because the
             * comparison is strict. 16-bit gives LOSSLESS whatever the rate. An unset bit depth of
             * 0 also gives LOSSLESS.
             */
            @Override
            public String getAudioQuality() {
                if (getMaximum_bit_depth() >= 24) {
                    if (getMaximum_sampling_rate() > 96) {
                        return "HIRES_HIGH";
                    } else {
                        return "HIRES_NORMAL";
                    }
                } else {
                    return "LOSSLESS";
                }
            }

            /**
             * The int bit depth is widened to double to match the overridden signature. For
             * example, 24 becomes 24.0.
             */
            @Override
            public double getBitDepth() {
                return getMaximum_bit_depth();
            }

            @Override
            public int getChannelCount() {
                return getMaximum_channel_count();
            }

            /**
             * Returns the first image size that is not null, trying large, then small, then
             * thumbnail. The check is for null only, so an empty large string still wins over a
             * filled small one. The result is "" when the album or its image is missing, or when
             * all three sizes are null.
             */
            @Override
            public String getCover() {
                String cover = "";
                if (getAlbum() != null && getAlbum().getImage() != null) {
                    if (getAlbum().getImage().getLarge() != null) {
                        cover = getAlbum().getImage().getLarge();
                    } else if (getAlbum().getImage().getSmall() != null) {
                        cover = getAlbum().getImage().getSmall();
                    } else if (getAlbum().getImage().getThumbnail() != null) {
                        cover = getAlbum().getImage().getThumbnail();
                    }
                }
                return cover;
            }

            /**
             * Returns the field set through setDuration. It is not taken from the album's
             * duration.
             */
            @Override
            public int getDuration() {
                return duration;
            }

            @Override
            public String getIsrc() {
                return isrc;
            }

            /**
             * This uses the track id, while getContentId uses playlist_track_id. Callers that need
             * to tell apart entries within the playlist should use the latter.
             */
            @Override
            public String getItemId() {
                return "" + getId();
            }

            @Override
            public double getSampleRate() {
                return getMaximum_sampling_rate();
            }

            /**
             * Reads track_number, not position. The order of entries within the playlist is not
             * reflected here.
             */
            @Override
            public int getTrackNumber() {
                return getTrack_number();
            }


            /**
             * Every item reports the same constant type string.
             */
            @Override
            public String getType() {
                return "tracks";
            }

            /**
             * Every item returns the same fixed site address, not a per-track link.
             */
            @Override
            public String getUrl() {
                return "http://www.qobuz.com";
            }

            /**
             * This takes effect on the next getTitle only if the title does not already start with
             * the new work text. An earlier prefix is kept in front of the raw title.
             */
            public void setWork(String work) {
                this.work = work;
            }

            public ComposerBean getComposer() {
                return composer;
            }

            public void setComposer(ComposerBean composer) {
                this.composer = composer;
            }

            /**
             * Holds two long values under the names LLS and SMR, as plain fields with accessors.
             */
            public static class ArticleIdsBean {

                private long LLS;
                private long SMR;

                public long getLLS() {
                    return LLS;
                }

                public void setLLS(long LLS) {
                    this.LLS = LLS;
                }

                public long getSMR() {
                    return SMR;
                }

                public void setSMR(long SMR) {
                    this.SMR = SMR;
                }
            }

            /**
             * Album.
             */
            public static class AlbumBean {
                /**
                 * Album data attached to a track. The track accessors read only artist, title,
                 * image and id from it. Fields such as maximum_bit_depth are kept here but are
                 * separate from the track's own values used by getAudioQuality.
                 */
                private long released_at;
                /**
                 * Fallback source for the track's artist id and name when no performer object is
                 * present.
                 */
                private ArtistBean artist;
                private int media_count;
                private int duration;
                private boolean displayable;
                /**
                 * A numeric album id kept next to the String id. getAlbumId returns the String id,
                 * not this one.
                 */
                private long qobuz_id;
                private boolean downloadable;
                private LabelBean label;
                private double maximum_sampling_rate;
                private boolean streamable;
                private boolean hires;
                private String title;
                /**
                 * getCover reads its large, small and thumbnail sizes in that order.
                 */
                private ImageBean image;
                /**
                 * Returned by the track's getAlbumId, which is why that method's return type is
                 * Object rather than long.
                 */
                private String id;
                private GenreBean genre;
                private String upc;
                private boolean purchasable;
                private int tracks_count;
                private int maximum_channel_count;
                private int maximum_bit_depth;
                private boolean previewable;
                private int popularity;
                private long purchasable_at;
                private boolean hires_streamable;
                private boolean parental_warning;
                private boolean sampleable;
                private long streamable_at;

                public long getReleased_at() {
                    return released_at;
                }

                public void setReleased_at(long released_at) {
                    this.released_at = released_at;
                }

                public ArtistBean getArtist() {
                    return artist;
                }

                public void setArtist(ArtistBean artist) {
                    this.artist = artist;
                }

                public int getMedia_count() {
                    return media_count;
                }

                public void setMedia_count(int media_count) {
                    this.media_count = media_count;
                }

                public int getDuration() {
                    return duration;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }

                public boolean isDisplayable() {
                    return displayable;
                }

                public void setDisplayable(boolean displayable) {
                    this.displayable = displayable;
                }

                public long getQobuz_id() {
                    return qobuz_id;
                }

                public void setQobuz_id(long qobuz_id) {
                    this.qobuz_id = qobuz_id;
                }

                public boolean isDownloadable() {
                    return downloadable;
                }

                public void setDownloadable(boolean downloadable) {
                    this.downloadable = downloadable;
                }

                public LabelBean getLabel() {
                    return label;
                }

                public void setLabel(LabelBean label) {
                    this.label = label;
                }

                public double getMaximum_sampling_rate() {
                    return maximum_sampling_rate;
                }

                public void setMaximum_sampling_rate(double maximum_sampling_rate) {
                    this.maximum_sampling_rate = maximum_sampling_rate;
                }

                public boolean isStreamable() {
                    return streamable;
                }

                public void setStreamable(boolean streamable) {
                    this.streamable = streamable;
                }

                public boolean isHires() {
                    return hires;
                }

                public void setHires(boolean hires) {
                    this.hires = hires;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public ImageBean getImage() {
                    return image;
                }

                public void setImage(ImageBean image) {
                    this.image = image;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public GenreBean getGenre() {
                    return genre;
                }

                public void setGenre(GenreBean genre) {
                    this.genre = genre;
                }

                public String getUpc() {
                    return upc;
                }

                public void setUpc(String upc) {
                    this.upc = upc;
                }

                public boolean isPurchasable() {
                    return purchasable;
                }

                public void setPurchasable(boolean purchasable) {
                    this.purchasable = purchasable;
                }

                public int getTracks_count() {
                    return tracks_count;
                }

                public void setTracks_count(int tracks_count) {
                    this.tracks_count = tracks_count;
                }

                public int getMaximum_channel_count() {
                    return maximum_channel_count;
                }

                public void setMaximum_channel_count(int maximum_channel_count) {
                    this.maximum_channel_count = maximum_channel_count;
                }

                public int getMaximum_bit_depth() {
                    return maximum_bit_depth;
                }

                public void setMaximum_bit_depth(int maximum_bit_depth) {
                    this.maximum_bit_depth = maximum_bit_depth;
                }

                public boolean isPreviewable() {
                    return previewable;
                }

                public void setPreviewable(boolean previewable) {
                    this.previewable = previewable;
                }

                public int getPopularity() {
                    return popularity;
                }

                public void setPopularity(int popularity) {
                    this.popularity = popularity;
                }

                public long getPurchasable_at() {
                    return purchasable_at;
                }

                public void setPurchasable_at(long purchasable_at) {
                    this.purchasable_at = purchasable_at;
                }

                public boolean isHires_streamable() {
                    return hires_streamable;
                }

                public void setHires_streamable(boolean hires_streamable) {
                    this.hires_streamable = hires_streamable;
                }

                public boolean isParental_warning() {
                    return parental_warning;
                }

                public void setParental_warning(boolean parental_warning) {
                    this.parental_warning = parental_warning;
                }

                public boolean isSampleable() {
                    return sampleable;
                }

                public void setSampleable(boolean sampleable) {
                    this.sampleable = sampleable;
                }

                public long getStreamable_at() {
                    return streamable_at;
                }

                public void setStreamable_at(long streamable_at) {
                    this.streamable_at = streamable_at;
                }

                /**
                 * The id is a long, matching the return type of getArtistId, so it passes through
                 * without conversion. image and picture are untyped Objects.
                 */
                public static class ArtistBean {

                    private int albums_count;
                    private long id;
                    private Object image;
                    private String name;
                    private Object picture;
                    private String slug;

                    public int getAlbums_count() {
                        return albums_count;
                    }

                    public void setAlbums_count(int albums_count) {
                        this.albums_count = albums_count;
                    }

                    public long getId() {
                        return id;
                    }

                    public void setId(long id) {
                        this.id = id;
                    }

                    public Object getImage() {
                        return image;
                    }

                    public void setImage(Object image) {
                        this.image = image;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public Object getPicture() {
                        return picture;
                    }

                    public void setPicture(Object picture) {
                        this.picture = picture;
                    }

                    public String getSlug() {
                        return slug;
                    }

                    public void setSlug(String slug) {
                        this.slug = slug;
                    }
                }

                /**
                 * Label data with an int id, stored as received.
                 */
                public static class LabelBean {

                    private int albums_count;
                    private int id;
                    private String name;
                    private String slug;
                    private int supplier_id;

                    public int getAlbums_count() {
                        return albums_count;
                    }

                    public void setAlbums_count(int albums_count) {
                        this.albums_count = albums_count;
                    }

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getSlug() {
                        return slug;
                    }

                    public void setSlug(String slug) {
                        this.slug = slug;
                    }

                    public int getSupplier_id() {
                        return supplier_id;
                    }

                    public void setSupplier_id(int supplier_id) {
                        this.supplier_id = supplier_id;
                    }
                }

                /**
                 * Three URL strings for one cover, any of which may be null. The track's getCover
                 * takes the first non-null one.
                 */
                public static class ImageBean {

                    private String large;
                    private String small;
                    private String thumbnail;

                    public String getLarge() {
                        return large;
                    }

                    public void setLarge(String large) {
                        this.large = large;
                    }

                    public String getSmall() {
                        return small;
                    }

                    public void setSmall(String small) {
                        this.small = small;
                    }

                    public String getThumbnail() {
                        return thumbnail;
                    }

                    public void setThumbnail(String thumbnail) {
                        this.thumbnail = thumbnail;
                    }
                }

                /**
                 * The album genre keeps its path as a list of Integers, and unlike the
                 * playlist-level GenresBean it has no percent field.
                 */
                public static class GenreBean {

                    private String color;
                    private int id;
                    private String name;
                    private String slug;
                    private List<Integer> path;

                    public String getColor() {
                        return color;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getSlug() {
                        return slug;
                    }

                    public void setSlug(String slug) {
                        this.slug = slug;
                    }

                    public List<Integer> getPath() {
                        return path;
                    }

                    public void setPath(List<Integer> path) {
                        this.path = path;
                    }
                }
            }

            /**
             * Performer.
             */
            public static class PerformerBean {

                /**
                 * Returned by getArtistId when a performer is present, and it takes priority over
                 * the album artist id.
                 */
                private long id;
                private String name;

                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            /**
             * Composer
             */
            public static class ComposerBean {

                private long id;
                private String name;

                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }


    /**
     * Owner
     */
    public static class OwnerBean {
        /**
         * The playlist owner's id and name, kept as plain values.
         */
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * Artists
     */
    public static class FeaturedArtistsBean {
        /**
         * The id is an int here, unlike the long id of AlbumBean.ArtistBean. Values outside the
         * int range cannot be held.
         */
        private int albums_count;
        private int id;
        private Object image;
        private String name;
        private Object picture;
        private String slug;

        public int getAlbums_count() {
            return albums_count;
        }

        public void setAlbums_count(int albums_count) {
            this.albums_count = albums_count;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getImage() {
            return image;
        }

        public void setImage(Object image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getPicture() {
            return picture;
        }

        public void setPicture(Object picture) {
            this.picture = picture;
        }

        public String getSlug() {
            return slug;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }
    }

    /**
     * Has the same fields as the album GenreBean, plus a float percent.
     */
    public static class GenresBean {
        private String color;
        private int id;
        private String name;
        private String slug;
        private List<Integer> path;
        /**
         * A float share value stored as received. Nothing in this class adds these values up or
         * checks them.
         */
        private float percent;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSlug() {
            return slug;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }

        public List<Integer> getPath() {
            return path;
        }

        public void setPath(List<Integer> path) {
            this.path = path;
        }

        public float getPercent() {
            return percent;
        }

        public void setPercent(float percent) {
            this.percent = percent;
        }
    }

    /**
     * Tag data. name_json is kept as one raw string and is not parsed here.
     */
    public static class TagsBean {
        private String color;
        private GenreTagBean genre_tag;
        private String featured_tag_id;
        private String slug;
        private String name_json;
        private boolean is_discover;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public GenreTagBean getGenre_tag() {
            return genre_tag;
        }

        public void setGenre_tag(GenreTagBean genre_tag) {
            this.genre_tag = genre_tag;
        }

        public String getFeatured_tag_id() {
            return featured_tag_id;
        }

        public void setFeatured_tag_id(String featured_tag_id) {
            this.featured_tag_id = featured_tag_id;
        }

        public String getSlug() {
            return slug;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }

        public String getName_json() {
            return name_json;
        }

        public void setName_json(String name_json) {
            this.name_json = name_json;
        }

        public boolean isIs_discover() {
            return is_discover;
        }

        public void setIs_discover(boolean is_discover) {
            this.is_discover = is_discover;
        }

        /**
         * The genre id is a String here, unlike the int ids in both genre beans, so comparing them
         * needs a conversion.
         */
        public static class GenreTagBean {
            private String name;
            private String genre_id;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getGenre_id() {
                return genre_id;
            }

            public void setGenre_id(String genre_id) {
                this.genre_id = genre_id;
            }
        }
    }
}
