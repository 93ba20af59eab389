/*
 * Holds an artist's name, the Playlist of that artist and a cover given either as a URL string or
 * as a Bitmap. Each constructor sets one cover field and leaves the other null.
 */
package com.zalvira.music.Model;

import android.graphics.Bitmap;

import com.zalvira.music.sydavik.meta.playlist.Playlist;

public class ArtistInfoModel {
        public  String mArtistName;//艺术家名
        public  String mArtistCoverUrl;//艺术家封面地址
        public Playlist mArtistPlaylist;

        public Bitmap mArtistCoverBitmap;//无封面地址
        public  ArtistInfoModel(String artistName, String artistCoverUrl,Playlist artistPlaylist ) {
            mArtistName = artistName;
            mArtistCoverUrl= artistCoverUrl;
            mArtistPlaylist=artistPlaylist;

        }
    /**
     * Despite its name, artistCoverUrl here is a Bitmap stored in mArtistCoverBitmap.
     */
    public  ArtistInfoModel(String artistName, Bitmap artistCoverUrl,Playlist artistPlaylist) {
        mArtistName = artistName;
        mArtistCoverBitmap= artistCoverUrl;
        mArtistPlaylist=artistPlaylist;

    }
}
