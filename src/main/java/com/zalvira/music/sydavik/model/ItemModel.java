package com.zalvira.music.sydavik.model;

import android.content.Context;
import android.text.TextUtils;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.mediaprovider.AlbumArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.AlbumUtil;

import org.json.JSONObject;

/**
 * One row of a list screen, whatever it shows: a track, an album, an artist, a genre, a file or an
 * online search result. The fields a kind has no value for keep their defaults.
 */
public class ItemModel {
    /** The album models of a genre page. */
    public static final int TYPE_STYLE = 2;
    /** The album models of an album-artist page. */
    public static final int TYPE_ALBUM_ARTIST = 33;

    public static String mUnknownString = "";
    public static String mDefaultStyleString = "";

    static {
        Context context = InitUtil.getApplicationContext();
        if (context != null) {
            mUnknownString = context.getResources().getString(R.string.unknow);
            mDefaultStyleString = AudioItem.GetDeafultDbName(context, DefaultDbName.StyleDBNAME);
        }
    }

    public String mName;
    public String mAliaName;
    public String mArtist;
    public String mAlbum;
    public String mStyle;
    public String mYear;
    public String mPath;
    public String mImageUrl;
    public String mUuid;
    public String mContentId;
    public String mDescription;
    public String mFromeWhere;
    public long mId;
    public long mArtistId;
    public int mLength;
    public int mQuality;
    public long mSampleRate;
    public int mSampleSize;
    public int mSongCount;
    public int mPlayCount;
    public boolean mIsMmq;
    public boolean isDir;
    public boolean isExist = true;

    private transient AudioInfo mAudioInfo;

    public ItemModel() {
    }

    public ItemModel(AudioInfo audio) {
        this(audio, false);
    }

    /**
     * With useCooked, the track's fetched details (an online track's real name, length and
     * format) replace what its list entry holds.
     */
    public ItemModel(AudioInfo audio, boolean useCooked) {
        if (audio == null) {
            return;
        }
        mAudioInfo = audio;
        mName = audio.displayName();
        mAliaName = audio.aliaName();
        mArtist = audio.artist();
        mAlbum = AlbumUtil.stripSign(audio.album());
        mStyle = audio.style();
        Object year = audio.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_YEAR);
        mYear = year == null ? null : year.toString();
        Object path = audio.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        mPath = path instanceof String ? (String) path : null;
        Object cover = audio.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI);
        mImageUrl = cover instanceof String ? (String) cover : null;
        mUuid = audio.uuid();
        mQuality = audio.quality();
        mSampleRate = audio.sampleRate();
        mSampleSize = audio.sampleSize();
        mLength = getDuration(audio);
        mPlayCount = audio.playCount();
        mIsMmq = audio.isMmqEncoding() == 1;
        mFromeWhere = audio.fromWhere() == null ? null : audio.fromWhere().toString();
        isExist = audio.exist();
        if (useCooked && audio.getCookedAudioInfo() != null) {
            AudioItem cooked = audio.getCookedAudioInfo().toAudioItem();
            if (cooked != null) {
                if (!TextUtils.isEmpty(cooked.name)) mName = cooked.name;
                if (!TextUtils.isEmpty(cooked.artist)) mArtist = cooked.artist;
                if (!TextUtils.isEmpty(cooked.album)) mAlbum = AlbumUtil.stripSign(cooked.album);
                if (cooked.length > 0) mLength = cooked.length;
                if (cooked.sampleRate > 0) mSampleRate = cooked.sampleRate;
                if (cooked.sampleSize > 0) mSampleSize = cooked.sampleSize;
                mIsMmq = mIsMmq || audio.getCookedAudioInfo().getIsMmqEncoding() == 1;
            }
        }
    }

    public ItemModel(PlaylistItem item) {
        this(item.audioInfo());
        mPlayCount = item.getPlayCount();
        isExist = item.exist();
    }

    public ItemModel(MediaFile file) {
        mName = file.name();
        mPath = file.path();
        isDir = file.isDirectory();
        mSongCount = isDir ? 0 : 1;
    }

    public ItemModel(AlbumInfo album) {
        mName = AlbumUtil.stripSign(album.name());
        mAlbum = album.name();
        mArtist = album.artist();
        mSongCount = album.audioCount();
        mImageUrl = album.coverUri();
        mIsMmq = album.isMmqShow();
    }

    /**
     * An album on an artist's page: its artist and count are that artist's.
     */
    public ItemModel(AlbumInfo album, String artist) {
        this(album);
        mArtist = artist;
        mSongCount = album.audioListFromArtsit(artist).size();
    }

    /**
     * An album on a genre (TYPE_STYLE) or album-artist (TYPE_ALBUM_ARTIST) page: the count is of
     * the tracks of that genre or album artist.
     */
    public ItemModel(AlbumInfo album, int type, String name) {
        this(album);
        if (type == TYPE_STYLE) {
            mStyle = name;
            mSongCount = album.audioListFromStyle(name).size();
        } else if (type == TYPE_ALBUM_ARTIST) {
            mArtist = name;
            mSongCount = album.audioListFromAlbumArtsit(name).size();
        }
    }

    public ItemModel(AlbumInfoModel2 album) {
        mName = AlbumUtil.stripSign(album.mAlbumName);
        mAlbum = album.mAlbumName;
        mArtist = album.mArtistName;
        mStyle = album.mGenre;
        mYear = album.mIssueDate;
        mImageUrl = album.mAlbumCoverUrl;
        if (album.mAlbumInfo != null) {
            mSongCount = album.mAlbumInfo.audioCount();
        }
    }

    public ItemModel(ArtistInfo artist) {
        mName = artist.name();
        mArtist = artist.name();
        mSongCount = artist.audioCount();
        mImageUrl = artist.coverUri();
    }

    public ItemModel(AlbumArtistInfo artist) {
        mName = artist.name();
        mArtist = artist.name();
        mSongCount = artist.audioCount();
        mImageUrl = artist.coverUri();
    }

    public ItemModel(StyleInfo style) {
        mName = style.name();
        mStyle = style.name();
        mSongCount = style.audioCount();
    }

    /**
     * A track of an online source (Tidal, Qobuz); its duration comes in seconds.
     */
    public static ItemModel create(OnlineTrack track) {
        ItemModel model = new ItemModel();
        model.mName = track.getTitle();
        model.mArtist = track.getArtistName();
        model.mArtistId = track.getArtistId();
        model.mAlbum = track.getAlbumName();
        model.mImageUrl = track.getCover();
        model.mContentId = track.getContentId();
        model.mDescription = track.getDescription();
        model.mStyle = track.getStyle();
        model.mPath = track.getUrl();
        model.mLength = track.getDuration() * 1000;
        model.mSampleRate = (long) track.getSampleRate();
        model.mSampleSize = (int) track.getBitDepth();
        model.mUuid = track.getItemId();
        try {
            model.mId = Long.parseLong(track.getItemId());
        } catch (Exception e) {
            model.mId = 0;
        }
        return model;
    }

    /**
     * An album of the HiFi source's search result.
     */
    public static ItemModel createForSearchAlbum(JSONObject json) {
        ItemModel model = new ItemModel();
        model.mName = json.optString("name", json.optString("albumname"));
        model.mAlbum = model.mName;
        model.mArtist = json.optString("artist", json.optString("artists", json.optString("artistname")));
        model.mImageUrl = json.optString("smallimg", json.optString("albumimg", json.optString("imgurl")));
        model.mDescription = json.optString("introduction");
        model.mContentId = json.optString("contentid", json.optString("id"));
        model.mId = json.optLong("id", json.optLong("contentid"));
        model.mArtistId = json.optLong("artistid");
        model.mSongCount = json.optInt("musiccount");
        return model;
    }

    /**
     * An artist of the HiFi source's search result.
     */
    public static ItemModel createForSearchArtist(JSONObject json) {
        ItemModel model = new ItemModel();
        model.mName = json.optString("name", json.optString("artistname"));
        model.mArtist = model.mName;
        model.mImageUrl = json.optString("smallimg", json.optString("imgurl", json.optString("img")));
        model.mDescription = json.optString("introduction");
        model.mContentId = json.optString("contentid", json.optString("id"));
        model.mId = json.optLong("id", json.optLong("contentid"));
        model.mArtistId = model.mId;
        return model;
    }

    /**
     * A play time as "hh:mm:ss" or "mm:ss" in milliseconds; 0 when it does not parse.
     */
    public static int date2millisecond(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            int seconds = 0;
            for (String part : time.trim().split(":")) {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
            return seconds * 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The track's length in milliseconds, from its DURATION meta.
     */
    public static int getDuration(AudioInfo audio) {
        if (audio == null) {
            return 0;
        }
        Object duration = audio.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.DURATION);
        return duration instanceof Number ? ((Number) duration).intValue() : 0;
    }

    public static String toNoNullString(String str) {
        return str == null ? "" : str;
    }

    public boolean isMmqMusic() {
        return mIsMmq;
    }

    /**
     * Sets the id from the track's AUDIO_ID, or from its uuid when it has none.
     */
    public void initId() {
        Object id = mAudioInfo == null ? null : mAudioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID);
        if (id instanceof Number) {
            mId = ((Number) id).longValue();
        } else if (mUuid != null) {
            mId = mUuid.hashCode();
        }
    }
}
