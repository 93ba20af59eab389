/*
 * A NetworkPlaylist built from a list of URIs. preProcessFiles turns each URI into NetFileAudio
 * tracks, numbered by one running index across all URIs, and records them in mIndex2FileAudio
 * (index to track) and mFile2Item (URI to its tracks). size is then set to the number of tracks.
 * An ISO image gives one track per MediaInfo from the metadata provider, or one placeholder track
 * if the provider returns null; a cue sheet gives no track; any other URI gives one track.
 */
package com.lormelor.libsmartplayer.meta.playlist;

import android.util.Log;

import com.lormelor.libsmartplayer.meta.AudioItem;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;

import java.util.ArrayList;
import java.util.List;

public class HttpPlaylist extends NetworkPlaylist {
	public static final String TAG = "HttpPlaylist";
	
	private static final long serialVersionUID = 1L;
	
	public HttpPlaylist(String playlistName, List<String> uriList,
			ISorter sorter, boolean needScan, boolean scanMeta)
			throws IllegalArgumentException {
		super(playlistName, uriList, sorter, needScan, scanMeta);
	}
	
	public HttpPlaylist(String playlistName, List<String> uriList) {
		super(playlistName, uriList);
	}
	
	@Override
	protected void preProcessFiles() {
		// idx counts tracks and i counts URIs, so they drift apart: for [a.iso with 3 tracks,
		// b.mp3], a's tracks get idx 0 to 2 with i 0, and b gets idx 3 with i 1.
		int idx = 0;
		List<NetFileAudio> tracks;
		long startT = System.currentTimeMillis();
		for (int i = 0, end = mUriList.size(); i < end; i++) {
			String uri = mUriList.get(i);
			// Only an all-lowercase or all-uppercase suffix matches; ".Iso" falls through to the
			// single-track branch.
			if (uri.endsWith(".iso") || uri.endsWith(".ISO")) {
				List<MediaInfo> mediaInfoList = MetaDataProviderService
						.getProvider().getIsoMediaInfoList(uri);
				if (mediaInfoList != null) {
					tracks = new ArrayList<NetFileAudio>();
					for (MediaInfo mediaInfo : mediaInfoList) {
						// Rewrites each MediaInfo's path in place before it is turned into an
						// AudioItem.
						mediaInfo.path = "[common]"
								+ mediaInfo.path;
						
						NetFileAudio fa = new NetFileAudio(uri,
								AudioItem.from(mediaInfo), idx, i,
								16, uri);
						tracks.add(fa);
						mIndex2FileAudio.put(idx, fa);
						idx++;
					}
					mFile2Item.put(uri, tracks);
				} else {
					tracks = new ArrayList<NetFileAudio>();
					// The placeholder has a null URI and null item, but it still takes up an
					// index, so later tracks keep increasing numbers.
					NetFileAudio fakeFa = generateFakeNetFileAudio(idx);
					tracks.add(fakeFa);
					mFile2Item.put(uri, tracks);
					
					mIndex2FileAudio.put(idx, fakeFa);
					idx++;
				}
			} else if (uri.endsWith(".cue") || uri.endsWith(".CUE")) {
				// cue sheets are skipped
			} else {
				tracks = new ArrayList<NetFileAudio>();
				NetFileAudio fa = new NetFileAudio(uri, idx, i,
						0, null);
				tracks.add(fa);
				mFile2Item.put(uri, tracks);
				
				mIndex2FileAudio.put(idx, fa);
				idx++;
			}
		}
		Log.i(TAG, "preProcessFiles time = "
				+ (System.currentTimeMillis() - startT));
		// size counts tracks, not URIs, so ISO expansion and skipped cue sheets both make it
		// differ from mUriList.size().
		this.size = idx;
	}
	
	private NetFileAudio generateFakeNetFileAudio(int idx) {
		NetFileAudio fa = new NetFileAudio(null, null, idx, 0,
				0, null);
		
		return fa;
	}
	
}
