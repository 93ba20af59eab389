/*
 * Pulls the music library from the media server in pages and writes each category to local storage
 * through static save methods. startSync first makes sure an access token exists, then runs
 * runFullSync on a background executor. runFullSync calls the seven sync methods in a fixed order
 * and reports percentage strings to a ProgressCallback. Each sync method repeats a 3000-item page
 * query through the get helpers until a short or empty page arrives. The cached folder ids and the
 * syncing flag are instance state shared across calls, and the shared instance comes from
 * SingletonHolder.
 */
package app.library;

import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.sdk.HibyMusicSdk;

import java.util.ArrayList;
import java.util.List;

import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import app.jellyfin.JellyfinLibrary;
import app.util2.ApiClient;
import jellyfin.dto.ItemDtoExtras;
import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

/** Pages the media server library and stores it locally. */
public class MusicLibrary {
	public static MusicLibrary getInstance() {
		return SingletonHolder.getInstance();
	}
	/**
	 * Reads the user id from the client's API client on each call, and returns an empty string
	 * when no API client is set.
	 */
	public static String getCurrentUserId() {
		ApiClient api = MediaServerClient.getInstance().getApiClient();
		if (api != null)
			return api.getUserId();
		return "";
	}
    /**
     * True only while runFullSync runs its detailed song pass; startSync returns early while it is
     * set.
     */
    public boolean syncing;
    /**
     * Cached ids found in the user's views; they stay null until a matching view is found, so the
     * view lookup repeats on every call until then.
     */
    public String playlistFolderId;
    public String musicFolderId;

    // index is the page number; the start offset is index * pageSize
    public final ItemsResult getSongs(String userId, int index, int pageSize, LoadCallback<ItemsResult> callback) {
        // Example: index 2 with pageSize 3000 asks for items 6000 to 8999; the other filter
        // arguments are passed as null.
        return MediaServerClient.getInstance().queryItemsSorted(null, null, null, null, index * pageSize, pageSize);
    }

    public final ItemsResult getAlbums(String userId, int index, int pageSize, LoadCallback<ItemsResult> callback) {
    	return MediaServerClient.getInstance().queryNamedItems(null, "MusicAlbum", index * pageSize, pageSize);
    }

    public final ItemsResult getArtists(String userId, int index, int pageSize, LoadCallback<ItemsResult> callback) {
    	return MediaServerClient.getInstance().queryArtists(null, null, null, null, index * pageSize, pageSize);
    }

    // Looks up the folder once; queries with a null folder id if none matches
    public final ItemsResult getMusicFolderItems(String userId, int index, int pageSize, LoadCallback<ItemsResult> callback) {
    	if (this.musicFolderId == null) {
    		ItemDtoExtras views = MediaServerClient.getInstance().getUserById(userId);
	        List<ItemDtoExtras.UserDataHolder> items = views != null ? views.getItems() : null;
			// An absent or empty view list is reported through the callback, if one is given, and
			// the method returns null, which callers treat as an empty page.
			if (items == null || items.isEmpty()) {
				if (callback != null)
					callback.onFailed(new Exception("views is empty"), "views is empty");
				return null;
			}
			// Takes the first view whose type is CollectionFolder and ignores later matches.
			for (ItemDtoExtras.UserDataHolder view : views.getItems()) {
				if ("CollectionFolder".equals(view.getType())) {
					this.musicFolderId = view.getId();
					break;
				}
			}
    	}
    	return MediaServerClient.getInstance().queryTracks(userId, this.musicFolderId, index * pageSize, pageSize);
    }

    public final ItemsResult getGenreItems(String userId, int index, int pageSize, LoadCallback<ItemsResult> callback) {
    	return MediaServerClient.getInstance().queryAudioItems(userId, null, index * pageSize, pageSize);
    }

    // Looks up the folder once; queries with a null folder id if none matches
    public final ItemsResult getPlaylists(String userId, int index, int pageSize, LoadCallback<ItemsResult> callback) {
    	if (this.playlistFolderId == null) {
	    	ItemDtoExtras views = MediaServerClient.getInstance().getUserById(userId);
	        List<ItemDtoExtras.UserDataHolder> items = views != null ? views.getItems() : null;
			if (items == null || items.isEmpty()) {
				if (callback != null)
					callback.onFailed(new Exception("views is empty"), "views is empty");
				return null;
			}
			for (ItemDtoExtras.UserDataHolder view : views.getItems()) {
				// Matches the first view whose item types contain Playlists; every view checked
				// needs a non-null item type list.
				if (view.getItemTypes().contains("Playlists")) {
					this.playlistFolderId = view.getId();
					break;
				}
			}
    	}
    	return MediaServerClient.getInstance().queryFolderItems(userId, this.playlistFolderId, index * pageSize, pageSize);
    }

    /**
     * Runs all passes on the caller's thread in a fixed order. Each pass gets a null callback, so
     * failures inside a pass are not reported here, and exceptions propagate to the caller. The
     * detailed pass runs last, and the size of its list becomes the stored song count.
     */
    public final void runFullSync(ProgressCallback callback) {
		syncPlaylists(null);
		callback.onProgress("30%", false);

		syncGenres(null);
		callback.onProgress("40%", false);

		syncAlbums(null);
		callback.onProgress("50%", false);

		syncSongs(null);
		callback.onProgress("60%", false);

		syncArtists(null);
		callback.onProgress("70%", false);

		syncMusicItems(null);
		callback.onProgress("80%", false);

		// Set only around the detailed pass; the early return in startSync depends on it.
		this.syncing = true;
		List<MediaItemDto> songs = syncAlbumsDetailed(null);
		callback.onProgress("100%", false);

		// Records the sync time in milliseconds and the song count under keys suffixed with the
		// current user id.
		JellyfinLibrary.putString("lastSyncAt_" + getCurrentUserId(), String.valueOf(System.currentTimeMillis()));
		JellyfinLibrary.putString("songsCount_" + getCurrentUserId(), String.valueOf(songs.size()));

		this.syncing = false;
		// 100% is reported twice: first as a step, then with done set to true as the final signal.
		callback.onProgress("100%", true);

	}
    /**
     * Makes sure a token exists first. If ensureAccessToken returns null, this call ends; the
     * token callback then either re-enters startSync on delivery or reports the failure message
     * with done set to true.
     */
    public void startSync(final ProgressCallback callback) {
    	try {
    		if (MediaServerClient.getInstance().ensureAccessToken(new LoadCallback<ItemsResult>() {
				@Override public void onStart() {
					callback.onProgress("0%", false);
				}
				@Override public void deliver(ItemsResult data) {
					startSync(callback);
				}
				@Override public void onFailed(Throwable e, String msg) {
					callback.onProgress(e.getMessage(), true);
				}
			}) == null) return;
    		// syncing turns true only at the detailed pass, so this check skips a new run only
    		// while that pass is in progress.
    		if (this.syncing) return;

	        callback.onProgress("1%", false);
	        // Runs the sync off the calling thread; an exception there resets syncing and reports
	        // its message as the final progress.
	        Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(() -> {
	        	try {
	        		runFullSync(callback);
	        	} catch (Exception e) {
	        		this.syncing = false;
	        		HibyMusicSdk.printStackTrace(e);
	        		callback.onProgress(e.getMessage(), true);
	        	}
	        });
    	} catch (Exception e) {
    		// Handles failures raised before the task is queued, such as from the token check.
    		HibyMusicSdk.printStackTrace(e);
    		callback.onProgress(e.getMessage(), true);
    	}
    }
    /**
     * Receives a percentage string or an error message; done is true on the last call of a run or
     * on failure.
     */
    public interface ProgressCallback {
        void onProgress(String progress, boolean done);
    }
	/**
	 * Collects every page of songs into one list, stores it with saveAlbumArtists for the current
	 * user and returns it. A given callback gets onStart before the paging and deliver(null) after
	 * it.
	 */
	public List<MediaItemDto> syncSongs(final LoadCallback<ItemsResult> callback) {
		if (callback != null) {
			callback.onStart();
		}
		List<MediaItemDto> realSongs = new ArrayList<>();
		final int pageSized = 3000;
		int index = 0;
		MediaServerClient mediaServerClient = MediaServerClient.getInstance();
		while (true) {
			ItemsResult songsResult = getSongs(getCurrentUserId(), index, pageSized, null);
			List<MediaItemDto> itemDtos = songsResult == null ? null : songsResult.getItems();
			if (itemDtos != null && !itemDtos.isEmpty()) {
				realSongs.addAll(itemDtos);
				// A full page means more may follow. With 6500 items the pages hold 3000, 3000 and
				// 500, and the short third page stops the loop; with exactly 6000, a third request
				// returns empty and stops it.
				if (itemDtos.size() >= pageSized) {
					index++;
	            } else {
	                break;
	            }
	        } else {
	            break;
	        }
	    }
		JellyfinLibrary.saveAlbumArtists(realSongs, getCurrentUserId());
		if (callback != null) {
            callback.deliver(null);
		}
		return realSongs;
	}
	/**
	 * Uses the same paging as syncSongs over album queries and stores the result with saveAlbums.
	 */
	public List<MediaItemDto> syncAlbums(final LoadCallback<ItemsResult> callback) {
		if (callback != null) {
			callback.onStart();
		}
		List<MediaItemDto> realSongs = new ArrayList<>();
		final int pageSized = 3000;
		int index = 0;
		MediaServerClient mediaServerClient = MediaServerClient.getInstance();
		while (true) {
			ItemsResult songsResult = getAlbums(getCurrentUserId(), index, pageSized, null);
			List<MediaItemDto> itemDtos = songsResult == null ? null : songsResult.getItems();
			if (itemDtos != null && !itemDtos.isEmpty()) {
				realSongs.addAll(itemDtos);
				if (itemDtos.size() >= pageSized) {
					index++;
				} else {
					break;
				}
			} else {
				break;
			}
		}
		JellyfinLibrary.saveAlbums(realSongs, getCurrentUserId());
		if (callback != null) {
			callback.deliver(null);
		}
		return realSongs;
	}
	/**
	 * Pages audio items sorted by album, then sort name, ascending, and stores them with
	 * saveSongs; runFullSync uses the size of this list as the song count.
	 */
	public List<MediaItemDto> syncAlbumsDetailed(final LoadCallback<ItemsResult> callback) {
		if (callback != null) {
			callback.onStart();
		}
		List<MediaItemDto> songs = new ArrayList<>();
		final int pageSized = 3000;
		int index = 0;
		MediaServerClient mediaServerClient = MediaServerClient.getInstance();
		while (true) {
			ItemsResult result = mediaServerClient.queryAudio(getCurrentUserId(), "Album,SortName", "Ascending", null, index * pageSized, pageSized);
			List<MediaItemDto> mediaItems = result == null ? null : result.getItems();
			if (mediaItems != null && !mediaItems.isEmpty()) {
				for (MediaItemDto o : mediaItems) {
					// Overwrites each item's sortKey with the stream URL from getItemStreamUrl
					// before storing.
					o.sortKey = mediaServerClient.getItemStreamUrl(o);
				}
				songs.addAll(mediaItems);
				if (mediaItems.size() >= pageSized) {
					index++;
				} else {
					break;
				}
			} else {
				break;
			}
		}
		JellyfinLibrary.saveSongs(songs, getCurrentUserId());
		if (callback != null) {
			callback.deliver(null);
		}
		return songs;
	}
	/**
	 * Uses the same paging over artist queries and stores the result with saveArtists.
	 */
	public List<MediaItemDto> syncArtists(final LoadCallback<ItemsResult> callback) {
		if (callback != null) {
			callback.onStart();
		}
		List<MediaItemDto> realSongs = new ArrayList<>();
		final int pageSized = 3000;
		int index = 0;
		MediaServerClient mediaServerClient = MediaServerClient.getInstance();
		while (true) {
			ItemsResult songsResult = getArtists(getCurrentUserId(), index, pageSized, null);
			List<MediaItemDto> itemDtos = songsResult == null ? null : songsResult.getItems();
			if (itemDtos != null && !itemDtos.isEmpty()) {
				realSongs.addAll(itemDtos);
				if (itemDtos.size() >= pageSized) {
					index++;
				} else {
					break;
				}
			} else {
				break;
			}
		}
		JellyfinLibrary.saveArtists(realSongs, getCurrentUserId());
		if (callback != null) {
			callback.deliver(null);
		}
		return realSongs;
	}
    /**
     * Pages tracks from the music folder and stores them with saveGenres; the wrapper forwards
     * folder lookup failures to the given callback.
     */
    public List<MediaItemDto> syncMusicItems(final LoadCallback<ItemsResult> callback) {
		if (callback != null) {
			callback.onStart();
		}
		List<MediaItemDto> realSongs = new ArrayList<>();
		final int pageSized = 3000;
		int index = 0;
		MediaServerClient mediaServerClient = MediaServerClient.getInstance();
		while (true) {
			// If the view lookup fails, this returns null and the loop ends after one request; the
			// empty list is still saved, and deliver(null) still follows onFailed.
			ItemsResult songsResult = getMusicFolderItems(getCurrentUserId(), index, pageSized, new LoadCallback<ItemsResult>() {
				
				@Override
				public void onStart() {
					if (callback != null) {
						callback.onStart();
					}
				}
				
				@Override
				public void onFailed(Throwable t, String message) {
					if (callback != null) {
						callback.onFailed(t, message);
					}
				}
				
				@Override
				public void deliver(ItemsResult data) {
					if (callback != null) {
						callback.deliver(data);
					}
				}
			});
			List<MediaItemDto> itemDtos = songsResult == null ? null : songsResult.getItems();
			if (itemDtos != null && !itemDtos.isEmpty()) {
				realSongs.addAll(itemDtos);
				if (itemDtos.size() >= pageSized) {
					index++;
            } else {
                break;
            }
        } else {
            break;
        }
    }
		JellyfinLibrary.saveGenres(realSongs, getCurrentUserId());
    if (callback != null) {
        callback.deliver(null);
    }
    return realSongs;
    }
	/**
	 * Pages audio items through getGenreItems and stores them with saveFavorites.
	 */
	public List<MediaItemDto> syncGenres(final LoadCallback<ItemsResult> callback) {
		if (callback != null) {
			callback.onStart();
		}
		List<MediaItemDto> realSongs = new ArrayList<>();
		final int pageSized = 3000;
		int index = 0;
		MediaServerClient mediaServerClient = MediaServerClient.getInstance();
		while (true) {
			ItemsResult songsResult = getGenreItems(getCurrentUserId(), index, pageSized, null);
			List<MediaItemDto> itemDtos = songsResult == null ? null : songsResult.getItems();
			if (itemDtos != null && !itemDtos.isEmpty()) {
				realSongs.addAll(itemDtos);
				if (itemDtos.size() >= pageSized) {
					index++;
				} else {
					break;
				}
			} else {
				break;
			}
		}
		JellyfinLibrary.saveFavorites(realSongs, getCurrentUserId());
		if (callback != null) {
			callback.deliver(null);
		}
		return realSongs;
	}
	/**
	 * Pages items of the playlist folder and stores them with savePlaylists; only onFailed from
	 * the folder lookup reaches the given callback.
	 */
	public List<MediaItemDto> syncPlaylists(final LoadCallback<ItemsResult> callback) {
		if (callback != null) {
			callback.onStart();
		}
		List<MediaItemDto> realSongs = new ArrayList<>();
		final int pageSized = 3000;
		int index = 0;
		MediaServerClient mediaServerClient = MediaServerClient.getInstance();
		while (true) {
			// As in syncMusicItems, a failed view lookup ends the loop after one request with an
			// empty list.
			ItemsResult songsResult = getPlaylists(getCurrentUserId(), index, pageSized, new LoadCallback<ItemsResult>() {

				@Override
				public void onStart() { }

				@Override
				public void onFailed(Throwable t, String message) {
					if (callback != null) {
						callback.onFailed(t, message);
					}
				}

				@Override
				public void deliver(ItemsResult data) { }
			});
			List<MediaItemDto> itemDtos = songsResult == null ? null : songsResult.getItems();
			if (itemDtos != null && !itemDtos.isEmpty()) {
				realSongs.addAll(itemDtos);
				if (itemDtos.size() >= pageSized) {
					index++;
            } else {
                break;
            }
        } else {
            break;
        }
    }
		JellyfinLibrary.savePlaylists(realSongs, getCurrentUserId());
    if (callback != null) {
        callback.deliver(null);
    }
		return realSongs;
	}
	/**
	 * Holds the shared instance, created when this holder class is first initialized.
	 */
	public static final class SingletonHolder {

		public static final MusicLibrary instance = new MusicLibrary();

		public static MusicLibrary getInstance() {
			return instance;
		}
	}
	/**
	 * A public constructor allows separate instances, each with its own folder ids and syncing
	 * flag.
	 */
	public MusicLibrary() {}
}
