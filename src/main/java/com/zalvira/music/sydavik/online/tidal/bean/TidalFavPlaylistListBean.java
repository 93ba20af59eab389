/*
 * Models one page of a favourite-playlist listing: the entries plus the total count, offset and
 * limit, exposed through SimpleOnlinePlaylist. Each entry is an ItemsBean that keeps its own
 * created value and wraps a TidalPlaylistInfoBean. Each overridden query (title, cover, ids,
 * artist, type, popularity, description) reads from that wrapped bean, so the bean must be set
 * before those getters run.
 */
package com.zalvira.music.sydavik.online.tidal.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

import java.util.List;

public class TidalFavPlaylistListBean extends SimpleOnlinePlaylist {

	/**
	 * Stored apart from items, so getTotalNumberOfItems can differ from getSize, which counts only
	 * the list actually held.
	 */
	private int totalNumberOfItems;
	private int offset;
	private int limit;
	private List<ItemsBean> items;
	/**
	 * Casts the list entry to OnlineTrack; items must be set and index must lie in 0..getSize()-1,
	 * or List.get throws.
	 */
	@Override
	public OnlineTrack getItem(int index) {
		return (OnlineTrack) getItems().get(index);
	}

	@Override
	public int getSize() {
		return getItems().size();
	}

	@Override
	public int getTotalNumberOfItems() {
		return totalNumberOfItems;
	}

	public List<ItemsBean> getItems () {
		return items;
	}



	public int getOffset() {
		return offset;
	}

	public int getLimit() {
		return limit;
	}

	public void setTotalNumberOfItems(int totalNumberOfItems) { this.totalNumberOfItems = totalNumberOfItems; }

	public void setItems(List<ItemsBean> items) { this.items = items; }

	public void setOffset(int offset) { this.offset = offset; }

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public static class ItemsBean extends SimpleOnlinePlaylistItem {

		private String created;
		private String type;
		private TidalPlaylistInfoBean playlist;

		@Override
		public String getDescription() {
			return getItem().getDescription();
		}

		@Override
		public int getPopularity() {
			return getItem().getPopularity();
		}

		/**
		 * A playlist without a creator gives 0 here, pairing with the empty name from
		 * getArtistName.
		 */
		@Override
		public long getArtistId() {
			if (getItem().getCreator()==null)
				return 0;
			return getItem().getCreator().getId();
		}

		public String getCreated() {
			return created;
		}

		public void setCreated(String created) {
			this.created = created;
		}

		@Override
		public String getType() {
			return getItem().getType();
		}

		/**
		 * Returns the same field as getPlaylist, and every delegating override goes through it, so
		 * a null playlist makes them throw NullPointerException.
		 */
		public TidalPlaylistInfoBean getItem() {
			return playlist;
		}

		public void setPlaylist(TidalPlaylistInfoBean playlist) {
			this.playlist = playlist;
		}



		@Override
		public String getCover() {
			return getItem().getSquareImage();
		}

		/**
		 * getItemId and getContentId both return the raw uuid, so a missing uuid gives null here,
		 * whereas TidalPlaylistInfoBean.getContentId gives the text "null".
		 */
		@Override
		public String getItemId() {
			return getItem().getUuid();
		}

		@Override
		public String getTitle() {
			return getItem().getTitle();
		}

		@Override
		public String getContentId() {
			return getItem().getUuid();
		}

		@Override
		public String getArtistName() {
			if (getItem().getCreator()==null)
				return "";

			return getItem().getCreator().getName();
		}

		public TidalPlaylistInfoBean getPlaylist() {
			return playlist;
		}
	}
}
