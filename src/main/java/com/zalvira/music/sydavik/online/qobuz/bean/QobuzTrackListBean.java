/*
 * Holds one batch of track results together with the query that produced it, and adapts it to the
 * player's TrackCollection so callers can index, count and total the tracks. The outer class
 * passes its three collection calls to the nested TracksBean, whose items list holds ItemsBean
 * entries. Each ItemsBean builds the common track view (ids, artist, album, cover, quality tier)
 * from its own fields and from its nested album, performer and image beans. All state is plain
 * fields filled through setters, so setTracks with a non-null items list must run before getItem,
 * getSize or getTotalNumberOfItems is called.
 */
package com.zalvira.music.sydavik.online.qobuz.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

import java.util.List;

public class QobuzTrackListBean implements TrackCollection {

    /**
     * Stored and returned exactly as set; none of the collection methods read it, so results
     * behave the same whether or not a query was recorded.
     */
    private String query;
    /**
     * Source for all three collection methods; while it is null, or its items list is null, each
     * of them throws NullPointerException.
     */
    private TracksBean tracks;

    @Override
    public OnlineTrack getItem(int i) {
        // Valid indexes run from 0 to getSize()-1; outside that range List.get throws
        // IndexOutOfBoundsException. The ItemsBean itself is returned, which is possible because
        // it extends SimpleOnlinePlaylistItem and can therefore be returned as an OnlineTrack.
        return getTracks().getItems().get(i);
    }

    public String getQuery() {
        return query;
    }

    @Override
    public int getSize() {
        // Counts the entries actually held in the list, which can differ from
        // getTotalNumberOfItems: a list of 50 entries with a stored total of 1200 gives 50 here
        // and 1200 there.
        return getTracks().getItems().size();
    }

    @Override
    public int getTotalNumberOfItems() {
        // Returns the stored total field as it was set, not a count of the list, so it need not
        // match getSize.
        return getTracks().getTotal();
    }

    /**
     * Hands out the nested bean itself rather than a copy, so changes made through it show up in
     * getSize and getItem.
     */
    public TracksBean getTracks() {
        return tracks;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setTracks(TracksBean tracks) {
        this.tracks = tracks;
    }

    /**
     * Holds the item list and the int counters stored beside it; the outer class reads only items
     * and total from here.
     */
    public static class TracksBean {

        private String analytics;
        private int limit;
        private int offset;
        private int total;
        /**
         * The element type is what the outer getItem returns, and the size of this list is what
         * getSize reports.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * Keeps the given list reference, so later changes to that same list are seen by the outer
         * collection methods.
         */
        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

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

        /**
         * One track entry: its plain fields keep the values as set, and the overridden methods
         * turn them into the shape SimpleOnlinePlaylistItem declares. Where the album, performer
         * or image beans are absent they fall back to album data, empty strings or 0.
         */
        public static class ItemsBean extends SimpleOnlinePlaylistItem{

            /**
             * Numeric id; getContentId and getItemId both expose it as its decimal string.
             */
            private long id;
            private int media_number;
            private int track_number;
            private String release_date_download;
            private String release_date_original;
            private String release_date_stream;
            private String copyright;
            private boolean parental_warning;
            private PerformerBean performer;
            private ComposerBean composer;
            /**
             * Every overridden method that reads the album null-checks it first, so a track
             * without album data still yields empty strings or 0 rather than throwing.
             */
            private AlbumBean album;
            private int duration;
            private String isrc;
            private String title;
            private String version;
            private int maximum_channel_count;
            /**
             * Typed as a bare Object, so whatever value is set is handed back unchanged by
             * getWork.
             */
            private Object work;
            private boolean hires;
            /**
             * A double, so fractional values survive; getAudioQuality compares it against 96 and
             * getSampleRate returns it directly.
             */
            private double maximum_sampling_rate;
            private boolean hires_streamable;
            private boolean previewable;
            private boolean sampleable;
            /**
             * First input to getAudioQuality; getBitDepth returns it widened to double.
             */
            private int maximum_bit_depth;
            /**
             * A single String kept apart from the performer bean; getArtistName and getArtistId
             * read the bean, not this field.
             */
            private String performers;
            private int purchasable_at;
            private long streamable_at;
            private String audio_info;
            private boolean purchasable;
            private boolean streamable;
            private boolean downloadable;
            private boolean displayable;

            public AlbumBean getAlbum() {
                return album;
            }

            @Override
            public String getContentId() {
                // String concatenation yields the decimal form of the long: id 12345 gives
                // "12345", and an id that was never set gives "0".
                return id+"";
            }

            @Override
            public String getItemId() {
                // Delegates to getContentId, so the two identifiers are equal for every track.
                return getContentId();
            }

            // 24-bit or more counts as hi-res; above 96 kHz as the high tier
            @Override
            public String getAudioQuality() {
                // Bit depth is tested first, so the sampling rate only matters at 24 or above.
                // Traces: 24 and 192 gives HIRES_HIGH; 24 and 96 gives HIRES_NORMAL because the
                // test is strictly greater than 96; 16 and 192 gives LOSSLESS. Fields never set
                // are 0 and 0.0, which also give LOSSLESS.
                if(getMaximum_bit_depth()>=24){
                    if(getMaximum_sampling_rate()>96)
                        return "HIRES_HIGH";
                    return "HIRES_NORMAL";
                }
                return "LOSSLESS";
            }

            @Override
            public String getCover() {
                // Picks the first non-null image URL in the order large, small, thumbnail, and
                // returns an empty string when the album, its image bean or all three URLs are
                // null. Example: large null, small and thumbnail both set gives small. Callers
                // therefore never get null from this method.
                return getAlbum()!=null&&getAlbum().getImage()!=null ? getAlbum().getImage().getLarge()!=null?getAlbum().getImage().getLarge():(getAlbum().getImage().getSmall()!=null?getAlbum().getImage().getSmall():(getAlbum().getImage().getThumbnail()!=null?getAlbum().getImage().getThumbnail():"")) : "";
            }

            @Override
            public String getUrl() {
                // A fixed address, the same for every track and independent of any field.
                return "http://www.qobuz.com";
            }

            public ComposerBean getComposer() {
                return composer;
            }

            public String getCopyright() {
                return copyright;
            }

            @Override
            public int getDuration() {
                // Returned as the raw int stored, with no unit conversion applied.
                return duration;
            }

            public long getId() {
                return id;
            }

            @Override
            public String getIsrc() {
                return isrc;
            }

            public int getMaximum_bit_depth() {
                return maximum_bit_depth;
            }

            public int getMaximum_channel_count() {
                return maximum_channel_count;
            }

            /**
             * Read by getAudioQuality and getSampleRate rather than by callers directly in the
             * derived methods.
             */
            public double getMaximum_sampling_rate() {
                return maximum_sampling_rate;
            }

            public int getMedia_number() {
                return media_number;
            }

            public PerformerBean getPerformer() {
                return performer;
            }

            public String getPerformers() {
                return performers;
            }

            public int getPurchasable_at() {
                return purchasable_at;
            }

            public long getStreamable_at() {
                return streamable_at;
            }

            @Override
            public String getTitle() {
                return title;
            }

            public int getTrack_number() {
                return track_number;
            }

            public Object getWork() {
                return work;
            }

            public boolean isDisplayable() {
                return displayable;
            }

            public boolean isDownloadable() {
                return downloadable;
            }

            public boolean isHires() {
                return hires;
            }

            public boolean isHires_streamable() {
                return hires_streamable;
            }

            public boolean isParental_warning() {
                return parental_warning;
            }

            public boolean isPreviewable() {
                return previewable;
            }

            public boolean isPurchasable() {
                return purchasable;
            }

            public boolean isSampleable() {
                return sampleable;
            }

            public boolean isStreamable() {
                return streamable;
            }

            public void setAlbum(AlbumBean album) {
                this.album = album;
            }

            public void setComposer(ComposerBean composer) {
                this.composer = composer;
            }

            public void setCopyright(String copyright) {
                this.copyright = copyright;
            }

            public void setDisplayable(boolean displayable) {
                this.displayable = displayable;
            }

            public void setDownloadable(boolean downloadable) {
                this.downloadable = downloadable;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setHires(boolean hires) {
                this.hires = hires;
            }

            public void setHires_streamable(boolean hires_streamable) {
                this.hires_streamable = hires_streamable;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setIsrc(String isrc) {
                this.isrc = isrc;
            }

            public void setMaximum_bit_depth(int maximum_bit_depth) {
                this.maximum_bit_depth = maximum_bit_depth;
            }

            public void setMaximum_channel_count(int maximum_channel_count) {
                this.maximum_channel_count = maximum_channel_count;
            }

            public void setMaximum_sampling_rate(double maximum_sampling_rate) {
                this.maximum_sampling_rate = maximum_sampling_rate;
            }

            public void setMedia_number(int media_number) {
                this.media_number = media_number;
            }

            public void setParental_warning(boolean parental_warning) {
                this.parental_warning = parental_warning;
            }

            public void setPerformer(PerformerBean performer) {
                this.performer = performer;
            }

            public void setPerformers(String performers) {
                this.performers = performers;
            }

            public void setPreviewable(boolean previewable) {
                this.previewable = previewable;
            }

            public void setPurchasable(boolean purchasable) {
                this.purchasable = purchasable;
            }

            public void setPurchasable_at(int purchasable_at) {
                this.purchasable_at = purchasable_at;
            }

            public void setSampleable(boolean sampleable) {
                this.sampleable = sampleable;
            }

            public void setStreamable(boolean streamable) {
                this.streamable = streamable;
            }

            public void setStreamable_at(long streamable_at) {
                this.streamable_at = streamable_at;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTrack_number(int track_number) {
                this.track_number = track_number;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public void setWork(Object work) {
                this.work = work;
            }

            @Override
            public String getVersion() {
                // Returned as stored, so it is null when no version was set.
                return version;
            }

            @Override
            public String getArtistName() {
                // Prefers the performer's name. Only when the performer is null does it fall back
                // to the album artist's name, and it returns an empty string when the album or its
                // artist is missing. A non-null performer with a null name yields null, because
                // the album artist is not consulted in that case.
                return this.getPerformer()!=null? getPerformer().getName():this.getAlbum()!=null&&this.getAlbum().getArtist()!=null?this.getAlbum().getArtist().getName():"";
            }

            @Override
            public double getBitDepth() {
                // Widens the int to double: 24 becomes 24.0.
                return this.getMaximum_bit_depth();
            }

            @Override
            public int getChannelCount() {
                // Reports the track's own channel count, not the album's, which AlbumBean keeps in
                // a separate field.
                return this.getMaximum_channel_count();
            }

            @Override
            public boolean isAllowStreaming() {
                // Mirrors the streamable flag alone; streamable_at and hires_streamable play no
                // part.
                return this.isStreamable();
            }

            @Override
            public String getAlbumName() {
                // Empty string when the album is null; otherwise the album title is passed through
                // and may itself be null.
                return this.getAlbum()!=null?getAlbum().getTitle():"";
            }

            @Override
            public long getArtistId() {
                // Follows the same precedence as getArtistName: the performer id first, then the
                // album artist's id, else 0L. A performer whose id was never set also gives 0, so
                // a 0 result does not tell these cases apart.
                return this.getPerformer()!=null? getPerformer().getId():this.getAlbum()!=null? this.getAlbum().getArtist()!=null?this.getAlbum().getArtist().getId():0l:0l;
            }

            @Override
            public Object getAlbumId() {
                // Returns the album's String id, or an empty string when there is no album, so the
                // declared Object is in practice a String or null.
                return this.getAlbum()!=null?this.getAlbum().getId():"";
            }

            @Override
            public double getSampleRate() {
                // Passes the stored double through unchanged; it is the same value getAudioQuality
                // compares against 96.
                return this.getMaximum_sampling_rate();
            }

            @Override
            public int getTrackNumber() {
                // Exposes track_number under the camel-case name the parent declares; media_number
                // is not combined into it.
                return this.getTrack_number();
            }

            /**
             * Per-track performer. When set, it takes precedence over the album artist in
             * getArtistName and getArtistId.
             */
            public static class PerformerBean {

                /**
                 * Defaults to 0 when never set, and getArtistId returns it as is.
                 */
                private long id;
                private String name;

                public long getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            /**
             * Stored with plain accessors; none of the overridden track methods read the composer.
             */
            public static class ComposerBean {

                private long id;
                private String name;

                public long getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            /**
             * Album data attached to a track, read by getCover, getAlbumName, getAlbumId and, as a
             * fallback, by the artist methods. It carries its own quality and availability fields,
             * kept separate from the track-level ones.
             */
            public static class AlbumBean {

                private int maximum_channel_count;
                /**
                 * A String id returned by the track's getAlbumId; kept separate from the int
                 * qobuz_id field.
                 */
                private String id;
                private int maximum_bit_depth;
                /**
                 * Source of the three cover URLs that getCover chooses between.
                 */
                private ImageBean image;
                private String title;
                private int qobuz_id;
                private int released_at;
                private int duration;
                private boolean parental_warning;
                private int tracks_count;
                private int popularity;
                private GenreBean genre;
                private double maximum_sampling_rate;
                /**
                 * Fallback source for the track's artist name and id when the track has no
                 * performer.
                 */
                private ArtistBean artist;
                private String upc;
                private LabelBean label;
                private boolean displayable;
                private boolean streamable;
                private boolean downloadable;
                private boolean purchasable;
                private boolean previewable;
                private boolean sampleable;
                private int media_count;
                private boolean hires;
                private boolean hires_streamable;
                private int purchasable_at;
                /**
                 * An int here, while the track-level streamable_at is a long.
                 */
                private int streamable_at;

                public ArtistBean getArtist() {
                    return artist;
                }

                public int getDuration() {
                    return duration;
                }

                public GenreBean getGenre() {
                    return genre;
                }

                public String getId() {
                    return id;
                }

                public ImageBean getImage() {
                    return image;
                }

                public LabelBean getLabel() {
                    return label;
                }

                public int getMaximum_bit_depth() {
                    return maximum_bit_depth;
                }

                public int getMaximum_channel_count() {
                    return maximum_channel_count;
                }

                public double getMaximum_sampling_rate() {
                    return maximum_sampling_rate;
                }

                public int getMedia_count() {
                    return media_count;
                }

                public int getPopularity() {
                    return popularity;
                }

                public int getPurchasable_at() {
                    return purchasable_at;
                }

                public int getQobuz_id() {
                    return qobuz_id;
                }

                public int getReleased_at() {
                    return released_at;
                }

                public int getStreamable_at() {
                    return streamable_at;
                }

                public String getTitle() {
                    return title;
                }

                public int getTracks_count() {
                    return tracks_count;
                }

                public String getUpc() {
                    return upc;
                }

                public boolean isDisplayable() {
                    return displayable;
                }

                public boolean isDownloadable() {
                    return downloadable;
                }

                public boolean isHires() {
                    return hires;
                }

                public boolean isHires_streamable() {
                    return hires_streamable;
                }

                public boolean isParental_warning() {
                    return parental_warning;
                }

                public boolean isPreviewable() {
                    return previewable;
                }

                public boolean isPurchasable() {
                    return purchasable;
                }

                public boolean isSampleable() {
                    return sampleable;
                }

                public boolean isStreamable() {
                    return streamable;
                }

                public void setArtist(ArtistBean artist) {
                    this.artist = artist;
                }

                public void setDisplayable(boolean displayable) {
                    this.displayable = displayable;
                }

                public void setDownloadable(boolean downloadable) {
                    this.downloadable = downloadable;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }

                public void setGenre(GenreBean genre) {
                    this.genre = genre;
                }

                public void setHires(boolean hires) {
                    this.hires = hires;
                }

                public void setHires_streamable(boolean hires_streamable) {
                    this.hires_streamable = hires_streamable;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setImage(ImageBean image) {
                    this.image = image;
                }

                public void setLabel(LabelBean label) {
                    this.label = label;
                }

                public void setMaximum_bit_depth(int maximum_bit_depth) {
                    this.maximum_bit_depth = maximum_bit_depth;
                }

                public void setMaximum_channel_count(int maximum_channel_count) {
                    this.maximum_channel_count = maximum_channel_count;
                }

                public void setMaximum_sampling_rate(double maximum_sampling_rate) {
                    this.maximum_sampling_rate = maximum_sampling_rate;
                }

                public void setMedia_count(int media_count) {
                    this.media_count = media_count;
                }

                public void setParental_warning(boolean parental_warning) {
                    this.parental_warning = parental_warning;
                }

                public void setPopularity(int popularity) {
                    this.popularity = popularity;
                }

                public void setPreviewable(boolean previewable) {
                    this.previewable = previewable;
                }

                public void setPurchasable(boolean purchasable) {
                    this.purchasable = purchasable;
                }

                public void setPurchasable_at(int purchasable_at) {
                    this.purchasable_at = purchasable_at;
                }

                public void setQobuz_id(int qobuz_id) {
                    this.qobuz_id = qobuz_id;
                }

                public void setReleased_at(int released_at) {
                    this.released_at = released_at;
                }

                public void setSampleable(boolean sampleable) {
                    this.sampleable = sampleable;
                }

                public void setStreamable(boolean streamable) {
                    this.streamable = streamable;
                }

                public void setStreamable_at(int streamable_at) {
                    this.streamable_at = streamable_at;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setTracks_count(int tracks_count) {
                    this.tracks_count = tracks_count;
                }

                public void setUpc(String upc) {
                    this.upc = upc;
                }

                /**
                 * Three URL variants; getCover tries large, then small, then thumbnail, and takes
                 * the first that is non-null.
                 */
                public static class ImageBean {

                    private String small;
                    private String thumbnail;
                    private String large;

                    public String getLarge() {
                        return large;
                    }

                    public String getSmall() {
                        return small;
                    }

                    public String getThumbnail() {
                        return thumbnail;
                    }

                    public void setLarge(String large) {
                        this.large = large;
                    }

                    public void setSmall(String small) {
                        this.small = small;
                    }

                    public void setThumbnail(String thumbnail) {
                        this.thumbnail = thumbnail;
                    }
                }

                /**
                 * Genre attached to the album; the derived track methods read none of its fields.
                 */
                public static class GenreBean {

                    private String color;
                    private String name;
                    private int id;
                    private String slug;
                    /**
                     * Stores the list reference as given, and getPath returns that same reference.
                     */
                    private List<Integer> path;

                    public String getColor() {
                        return color;
                    }

                    public String getName() {
                        return name;
                    }

                    public int getId() {
                        return id;
                    }

                    public String getSlug() {
                        return slug;
                    }

                    public List<Integer> getPath() {
                        return path;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setPath(List<Integer> path) {
                        this.path = path;
                    }

                    public void setSlug(String slug) {
                        this.slug = slug;
                    }
                }

                /**
                 * Album artist; only its id and name feed the track-level methods, through
                 * getArtistName and getArtistId.
                 */
                public static class ArtistBean {

                    private int albums_count;
                    /**
                     * Untyped, as is image below; both are returned exactly as they were set.
                     */
                    private Object picture;
                    private long id;
                    private Object image;
                    private String name;
                    private String slug;

                    public int getAlbums_count() {
                        return albums_count;
                    }

                    public long getId() {
                        return id;
                    }

                    public Object getImage() {
                        return image;
                    }

                    public String getName() {
                        return name;
                    }

                    public Object getPicture() {
                        return picture;
                    }

                    public String getSlug() {
                        return slug;
                    }

                    public void setAlbums_count(int albums_count) {
                        this.albums_count = albums_count;
                    }

                    public void setId(long id) {
                        this.id = id;
                    }

                    public void setImage(Object image) {
                        this.image = image;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setPicture(Object picture) {
                        this.picture = picture;
                    }

                    public void setSlug(String slug) {
                        this.slug = slug;
                    }
                }

                /**
                 * Label of the album, stored with plain accessors and read by none of the derived
                 * track methods.
                 */
                public static class LabelBean {

                    private int supplier_id;
                    private String slug;
                    private String name;
                    private int id;
                    private int albums_count;

                    public int getAlbums_count() {
                        return albums_count;
                    }

                    public int getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getSlug() {
                        return slug;
                    }

                    public int getSupplier_id() {
                        return supplier_id;
                    }

                    public void setAlbums_count(int albums_count) {
                        this.albums_count = albums_count;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setSlug(String slug) {
                        this.slug = slug;
                    }

                    public void setSupplier_id(int supplier_id) {
                        this.supplier_id = supplier_id;
                    }
                }
            }

            /**
             * The accessors keep the uppercase field names as they stand, which gives getLLS,
             * setLLS, getSMR and setSMR.
             */
            public static class ArticleIdsBean {

                private int LLS;
                private int SMR;

                public int getLLS() {
                    return LLS;
                }

                public int getSMR() {
                    return SMR;
                }

                public void setLLS(int LLS) {
                    this.LLS = LLS;
                }

                public void setSMR(int SMR) {
                    this.SMR = SMR;
                }
            }

        }
    }
}
