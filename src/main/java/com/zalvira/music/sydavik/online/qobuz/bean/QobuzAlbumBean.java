/*
 * Holds one album's details and one page of its tracks, and serves those tracks to the player
 * through the TrackCollection methods getSize, getItem and getTotalNumberOfItems. The nested beans
 * hold the album's parts (artist, label, image, genre, composer, articles), and
 * TracksBean.ItemsBean adapts each track to the player's online item type. getItem and ItemsBean
 * share state: on a track's first read, getItem writes the album title, id and a chosen cover into
 * that list element, and later reads see those values. The album image and tracks must be set
 * before getItem is called.
 */
package com.zalvira.music.sydavik.online.qobuz.bean;

import android.text.TextUtils;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

import java.util.List;

/**
 * An album together with one page of its tracks, exposed as a TrackCollection whose items are the
 * tracks on that page.
 */
public class QobuzAlbumBean implements TrackCollection {
    /**
     * Album-level ids as three plain ints. They default to 0 when the object is built without
     * them, and nothing in the collection methods reads them.
     */
    private ArticleIdsBean article_ids;
    private List<ArticlesBean> articles;
    private ArtistBean artist;
    private String area;
    /**
     * The wildcard element type means reads come back as Object and only null can be added. The
     * same holds for goodies and release_tags.
     */
    private List<?> awards;
    private String catchline;
    private String artists;

    private long created_at;
    /**
     * A single genre object with its own id, name and path, kept apart from genres_list, which
     * holds only strings.
     */
    private GenreBean genre;
    private LabelBean label;
    private String copyright;
    private String description;
    /**
     * The album's own duration field. It is not computed from the tracks, and each track carries a
     * separate duration.
     */
    private int duration;
    private boolean displayable;
    private List<String> genres_list;
    private boolean downloadable;
    private boolean hires_streamable;
    /**
     * getItem dereferences this without a null check whenever it fills a track, so an album with
     * tracks but no image fails on the first read of an unfilled track.
     */
    private ImageBean image;
    private List<?> goodies;
    private boolean hires;
    private ComposerBean composer;
    /**
     * A String, while each track's id is a long. getItem copies this value unchanged into the
     * track's albumId.
     */
    private String id;
    private int maximum_bit_depth;
    /**
     * Like the other primitive fields, this reads 0 when no value was set, not null.
     */
    private int maximum_channel_count;
    /**
     * Stored here as a float, while each track stores its own rate as a nullable Double.
     */
    private float maximum_sampling_rate;
    private String maximum_technical_specifications;
    private int media_count;
    private boolean parental_warning;
    private int popularity;
    private boolean previewable;
    private float product_sales_factors_monthly;
    private float product_sales_factors_weekly;
    private float product_sales_factors_yearly;
    private String product_type;
    private String product_url;
    private boolean purchasable;
    private long purchasable_at;
    private String recording_information;
    private String release_date_download;
    private String release_date_original;
    private String release_date_stream;
    private List<?> release_tags;
    private String release_type;
    private long released_at;
    private boolean sampleable;
    private String slug;
    private boolean streamable;
    private long streamable_at;
    private String subtitle;
    /**
     * getItem copies this into each track as its album name. That non-empty name is also what
     * stops getItem from filling the same track again.
     */
    private String title;

    /**
     * The only source of items for getSize and getItem. When it is null, getSize reports 0 and
     * getItem throws.
     */
    private TracksBean tracks;
    /**
     * Returned as is by getTotalNumberOfItems and not checked against TracksBean.total or the
     * loaded item count.
     */
    private int tracks_count;
    private String upc;
    private String url;

    /**
     * A numeric id kept next to the String id field. Nothing here converts one into the other.
     */
    private long qobuz_id;
    private String description_language;
    private String period;
    private String version;
    private String relative_url;

    private boolean is_official;

    /**
     * The String id that getItem stores as each filled track's albumId.
     */
    public String getId() {
        return id;
    }

    /**
     * An empty or null title leaves the track's album name empty after the copy, so getItem
     * repeats the whole fill on every later call for that track.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Reads the element at position once for the check and once for the return. Both reads reach
     * the same object, and the fill changes the track stored in the list, not a copy. Example: an
     * album titled X with id "7" and only a small image. The first call on position 0 sets name X,
     * albumId "7" and the small image as cover. A second call finds name X and returns the track
     * unchanged.
     */
    @Override
    public OnlineTrack getItem(int position) {
        // Expects tracks, its items list and the album image to be non-null. Expects position to
        // be within the loaded items, 0 to getSize() - 1. Otherwise this throws instead of
        // returning null.
        QobuzAlbumBean.TracksBean.ItemsBean itemsBean = (TracksBean.ItemsBean) getTracks().getItems().get(position);
        // Tracks listed inside an album carry no album info of their own, so fill it in from the album
        if (TextUtils.isEmpty(itemsBean.getAlbumName())) {
            // Id and cover are set only together with the name, so a track whose album name was
            // already set elsewhere keeps its own id and cover as well.
            itemsBean.setAlbumName(getTitle());
            itemsBean.setAlbumId(getId());
            // The cover prefers the largest image: large, then small, then thumbnail. The
            // thumbnail is taken without a check, so the cover ends up null or empty when all
            // three are missing.
            if (!TextUtils.isEmpty(getImage().getLarge())) {
                // For example, with large and small both set, the large one wins. With large empty
                // and small set, the small one is used.
                itemsBean.setCover(getImage().getLarge());
            } else if (!TextUtils.isEmpty(getImage().getSmall())) {
                itemsBean.setCover(getImage().getSmall());
            } else {
                itemsBean.setCover(getImage().getThumbnail());
            }
        }
        // This is the same list element as itemsBean, so the returned track carries the album
        // fields just filled in.
        return (OnlineTrack) getTracks().getItems().get(position);
    }

    @Override
    public int getSize() {
        // Counts only the tracks loaded in this page. Returns 0 rather than throwing when tracks
        // or its items list is missing.
        if (getTracks() != null && getTracks().getItems() != null) {
            // For example, a loaded page of 50 tracks from a 120-track album gives 50 here, so
            // callers must keep getItem positions between 0 and 49.
            return getTracks().getItems().size();
        }
        return 0;
    }

    /**
     * tracks_count and TracksBean.total come from separate fields, and this method reads only the
     * first.
     */
    @Override
    public int getTotalNumberOfItems() {
        // Reports the album's declared track count, which can exceed getSize() when only part of
        // the track list is loaded.
        return getTracks_count();
    }

    public ArticleIdsBean getArticle_ids() {
        return article_ids;
    }

    public List<ArticlesBean> getArticles() {
        return articles;
    }

    public ArtistBean getArtist() {
        return artist;
    }

    public String getCatchline() {
        return catchline;
    }

    public long getCreated_at() {
        return created_at;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isHires() {
        return hires;
    }

    /**
     * Reads 0 when the depth was never set. The track-level depth, not this one, drives the
     * quality tier.
     */
    public int getMaximum_bit_depth() {
        return maximum_bit_depth;
    }

    public int getMaximum_channel_count() {
        return maximum_channel_count;
    }

    /**
     * A primitive float, so an unset rate reads 0 instead of null. The track's getter returns null
     * in that case.
     */
    public float getMaximum_sampling_rate() {
        return maximum_sampling_rate;
    }

    public String getMaximum_technical_specifications() {
        return maximum_technical_specifications;
    }

    public int getMedia_count() {
        return media_count;
    }

    public boolean isParental_warning() {
        return parental_warning;
    }

    public int getPopularity() {
        return popularity;
    }

    public float getProduct_sales_factors_monthly() {
        return product_sales_factors_monthly;
    }

    public float getProduct_sales_factors_weekly() {
        return product_sales_factors_weekly;
    }

    public float getProduct_sales_factors_yearly() {
        return product_sales_factors_yearly;
    }

    public String getProduct_type() {
        return product_type;
    }

    public String getProduct_url() {
        return product_url;
    }

    public long getPurchasable_at() {
        return purchasable_at;
    }

    /**
     * Independent of getId. Changing one does not update the other.
     */
    public long getQobuz_id() {
        return qobuz_id;
    }

    public String getRelative_url() {
        return relative_url;
    }

    public String getRelease_date_download() {
        return release_date_download;
    }

    public String getRelease_date_original() {
        return release_date_original;
    }

    public String getRelease_date_stream() {
        return release_date_stream;
    }

    public long getReleased_at() {
        return released_at;
    }

    public boolean isSampleable() {
        return sampleable;
    }

    public String getSlug() {
        return slug;
    }

    public boolean isStreamable() {
        return streamable;
    }

    public long getStreamable_at() {
        return streamable_at;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * May return null. getItem calls getLarge, getSmall and getThumbnail on the result without
     * checking it.
     */
    public ImageBean getImage() {
        return image;
    }

    public ComposerBean getComposer() {
        return composer;
    }

    public List<String> getGenres_list() {
        return genres_list;
    }

    public LabelBean getLabel() {
        return label;
    }

    public boolean isDisplayable() {
        return displayable;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public boolean isHires_streamable() {
        return hires_streamable;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public boolean isPreviewable() {
        return previewable;
    }

    /**
     * Returns the live page object, so changes to its items list are seen by getSize and getItem
     * at once.
     */
    public TracksBean getTracks() {
        return tracks;
    }

    /**
     * Reads 0 when the count was never set, and getTotalNumberOfItems then reports 0 even if items
     * are loaded.
     */
    public int getTracks_count() {
        return tracks_count;
    }

    public String getUpc() {
        return upc;
    }

    public GenreBean getGenre() {
        return genre;
    }

    public String getUrl() {
        return url;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     * Changing the title after tracks were read does not rename them, because getItem skips tracks
     * whose album name is already filled.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * As with the title, albumId values already copied onto tracks keep the old id.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setArticle_ids(ArticleIdsBean article_ids) {
        this.article_ids = article_ids;
    }

    public void setArticles(List<ArticlesBean> articles) {
        this.articles = articles;
    }

    public void setArtist(ArtistBean artist) {
        this.artist = artist;
    }

    public void setCatchline(String catchline) {
        this.catchline = catchline;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHires(boolean hires) {
        this.hires = hires;
    }

    public void setMaximum_bit_depth(int maximum_bit_depth) {
        this.maximum_bit_depth = maximum_bit_depth;
    }

    public void setMaximum_channel_count(int maximum_channel_count) {
        this.maximum_channel_count = maximum_channel_count;
    }

    public void setMaximum_sampling_rate(float maximum_sampling_rate) {
        this.maximum_sampling_rate = maximum_sampling_rate;
    }

    public void setMaximum_technical_specifications(String maximum_technical_specifications) {
        this.maximum_technical_specifications = maximum_technical_specifications;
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

    public void setProduct_sales_factors_monthly(float product_sales_factors_monthly) {
        this.product_sales_factors_monthly = product_sales_factors_monthly;
    }

    public void setProduct_sales_factors_weekly(float product_sales_factors_weekly) {
        this.product_sales_factors_weekly = product_sales_factors_weekly;
    }

    public void setProduct_sales_factors_yearly(float product_sales_factors_yearly) {
        this.product_sales_factors_yearly = product_sales_factors_yearly;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setProduct_url(String product_url) {
        this.product_url = product_url;
    }

    public void setPurchasable_at(long purchasable_at) {
        this.purchasable_at = purchasable_at;
    }

    public void setQobuz_id(long qobuz_id) {
        this.qobuz_id = qobuz_id;
    }

    public void setRelative_url(String relative_url) {
        this.relative_url = relative_url;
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

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Covers already chosen for filled tracks stay as they are. Only tracks read for the first
     * time after this call use the new image.
     */
    public void setImage(ImageBean image) {
        this.image = image;
    }

    public void setComposer(ComposerBean composer) {
        this.composer = composer;
    }

    public void setGenres_list(List<String> genres_list) {
        this.genres_list = genres_list;
    }

    public void setLabel(LabelBean label) {
        this.label = label;
    }

    public void setGenre(GenreBean genre) {
        this.genre = genre;
    }

    public void setDisplayable(boolean displayable) {
        this.displayable = displayable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public void setHires_streamable(boolean hires_streamable) {
        this.hires_streamable = hires_streamable;
    }

    public void setPurchasable(boolean purchasable) {
        this.purchasable = purchasable;
    }

    public void setPreviewable(boolean previewable) {
        this.previewable = previewable;
    }

    public void setRelease_date_stream(String release_date_stream) {
        this.release_date_stream = release_date_stream;
    }

    public void setRelease_date_download(String release_date_download) {
        this.release_date_download = release_date_download;
    }

    public void setRelease_date_original(String release_date_original) {
        this.release_date_original = release_date_original;
    }

    /**
     * A new page brings new ItemsBean objects with empty album names, so getItem fills each again
     * from the current title, id and image.
     */
    public void setTracks(TracksBean tracks) {
        this.tracks = tracks;
    }

    /**
     * Kept apart from the page's total, so a caller that pages must set both if it wants them to
     * agree.
     */
    public void setTracks_count(int tracks_count) {
        this.tracks_count = tracks_count;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * One page of an album's tracks. items holds the loaded tracks, while limit, offset and total
     * describe the page, so items can be shorter than total.
     */
    public static class TracksBean {
        /**
         * The elements are the objects getItem changes in place. Replacing the list drops those
         * changes.
         */
        private List<ItemsBean> items;
        private int limit;
        /**
         * Item positions are relative to this page. With offset 50 and limit 50, getItem(0)
         * returns the album's 51st track, not its first.
         */
        private int offset;
        /**
         * Not read by getSize or getTotalNumberOfItems. It only describes the page.
         */
        private int total;

        public List<ItemsBean> getItems() {
            return items;
        }

        public int getLimit() {
            return limit;
        }

        public int getOffset() {
            return offset;
        }

        public int getTotal() {
            return total;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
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


        /**
         * One track from an album's track page, mapped onto the player's online item type. The
         * quality, rate and id accessors below convert the track's raw fields into that form.
         */
        public static class ItemsBean extends SimpleOnlinePlaylistItem {
            private ArticleIdsBeanX article_ids;
            private Object audio_info;
            private ComposerBeanX composer;
            private String copyright;
            private boolean displayable;
            private boolean downloadable;
            private int duration;
            private boolean hires;
            private boolean hires_streamable;
            /**
             * A long, turned into its decimal string by both getContentId and getItemId.
             */
            private long id;
            private String isrc;
            /**
             * The value getAudioQuality tests first. Under 24 the rate is never examined.
             */
            private int maximum_bit_depth;
            private int maximum_channel_count;
            /**
             * Boxed, so it is null when the rate is absent. getAudioQuality and getSampleRate both
             * unbox it.
             */
            private Double maximum_sampling_rate;
            private int media_number;
            private boolean parental_warning;
            /**
             * May be null. getArtistId and getArtistName check it and fall back to fixed values.
             */
            private PerformerBean performer;
            private String performers;
            private boolean previewable;
            private boolean purchasable;
            private long purchasable_at;
            private boolean sampleable;
            /**
             * Combined by OR with hires_streamable in isAllowStreaming, so either flag alone
             * allows streaming.
             */
            private boolean streamable;
            private long streamable_at;
            private String title;
            /**
             * Passed through unchanged by getTrackNumber. It reads 0 when absent.
             */
            private int track_number;
            private String version;
            private Object work;

            /**
             * Two plain ints read and written only through the accessors below. Both read 0 when
             * unset.
             */
            public static class ArticleIdsBeanX {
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

            /**
             * These three are not part of the track data itself. QobuzAlbumBean.getItem fills them
             * from the enclosing album when albumName is empty, and they stay null until then.
             */
            private String albumId;
            private String cover;
            private String albumName;

            /**
             * The stored value is a String or null, returned under the Object type that the
             * overridden method declares.
             */
            @Override
            public Object getAlbumId() {
                return albumId;
            }

            @Override
            public String getAlbumName() {
                // An empty or null name is what getItem checks to decide whether to copy the album
                // title, id and cover onto this track.
                return albumName;
            }

            public void setAlbumId(String albumId) {
                this.albumId = albumId;
            }

            /**
             * Called by getItem with the first non-empty album image, in the order large, small,
             * thumbnail. It may receive null when the thumbnail is also missing.
             */
            public void setCover(String cover) {
                this.cover = cover;
            }

            /**
             * Setting any non-empty name before the first getItem makes getItem skip the fill, so
             * albumId and cover then stay as set here or null.
             */
            public void setAlbumName(String albumName) {
                this.albumName = albumName;
            }

            @Override
            public long getArtistId() {
                if (getPerformer() != null) {
                    return getPerformer().getId();
                }
                // Returns 0 when the track has no performer.
                return 0;
            }

            @Override
            public String getArtistName() {
                if (getPerformer() != null) {
                    return getPerformer().getName();
                }
                // When no performer is present this exact literal is returned, never null.
                return "unknow";
            }

            @Override
            public String getAudioQuality() {
                // Tiers by bit depth first, then by rate. With rates in the same units as the 96
                // below, 24-bit at 192 gives HIRES_HIGH and 24-bit at exactly 96 gives
                // HIRES_NORMAL, since the test is strictly greater. Any depth under 24, such as
                // 16-bit at 44.1, gives LOSSLESS whatever the rate.
                if (getMaximum_bit_depth() >= 24) {
                    // getMaximum_sampling_rate returns a boxed Double, so this comparison unboxes
                    // it. A track with no rate set throws NullPointerException here, but only when
                    // its bit depth is 24 or more.
                    if (getMaximum_sampling_rate() > 96) {
                        return "HIRES_HIGH";
                    } else {
                        return "HIRES_NORMAL";
                    }
                } else {
                    return "LOSSLESS";
                }
            }

            @Override
            public String getCover() {
                return cover;
            }

            @Override
            public double getBitDepth() {
                // Widens the integer depth, for example 24 becomes 24.0.
                return getMaximum_bit_depth();
            }

            /**
             * Passes the int maximum through unchanged. It reads 0 when the channel count was
             * never set.
             */
            @Override
            public int getChannelCount() {
                return getMaximum_channel_count();
            }

            @Override
            public String getContentId() {
                // Decimal form of the numeric track id, for example id 12345 gives "12345". It
                // matches getItemId.
                return "" + getId();
            }

            @Override
            public double getSampleRate() {
                // Unboxes the Double rate, so a track without a rate throws NullPointerException
                // rather than returning 0.
                return getMaximum_sampling_rate();
            }

            @Override
            public boolean isAllowStreaming() {
                // Streaming is reported as allowed when either the plain streamable flag or the
                // hi-res stream flag is set.
                return isStreamable() || isHires_streamable();
            }

            /**
             * Reads the stored track_number. It reads 0 when the number was never set.
             */
            @Override
            public int getTrackNumber() {
                return getTrack_number();
            }

            /**
             * Returns this track's own stored duration, unrelated to the album's duration field.
             */
            @Override
            public int getDuration() {
                return duration;
            }

            @Override
            public String getIsrc() {
                return isrc;
            }

            @Override
            public String getVersion() {
                return version;
            }

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public String getItemId() {
                // Same string as getContentId, for example id 12345 gives "12345".
                return "" + getId();
            }

            @Override
            public String getUrl() {
                // Returns the same fixed site address for every track. It does not depend on any
                // track field.
                return "http://www.qobuz.com";
            }

            public ArticleIdsBeanX getArticle_ids() {
                return article_ids;
            }

            public Object getAudio_info() {
                return audio_info;
            }

            public ComposerBeanX getComposer() {
                return composer;
            }

            public String getCopyright() {
                return copyright;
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

            /**
             * The single source of both string ids, so changing it changes getContentId and
             * getItemId together.
             */
            public long getId() {
                return id;
            }

            public int getMaximum_bit_depth() {
                return maximum_bit_depth;
            }

            public int getMaximum_channel_count() {
                return maximum_channel_count;
            }

            /**
             * Returns the boxed value untouched, so it is the one rate accessor that can show
             * absence as null without throwing. Check this before calling getSampleRate.
             */
            public Double getMaximum_sampling_rate() {
                return maximum_sampling_rate;
            }

            public int getMedia_number() {
                return media_number;
            }

            public boolean isParental_warning() {
                return parental_warning;
            }

            /**
             * Only the performer feeds getArtistId and getArtistName. The album-level ArtistBean
             * is not consulted.
             */
            public PerformerBean getPerformer() {
                return performer;
            }

            public String getPerformers() {
                return performers;
            }

            public boolean isPreviewable() {
                return previewable;
            }

            public boolean isPurchasable() {
                return purchasable;
            }

            public long getPurchasable_at() {
                return purchasable_at;
            }

            public boolean isSampleable() {
                return sampleable;
            }

            public boolean isStreamable() {
                return streamable;
            }

            public long getStreamable_at() {
                return streamable_at;
            }

            public int getTrack_number() {
                return track_number;
            }

            public Object getWork() {
                return work;
            }

            public void setArticle_ids(ArticleIdsBeanX article_ids) {
                this.article_ids = article_ids;
            }

            public void setAudio_info(Object audio_info) {
                this.audio_info = audio_info;
            }

            public void setComposer(ComposerBeanX composer) {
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

            /**
             * Also changes what getContentId and getItemId return, since both derive from this
             * field.
             */
            public void setId(long id) {
                this.id = id;
            }

            public void setIsrc(String isrc) {
                this.isrc = isrc;
            }

            /**
             * Raising the depth to 24 or more makes getAudioQuality read the rate, so a non-null
             * rate must be set before quality is read.
             */
            public void setMaximum_bit_depth(int maximum_bit_depth) {
                this.maximum_bit_depth = maximum_bit_depth;
            }

            public void setMaximum_channel_count(int maximum_channel_count) {
                this.maximum_channel_count = maximum_channel_count;
            }

            /**
             * Passing null makes getSampleRate throw, and makes getAudioQuality throw for depths
             * of 24 and above.
             */
            public void setMaximum_sampling_rate(Double maximum_sampling_rate) {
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

            /**
             * Clearing this does not stop isAllowStreaming from returning true while
             * hires_streamable is set.
             */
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

            /**
             * A track-level composer with an int id and a name. Nothing in the track's
             * player-facing getters reads it.
             */
            public static class ComposerBeanX {
                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            /**
             * Supplies the track's artist: its id becomes getArtistId and its name becomes
             * getArtistName when the performer is present.
             */
            public static class PerformerBean {
                private long id;
                private String name;

                public long getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                /**
                 * A long, returned directly by the enclosing track's getArtistId.
                 */
                public void setId(long id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }

    /**
     * Three plain int fields, one more than the track-level ArticleIdsBeanX. Each reads 0 when
     * absent.
     */
    public static class ArticleIdsBean {
        private int LLS;
        private int SHP;
        private int SMR;

        public int getLLS() {
            return LLS;
        }

        public int getSHP() {
            return SHP;
        }

        public int getSMR() {
            return SMR;
        }

        public void setLLS(int LLS) {
            this.LLS = LLS;
        }

        public void setSHP(int SHP) {
            this.SHP = SHP;
        }

        public void setSMR(int SMR) {
            this.SMR = SMR;
        }
    }

    /**
     * One purchasable article. The price is a double stored next to a separate currency string,
     * and no arithmetic is done on it here.
     */
    public static class ArticlesBean {
        private String currency;
        private String description;
        private int id;
        private String label;
        /**
         * A double, so fractional amounts may not be stored exactly. Nothing in this class rounds
         * or formats it.
         */
        private double price;
        private String type;
        private String url;

        public String getCurrency() {
            return currency;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public double getPrice() {
            return price;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * The album's artist. The tracks' artist getters read each track's own performer, not this
     * bean.
     */
    public static class ArtistBean {
        private int albums_count;
        private long id;
        /**
         * Typed Object, like picture, so any value shape is accepted and callers must check its
         * type before use.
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
     * A record label as an id, a name, a slug and two int counts. The class holds no logic beyond
     * its accessors.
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

    /**
     * Image URLs in three sizes. getItem picks a track cover from these in the order large, small,
     * thumbnail.
     */
    public static class ImageBean {

        /**
         * Typed Object and never looked at by getItem's cover selection.
         */
        private Object back;
        private String large;
        private String small;
        private String thumbnail;

        public Object getBack() {
            return back;
        }

        public String getLarge() {
            return large;
        }

        public String getSmall() {
            return small;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setBack(Object back) {
            this.back = back;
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
     * An album-level composer with image and picture typed Object. Tracks hold their own
     * ComposerBeanX instead.
     */
    public static class ComposerBean {

        private int albums_count;
        private int id;
        private Object image;
        private String name;
        private Object picture;
        private String slug;

        public int getAlbums_count() {
            return albums_count;
        }

        public int getId() {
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

        public void setId(int id) {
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
     * A genre with a color string, an id, a name, a slug and a list of integer path entries.
     */
    public static class GenreBean {
        private String color;
        private int id;
        private String name;
        /**
         * Integer elements are boxed, so entries may be null and compare by value only through
         * equals.
         */
        private List<Integer> path;

        /**
         * Reads a field declared further down. Java allows this because method bodies may use
         * fields declared anywhere in the class.
         */
        public String getSlug() {
            return slug;
        }

        private String slug;

        public void setSlug(String slug) {
            this.slug = slug;
        }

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
    }
}
