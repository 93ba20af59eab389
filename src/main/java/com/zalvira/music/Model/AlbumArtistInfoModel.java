/*
 * Holds an album artist's name, its AlbumArtistInfo and a cover given either as a URL string or as
 * a Bitmap. Each constructor fills one cover field and leaves the other null.
 */
package com.zalvira.music.Model;

import android.graphics.Bitmap;

import com.zalvira.music.sydavik.mediaprovider.AlbumArtistInfo;

public class AlbumArtistInfoModel {
        public  String mAlbumArtistName;//艺术家名
        public  String mArtistCoverUrl;//艺术家封面地址
        public AlbumArtistInfo mAlbumArtistInfo;
        public Bitmap mArtistCoverBitmap;//无封面地址
        public  AlbumArtistInfoModel(String albumArtistName, String artistCoverUrl, AlbumArtistInfo albumArtistInfo ) {
            mAlbumArtistName = albumArtistName;
            mArtistCoverUrl= artistCoverUrl;
            mAlbumArtistInfo=albumArtistInfo;

        }
    /**
     * The parameter named artistCoverUrl is a Bitmap here and goes to mArtistCoverBitmap, so
     * mArtistCoverUrl stays null.
     */
    public  AlbumArtistInfoModel(String albumArtistName, Bitmap artistCoverUrl, AlbumArtistInfo albumArtistInfo ) {
        mAlbumArtistName = albumArtistName;
        mArtistCoverBitmap= artistCoverUrl;
        mAlbumArtistInfo=albumArtistInfo;

    }
}
