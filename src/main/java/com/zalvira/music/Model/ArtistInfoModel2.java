/*
 * Holds an artist's name, its ArtistInfo and a cover given either as a URL string or as a Bitmap.
 * Each constructor sets exactly one cover field and leaves the other null.
 */
package com.zalvira.music.Model;

import android.graphics.Bitmap;

import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;

public class ArtistInfoModel2 {
        public  String mArtistName;//艺术家名
        public  String mArtistCoverUrl;//艺术家封面地址
        public ArtistInfo mArtistInfo;
        public Bitmap mArtistCoverBitmap;//无封面地址
        public ArtistInfoModel2(String artistName, String artistCoverUrl, ArtistInfo ArtistInfo ) {
            mArtistName = artistName;
            mArtistCoverUrl= artistCoverUrl;
            mArtistInfo=ArtistInfo;

        }
    /**
     * The Bitmap parameter named artistCoverUrl fills mArtistCoverBitmap, not the URL field.
     */
    public ArtistInfoModel2(String artistName, Bitmap artistCoverUrl,ArtistInfo ArtistInfo) {
        mArtistName = artistName;
        mArtistCoverBitmap= artistCoverUrl;
        mArtistInfo=ArtistInfo;

    }
}
