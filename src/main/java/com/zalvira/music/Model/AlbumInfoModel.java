/*
 * Builds album display data. The seven-argument constructor is the one both shorter constructors
 * use; it replaces null or placeholder values with the localized unknown text and prefixes the
 * issue date with a label. Every construction reads string resources through the SydaVik context,
 * so that context must be ready before any instance is made.
 */
package com.zalvira.music.Model;

import android.graphics.Bitmap;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.Playlist;

public class AlbumInfoModel {
        public  String mAlbumName;//专辑名
        public  String mArtistName;//艺术家名
        public  String mGenre;//流派名
        public  String mIssueDate;//发行日期
        public  String mAlbumCoverUrl;//专辑封面地址
        public Bitmap mAlbumCoverBitmap;//无封面地址

        public  Playlist mAlbumPlaylist;//当前专辑列表
        /**
         * Cache filled on first use by getUnknowString.
         */
        String mUnknow;
    public  AlbumInfoModel(String albumName, String artistName, String genre,
                           String issueDate, String albumCoverUrl,
                           Playlist albumPlaylist) {

        // Delegates with a null bitmap, so only the URL cover is set.
        this(albumName,artistName,genre,issueDate,albumCoverUrl,null, albumPlaylist);

    }
    public  AlbumInfoModel(String albumName, String artistName, String genre,
                           String issueDate, Bitmap albumCoverBitmap,
                           Playlist albumPlaylist) {

        // Delegates with a null URL, so only the bitmap cover is set.
        this(albumName,artistName,genre,issueDate,null,albumCoverBitmap, albumPlaylist);

    }
    public  AlbumInfoModel( String albumName, String artistName, String genre,
                            String issueDate, String albumCoverUrl,Bitmap albumCoverBitmap,
                            Playlist albumPlaylist){
        if (albumName!=null){
            mAlbumName=ensueUnknowString(albumName);
        }else{
            mAlbumName=getUnknowString();
        }
        if (artistName != null) {
            mArtistName =ensueUnknowString(artistName);
        } else {
            mArtistName = getUnknowString();
        }
        if (genre != null) {
            mGenre = ensueUnknowString(genre);
        } else {
            mGenre = getUnknowString();
        }
        if (issueDate != null) {
            mIssueDate = ensueUnknowString(issueDate);
        } else {
            mIssueDate = getUnknowString();
        }
        // Sets mArtistName again from the raw argument. A non-null artist is therefore stored as
        // given, including placeholder text, and only a null artist becomes the unknown string.
        if (artistName != null) {
            mArtistName = artistName;
        } else {
            mArtistName = getUnknowString();
        }
        mAlbumCoverUrl = albumCoverUrl;
        mAlbumCoverBitmap=albumCoverBitmap;
        mAlbumPlaylist = albumPlaylist;
        // Runs after the null and placeholder handling, so the stored date always carries the
        // prefix. Example: "2001" becomes the time_issue text, then the full-width colon "：", then
        // "2001". A null date gives the label followed by the unknown text.
        mIssueDate= SydaVik.getInstance().getCtxContext().getResources().getString(R.string.time_issue)+"："+mIssueDate;

    }
    /**
     * Loaded once per instance and reused; needs the SydaVik context to be available.
     */
    private String getUnknowString() {
        if (mUnknow == null) {
            mUnknow = SydaVik.getInstance().getCtxContext().getResources().getString(R.string.unknow_media_name);
        }
        return mUnknow;
    }
    /**
     * Compares name with five resource strings, and any match returns unknow_media_name. The check
     * is not tied to the field, so a genre equal to the album placeholder is replaced too. name
     * must be non-null; the constructor checks this before each call.
     */
    private String ensueUnknowString(String name) {
        if (name.equals(SydaVik.getInstance().getCtxContext().getResources().getString(R.string.db_album_name))
               ||name.equals(SydaVik.getInstance().getCtxContext().getResources().getString(R.string.db_artist_name))
                ||name.equals(SydaVik.getInstance().getCtxContext().getResources().getString(R.string.db_style_name))
                ||name.equals(SydaVik.getInstance().getCtxContext().getResources().getString(R.string.db_year_name))
                ||name.equals(SydaVik.getInstance().getCtxContext().getResources().getString(R.string.unknow))) {
            return SydaVik.getInstance().getCtxContext().getResources().getString(R.string.unknow_media_name);
        } else {
            return name;
        }
    }
}
