/*
 * Builds an album record whose name, artist, genre and issue date are normalized. A null argument
 * becomes the localized unknown label, and a value equal to any of several placeholder resource
 * strings is replaced by that same label. Two shorter constructors delegate to the full one,
 * passing either a cover URL or a cover Bitmap and null for the other. The album-artist field is
 * not normalized by any constructor and stays null until setAlbumArtist is called.
 */
package com.zalvira.music.sydavik.model;

import android.graphics.Bitmap;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;

public class AlbumInfoModel2 {
	public String mAlbumName;
	public String mArtistName;
	public String mAlbumArtistName;
	public String mAlbumCoverUrl;
	public Bitmap mAlbumCoverBitmap;
	public String mGenre;
    public String mIssueDate;
	/**
	 * Lazily filled cache of the unknown label; it is set the first time the constructor meets a
	 * null text argument, and reused after that.
	 */
	String mUnknow;
	public AlbumInfo mAlbumInfo;



	public AlbumInfoModel2(String albumName , String artistName , String genre , String issueDate , String albumCoverUrl,AlbumInfo albumInfo){
        this(albumName , artistName , genre , issueDate , albumCoverUrl , null, albumInfo);
	}

	/**
	 * Fetches five resource strings anew on every call and compares the argument against each of
	 * them. On a match it returns the unknown_media_name label; otherwise the argument comes back
	 * unchanged. The argument must be non-null, which the full constructor ensures before calling.
	 */
	private String ensueUnknowString(String string){
		String result = string;
		if(string.equals(HibyMusicSdk.context().getResources().getString(R.string.db_album_name)) 
				|| string.equals(HibyMusicSdk.context().getResources().getString(R.string.db_artist_name)) 
				|| string.equals(HibyMusicSdk.context().getResources().getString(R.string.db_style_name)) 
				|| string.equals(HibyMusicSdk.context().getResources().getString(R.string.db_year_name)) 
				|| string.equals(HibyMusicSdk.context().getResources().getString(R.string.unknow))){
			result = HibyMusicSdk.context().getResources().getString(R.string.unknow_media_name);
		}
		
		return result;
	}
	
	/**
	 * This reads through SydaVik's context, while ensueUnknowString reads through
	 * HibyMusicSdk's context.
	 */
	private String getUnknowString(){
		if(mUnknow == null){
			mUnknow = SydaVik.getInstance().getCtxContext().getResources().getString(R.string.unknow_media_name);
		}
		return mUnknow;
	}

	public String getAlbumArtist(){
		return mAlbumArtistName;
	}

	public void setAlbumArtist(String albumArtistName){
		mAlbumArtistName = albumArtistName;
	}

	public AlbumInfoModel2(String albumName , String artistName , String genre , String issueDate , Bitmap albumCoverBitmap, AlbumInfo albumInfo){
        this(albumName , artistName , genre , issueDate , null , albumCoverBitmap, albumInfo);
    }

    /**
     * Each text argument is handled on its own. For example, a null genre and an artist equal to
     * the db_artist_name string both end up as the unknown label, while the album name and issue
     * date keep their given values.
     */
    public AlbumInfoModel2(String albumName , String artistName , String genre , String issueDate , String albumCoverUrl , Bitmap albumCoverBitmap, AlbumInfo albumInfo){
        if(albumName != null){
            this.mAlbumName = this.ensueUnknowString(albumName);
        }else{
            mAlbumName = getUnknowString();
        }

        if(artistName != null){
            this.mArtistName = this.ensueUnknowString(artistName);
        }else{
            mArtistName = getUnknowString();
        }

        if(genre != null){
            this.mGenre = this.ensueUnknowString(genre);
        }else{
            mGenre = getUnknowString();
        }

        if(issueDate != null){
            this.mIssueDate = this.ensueUnknowString(issueDate);
        }else{
            mIssueDate = getUnknowString();
        }

        if(artistName != null){
            this.mArtistName = this.ensueUnknowString(artistName);
        }else{
            mArtistName = getUnknowString();
        }

        // Cover URL, bitmap and AlbumInfo are stored exactly as passed, so any of them may be
        // null.
        this.mAlbumCoverUrl = albumCoverUrl;
        this.mAlbumCoverBitmap = albumCoverBitmap;
		this.mAlbumInfo = albumInfo;
    }
}
