/*
 * Adapts a paged listing of favourite tracks, filled in through setters, to the generic playlist
 * and track types of the player. The outer class reads the tracks holder for every playlist call.
 * That holder keeps the item list and a total. Each item turns its own raw fields into the generic
 * accessors, and it falls back to its nested album data when a direct value is missing. Album,
 * artist, genre, image, label, performer and composer details sit in nested holders. Only a few of
 * them feed the generic accessors, and the rest are just stored.
 */
package com.zalvira.music.sydavik.online.qobuz.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

import java.util.List;

/**
 * The three overridden playlist accessors all read through tracks, so setTracks must supply a
 * TracksBean with a non-null items list first. Until then getItem and getSize throw
 * NullPointerException, and so does getTotalNumberOfItems when tracks is null.
 */
public class QobuzFavTrackListBean extends SimpleOnlinePlaylist {

        /**
         * Sole source for every playlist accessor in this class; it is assigned only through
         * setTracks, and the setter keeps the reference without copying.
         */
        private TracksBean tracks;
        private String user;

        /**
         * Index i goes straight to List.get, so it must lie in 0..getSize()-1; an index outside
         * that range throws IndexOutOfBoundsException instead of returning null. The return
         * compiles because ItemBean is an OnlineTrack through SimpleOnlinePlaylistItem.
         */
        @Override
        public OnlineTrack getItem(int i) {
                return getTracks().getItems().get(i);
        }

        /**
         * Counts only the entries actually held in the list, so it can be smaller than
         * getTotalNumberOfItems; a list of 50 entries whose total field says 120 gives 50 here and
         * 120 there.
         */
        @Override
        public int getSize() {
                return getTracks().getItems().size();
        }

        /**
         * Returns the stored total field, not a count, and never checks it against the list, so it
         * reads 0 if total was never set even when items are present.
         */
        @Override
        public int getTotalNumberOfItems() {
                return getTracks().getTotal();
        }

        public TracksBean getTracks() {
                return tracks;
        }

        public void setTracks(TracksBean tracks) {
                this.tracks = tracks;
        }

        /**
         * Holds the item list together with its paging numbers; the enclosing class reads only
         * items and total, while limit and offset are only stored and returned.
         */
        public static class TracksBean {

                /**
                 * Limit and offset are kept exactly as set; nothing in this file uses them to
                 * slice, check or page the items list.
                 */
                private int limit;
                private int offset;
                private int total;
                /**
                 * The setter stores the caller's list by reference, so later changes to that list
                 * show up directly in getItem and getSize.
                 */
                private List<ItemBean> items;

                public int getLimit() {
                        return limit;
                }

                public int getOffset() {
                        return offset;
                }

                public int getTotal() {
                        return total;
                }

                public List<ItemBean> getItems() {
                        return items;
                }

                public void setLimit(int limit) {
                        this.limit = limit;
                }

                public void setOffset(int offset) {
                        this.offset = offset;
                }

                public void setTotal(int total) {
                        this.total = total;
                }

                public void setItems(List<ItemBean> items) {
                        this.items = items;
                }

                /**
                 * One track entry. Its raw snake_case fields keep values as set, and the
                 * overridden methods translate them into the generic track accessors, using album
                 * data when the track-level value is absent.
                 */
                public static class ItemBean extends SimpleOnlinePlaylistItem {

                        private AlbumBean album;
                        private String audio_info;
                        private ComposerBean composer;
                        /**
                         * Returned unchanged by getDuration; no unit conversion is applied
                         * anywhere in this class.
                         */
                        private int duration;
                        private long favorited_at;
                        private boolean hires;
                        private boolean hires_streamable;
                        /**
                         * Feeds both getContentId and getItemId, which render it in decimal; an id
                         * never set gives "0".
                         */
                        private long id;
                        /**
                         * Returned by getIsrc without any check, so it is null when never set.
                         */
                        private String isrc;
                        /**
                         * Drives the first test in getAudioQuality, where a value of 24 or more
                         * selects a high-resolution tier; getBitDepth exposes it as a double.
                         */
                        private int maximum_bit_depth;
                        private int maximum_channel_count;
                        /**
                         * Compared against 96 in getAudioQuality and reported unchanged by
                         * getSampleRate, so both see the same number.
                         */
                        private double maximum_sampling_rate;
                        private int media_number;
                        private boolean parental_warning;
                        /**
                         * Checked first by getArtistId and getArtistName; whether it is null alone
                         * decides if the album artist is consulted.
                         */
                        private PerformerBean performer;
                        /**
                         * A separate free-text field; the artist accessors ignore it and read
                         * performer instead.
                         */
                        private String performers;
                        private boolean previewable;
                        private boolean purchasable;
                        private long purchasable_at;
                        private boolean sampleable;
                        private boolean streamable;
                        private long streamable_at;
                        /**
                         * Returned unchanged by getTitle; the version text stays in its own field
                         * and is not appended.
                         */
                        private String title;
                        private int track_number;
                        private String version;
                        /**
                         * Typed Object so whatever value was set is kept unconverted; no method
                         * here inspects it.
                         */
                        private Object work;

                        public AlbumBean getAlbum() {
                                return album;
                        }

                        /**
                         * A missing album yields an empty string. With an album present, its title
                         * is returned as it is, which can still be null if the album has no title.
                         */
                        @Override
                        public String getAlbumName() {
                                if (getAlbum() == null) {

                                        return "";
                                }
                                return getAlbum().getTitle();
                        }
                        /**
                         * Returns the empty string when there is no album, otherwise the album's
                         * String id. That id may itself be null, so callers can get "", null or a
                         * real id.
                         */
                        @Override
                        public Object getAlbumId() {
                                if (getAlbum() == null) {
                                        return "";
                                }
                                return getAlbum().getId();
                        }
                        /**
                         * The track performer comes first, then the album artist, then 0. A
                         * performer with id 7 gives 7 even if the album artist has id 9. With no
                         * performer the result is 9, and with neither it is 0. A performer whose
                         * id was never set still wins and yields 0.
                         */
                        @Override
                        public long getArtistId() {
                                return getPerformer()!=null?getPerformer().getId():(getAlbum()!=null&&getAlbum().getArtist()!=null?getAlbum().getArtist().getId():0);
                        }
                        /**
                         * Same precedence as getArtistId, ending in an empty string. The performer
                         * is chosen because it is present, not because it has a name, so a
                         * performer with a null name returns null even when the album artist is
                         * named.
                         */
                        @Override
                        public String getArtistName() {
                                return getPerformer()!=null?getPerformer().getName():(getAlbum()!=null&&getAlbum().getArtist()!=null?getAlbum().getArtist().getName():"");
                        }

                        /**
                         * The tier comes only from bit depth and sampling rate, never from the
                         * hires flags. 24 bits at 192 gives HIRES_HIGH and 24 bits at 96 gives
                         * HIRES_NORMAL. Anything under 24 bits, such as 16 bits at 44.1 or an
                         * unset depth of 0, gives LOSSLESS whatever the rate.
                         */
                        @Override
                        public String getAudioQuality() {

                                // Any depth of 24 or more, including 32, takes this branch, and
                                // the sampling rate then splits it into two tiers.
                                if (getMaximum_bit_depth() >=24){
                                        // The test is strictly greater, so a rate of exactly 96.0
                                        // falls through to HIRES_NORMAL, while 176.4 or 192.0
                                        // returns HIRES_HIGH.
                                        if (getMaximum_sampling_rate() > 96d) {
                                                return "HIRES_HIGH";
                                        } else {
                                                return "HIRES_NORMAL";
                                        }
                                }else {
                                        return "LOSSLESS";
                                }
                        }

                        /**
                         * Widens the integer depth to a double, so 24 becomes 24.0; an unset depth
                         * reports 0.0.
                         */
                        @Override
                        public double getBitDepth() {
                                return getMaximum_bit_depth();
                        }

                        /**
                         * Reports the stored maximum channel count directly, so it is 0 when
                         * nothing was set.
                         */
                        @Override
                        public int getChannelCount() {
                                return getMaximum_channel_count();
                        }

                        public ComposerBean getComposer() {
                                return composer;
                        }

                        /**
                         * Concatenating with an empty string renders the long in decimal, so id
                         * 12345 becomes "12345". getItemId builds the identical string.
                         */
                        @Override
                        public String getContentId() {
                                return getId()+"";
                        }

                        // Prefers the largest available album image.
                        @Override
                        public String getCover() {
                                // Starts from an empty string and assigns only non-null
                                // candidates, so the result is never null even without album or
                                // image data.
                                String cover = "";
                                // Album and image must both be present; if either is null the
                                // empty default is returned untouched.
                                if (getAlbum() != null && getAlbum().getImage() != null) {
                                        // Only null is skipped, so an empty large value still wins
                                        // over small and thumbnail; thumbnail is used only when
                                        // large and small are both null.
                                        if (getAlbum().getImage().getLarge() != null){
                                                cover = getAlbum().getImage().getLarge();
                                        }else if (getAlbum().getImage().getSmall() != null){
                                                cover = getAlbum().getImage().getSmall();
                                        }else if (getAlbum().getImage().getThumbnail() != null){
                                                cover = getAlbum().getImage().getThumbnail();
                                        }
                                }
                                return cover;
                        }

                        @Override
                        public int getDuration() {
                                return duration;
                        }

                        public long getId() {
                                return id;
                        }

                        /**
                         * Passes the stored code through with no format check or normalisation.
                         */
                        @Override
                        public String getIsrc() {
                                return isrc;
                        }
                        /**
                         * Built the same way as getContentId, so the item and content identifiers
                         * of one track always match.
                         */
                        @Override
                        public String getItemId() {
                                return getId()+"";
                        }
                        /**
                         * Returns the same fixed site address for every item; neither the id nor
                         * the album affects it.
                         */
                        @Override
                        public String getUrl() {
                                return "http://www.qobuz.com";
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

                        public int getMedia_number() {
                                return media_number;
                        }

                        public PerformerBean getPerformer() {
                                return performer;
                        }

                        public String getPerformers() {
                                return performers;
                        }

                        public long getPurchasable_at() {
                                return purchasable_at;
                        }

                        /**
                         * Exposes the same value that getAudioQuality compares against 96, so the
                         * reported rate and the chosen tier stay consistent.
                         */
                        @Override
                        public double getSampleRate() {
                                return getMaximum_sampling_rate();
                        }

                        public long getStreamable_at() {
                                return streamable_at;
                        }
                        @Override
                        public String getTitle() {
                                return title;
                        }
                        /**
                         * Routes the generic accessor through the snake_case getter, so a subclass
                         * that overrides getTrack_number changes both.
                         */
                        @Override
                        public int getTrackNumber() {
                                return getTrack_number();
                        }
                        public int getTrack_number() {
                                return track_number;
                        }

                        public Object getWork() {
                                return work;
                        }

                        /**
                         * Streaming permission is taken from the streamable flag alone.
                         * hires_streamable, previewable, streamable_at and the album's own
                         * streamable flag play no part.
                         */
                        @Override
                        public boolean isAllowStreaming() {
                                return isStreamable();
                        }

                        public boolean isDisplayable() {
                                return displayable;
                        }

                        public boolean isDownloadable() {
                                return downloadable;
                        }

                        /**
                         * Stored separately and not consulted by getAudioQuality, so this flag and
                         * the computed tier can disagree.
                         */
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


                        /**
                         * These fields belong to the same instance state as those at the top of
                         * the class. The getters for displayable and downloadable appear earlier
                         * in the file.
                         */
                        private String copyright;
                        private boolean displayable;
                        private boolean downloadable;

                        public String getCopyright() {
                                return copyright;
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

                        public void setPurchasable_at(long purchasable_at) {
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
                        /**
                         * Returns the version text as set, possibly null; it is not merged into
                         * getTitle.
                         */
                        @Override
                        public String getVersion() {
                                return version;
                        }
                        public void setWork(Object work) {
                                this.work = work;
                        }

                        /**
                         * Album data nested in each track. ItemBean reads its title, id, artist
                         * and image for its own accessors, and every other value is only stored
                         * and returned.
                         */
                        public static class AlbumBean {

                                /**
                                 * Second choice for artist id and name, used only when the track
                                 * has no performer.
                                 */
                                private ArtistBean artist;
                                private boolean displayable;
                                private boolean downloadable;
                                private int duration;
                                private GenreBean genre;
                                private boolean hires;
                                private boolean hires_streamable;
                                /**
                                 * Held as text, unlike the track's numeric id, and passed through
                                 * unchanged by getAlbumId.
                                 */
                                private String id;
                                /**
                                 * Source of the large, small and thumbnail candidates that
                                 * getCover tries in that order.
                                 */
                                private ImageBean image;
                                private LabelBean label;
                                /**
                                 * Kept apart from the track-level bit depth; getAudioQuality and
                                 * getBitDepth read only the track's own value, never this one.
                                 */
                                private int maximum_bit_depth;
                                private int maximum_channel_count;
                                private double maximum_sampling_rate;
                                private int media_count;
                                private boolean parental_warning;
                                private int popularity;
                                private boolean previewable;
                                private boolean purchasable;
                                /**
                                 * Kept as text here, while the track-level purchasable_at is a
                                 * long, so the two cannot be compared directly.
                                 */
                                private String purchasable_at;
                                /**
                                 * A numeric identifier stored beside the String id; no method in
                                 * this class reads it beyond its getter.
                                 */
                                private long qobuz_id;
                                private long released_at;
                                private boolean sampleable;
                                private boolean streamable;
                                private long streamable_at;
                                private String title;
                                private int tracks_count;
                                private String upc;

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

                                public String getPurchasable_at() {
                                        return purchasable_at;
                                }

                                public long getQobuz_id() {
                                        return qobuz_id;
                                }

                                public long getReleased_at() {
                                        return released_at;
                                }

                                public long getStreamable_at() {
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

                                public void setPurchasable_at(String purchasable_at) {
                                        this.purchasable_at = purchasable_at;
                                }

                                public void setQobuz_id(long qobuz_id) {
                                        this.qobuz_id = qobuz_id;
                                }

                                public void setReleased_at(long released_at) {
                                        this.released_at = released_at;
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

                                public void setTracks_count(int tracks_count) {
                                        this.tracks_count = tracks_count;
                                }

                                public void setUpc(String upc) {
                                        this.upc = upc;
                                }

                                /**
                                 * Plain holder for genre details; none of its values feed the
                                 * track or playlist accessors.
                                 */
                                public static class GenreBean {

                                        private String color;
                                        private int id;
                                        private String name;
                                        /**
                                         * Stored by reference as set, with no ordering or range
                                         * enforced on the integers.
                                         */
                                        private List<Integer> path;
                                        private String slug;

                                        public String getColor() {
                                                return color;
                                        }

                                        public int getId() {
                                                return id;
                                        }

                                        public String getName() {
                                                return name;
                                        }

                                        public List<Integer> getPath() {
                                                return path;
                                        }

                                        public String getSlug() {
                                                return slug;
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
                                 * Up to three image addresses of different sizes, any of which may
                                 * be null; getCover takes the first non-null one in the order
                                 * large, small, thumbnail.
                                 */
                                public static class ImageBean {

                                        private String large;
                                        private String small;
                                        private String thumbnail;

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
                                 * Label details carried with the album; nothing in this file
                                 * derives any track value from them.
                                 */
                                public static class LabelBean {

                                        private int albums_count;
                                        private long id;
                                        private String name;
                                        private String slug;
                                        private int supplier_id;

                                        public int getAlbums_count() {
                                                return albums_count;
                                        }

                                        public long getId() {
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

                                        public void setId(long id) {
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
                         * Album artist, consulted for artist id and name only when the track has
                         * no performer; its other fields are only stored.
                         */
                        public static class ArtistBean {

                                private int albums_count;
                                private long id;
                                /**
                                 * Image and picture are typed Object, so whatever value was set is
                                 * kept as is and never interpreted here.
                                 */
                                private Object image;
                                private String name;
                                private Object picture;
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
                         * Declared without static, so each instance belongs to an enclosing
                         * ItemBean and must be created through one, as in item.new
                         * PerformerBean().
                         */
                        public class PerformerBean {

                                private long id;
                                /**
                                 * A null name here is returned by getArtistName as is, because the
                                 * album artist is consulted only when the performer object itself
                                 * is missing.
                                 */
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
                         * Also a non-static inner class, so creating one requires an ItemBean
                         * instance. The composer is stored on the item but used by none of its
                         * generic accessors.
                         */
                        public class ComposerBean {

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
                }
        }
}
