/*
 * Presents a ranking category as an online playlist whose size and items come straight from
 * trackList.
 */
package com.zalvira.music.sydavik.online.sony.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;

import java.util.List;

public class SonyRankingCategoryBean extends SimpleOnlinePlaylist{
	private String name;
	private String id;
	private List<SonyAudioInfoBean> trackList;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public int getSize() {
		// Throws NullPointerException if trackList was never set or was set to null.
		return getTrackList().size();
	}

	@Override
	public OnlineTrack getItem(int position) {
		// An out-of-range position throws from the list itself.
		return getTrackList().get(position);
	}

	public List<SonyAudioInfoBean> getTrackList() {
		return trackList;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTrackList(List<SonyAudioInfoBean> trackList) {
		this.trackList = trackList;
	}
}
