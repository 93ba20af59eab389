/*
 * Lists the downloaded audio files in the download directory and plays the one tapped. Files
 * already tracked by DownloadModel are skipped, as are unsupported types, and the rest are sorted
 * into fileList, which the adapter displays. A tap builds or reuses a playlist over the folder of
 * the first listed file and then plays the tapped entry. For cue, iso and m3u files it opens a
 * dialog where the user picks a track inside the container. A local receiver reloads the list when
 * a download finishes and clears the selection after an add-to-playlist. onCreateView is
 * overridden without calling super, so the parent's downloading list and receiver are not set up
 * here.
 */
package com.zalvira.music.ui.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialog.CommonDialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.SortUtils;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.music.ui.adapters.DownloadedAdapter;

import app.download.DownloadModel;
import app.download.DownloadTask;
import app.download.DownloadManager2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DownloadedFragment extends DownloadingFragment implements AdapterView.OnItemClickListener {
	private View rootView2;
	public ListView listView2;
	private DownloadedAdapter adapter2;
	private TextView emptyView2;
	private UpdateUiReceiver updateReceiver;
	public String downloadTag = "BCSSTRING";

	public Context context;
	private Handler handler = new Handler();
	public View footView;
	public List<File> fileList = new ArrayList<File>();
	private Playlist currentPlaylist;
	/**
	 * Holds the result of the last directory listing, and each call to loadDownloadedFiles refills
	 * it.
	 */
	private File[] audioFiles;
	/**
	 * The size of the playlist as last built, which playFileList compares to decide whether to
	 * rebuild.
	 */
	private int playlistSize = 0;
	/**
	 * True only when the last playFileList call built a new playlist, and
	 * checkInfo_Player_Playlist receives this flag.
	 */
	private boolean playlistCreated = false;

	private boolean isAudioFile(String path) {
		String p = Util.getExtension(path);
		// A name without an extension is never treated as audio.
		if (p == null || p.equals("")) {
			return false;
		}
		for (String type : RecorderL.supportTypeArray_AudioFile) {
			// The extension is compared against every supported type, ignoring case, so "FLAC"
			// matches "flac".
			if (p.equalsIgnoreCase(type)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Needs context, emptyView2 and adapter2 to be set, which onCreateView does before its first
	 * call.
	 */
	public void loadDownloadedFiles() {
		fileList.clear();
		File file = new File(DownloadManager2.getInstance().getMemoryDownloadPath(context));
		List<String> tracks = DownloadModel.getAllPathFromSd();
		if (file.exists() && (audioFiles = file.listFiles()) != null) {
			for (int i = 0 ; i < audioFiles.length; i++) {
				// Paths that DownloadModel tracks are left out, as are paths ending in
				// "HIBY_EXTENSION", directories, and files whose extension is not supported.
				if (!tracks.contains(audioFiles[i].getPath())) {
					if (!audioFiles[i].getPath().endsWith("HIBY_EXTENSION") && audioFiles[i].isFile()) {
						if (isAudioFile(audioFiles[i].getName())) {
							fileList.add(audioFiles[i]);
						}
					}
				}
			}
		}

		List<File> list = SortUtils.getInstance().getFilesort(fileList);
		// The sorted copy is written back into the same list object, so list positions in the
		// click handlers match the sorted order.
		fileList.clear();
		fileList.addAll(list);
		if(fileList.isEmpty()) {
			emptyView2.setVisibility(View.VISIBLE);
		}else {
			emptyView2.setVisibility(View.INVISIBLE);
		}
		adapter2.setdata(fileList);
	}

	private void registerUpdateReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DownloadTask.SONG_FINISH_ACTION);
		intentFilter.addAction("ADD_TO_PLAYLIST_FINISH");
		updateReceiver = new UpdateUiReceiver();
		LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView2 = inflater.inflate(R.layout.fragment_downloaded, null);
		context = getActivity();
		footView = rootView2.findViewById(R.id.play_all);
		listView2 = (ListView) rootView2.findViewById(R.id.downloading_list_view2);

		emptyView2 = (TextView) rootView2.findViewById(R.id.empty_layout);

		adapter2 = new DownloadedAdapter(getActivity(), this);

		currentPlaylist = adapter2.getCurPlaylist();
		adapter2.setFootView(footView, 3);

		listView2.setAdapter(adapter2);
		listView2.setOnItemClickListener(this);
		listView2.setOnItemLongClickListener(new DownloadedFragmentLongClickListener()) ;
		loadDownloadedFiles();
		registerUpdateReceiver();

		return rootView2;
	}

	class DownloadedFragmentLongClickListener implements AdapterView.OnItemLongClickListener   {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
									   long id) {
			if(adapter2.checkbox_isvisible) {
				return false ;
			} else {
				// The position indexes fileList directly, which relies on the adapter showing that
				// same list.
				String p = fileList.get(position).getAbsolutePath().toString();
				String extension = Util.getExtension(p);
				boolean isCue = false;
				MediaInfo info;
				if (extension.equalsIgnoreCase("iso")) {
					// For an iso image only the first entry of its media info list is used.
					info = (MediaInfo) MetaDataProviderService.getProvider().getIsoMediaInfoList(fileList.get(position).getPath()).get(0);
				} else {
					info = MetaDataProviderService.getProvider().getMetaInfoSync(
							fileList.get(position).getAbsolutePath());
				}
				if (fileList.get(position).getPath().toString().toLowerCase().endsWith(".cue")) {
					isCue = true;
				}

				// The menu opens when metadata could be read or when the file is a cue sheet, and
				// the long press is consumed in every case.
				if (info == null && !isCue) {
					return true;
				}
				adapter2.showOptionMenu(position, fileList.get(position)) ;
			}
			return true;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (updateReceiver != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
		}
	}

	private class UpdateUiReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(DownloadTask.SONG_FINISH_ACTION)) {
				// Reloads only when the extra is exactly 0, and a missing extra reads as -1.
				int state = intent.getIntExtra("DOWN_FINISH", -1);
				if (state == 0) {
					loadDownloadedFiles();
				}
			} else if (action.equals("ADD_TO_PLAYLIST_FINISH")) {
				// Leaves selection mode after an add-to-playlist completes.
				adapter2.cancelSelect();
			}
		}
	}

	private void playFileList(final List<File> fileList2, final int position) {
		// Starts from the player's current list, so a list that is still current can be reused and
		// not rebuilt.
		currentPlaylist = SydaVik.getInstance().getCurrentPlayingList();
		if (fileList2 == null) {
			return;
		}
		// A position past the end of the list returns without playing anything.
		if (fileList2.size() <= position) {
			return;
		}
		String path = fileList2.get(0).getPath();
		String parent = fileList2.get(0).getParent();
		String prifile = "5";
		Playlist playlist;
		// The playlist is named "5", then Playlist.sign, then the first file's path, so each
		// folder yields its own name.
		String pname = prifile + Playlist.sign + path;
		playlistCreated = false;
		// Rebuilds when there is no list, when Recorder flags an update (the flag is reset here),
		// or when the size differs from the one recorded at the last build.
		if (currentPlaylist == null || Recorder.Playlist_update || currentPlaylist.size() != playlistSize) {
			Recorder.setPlaylistNotUpdate();
			playlist = Playlist.create(pname, parent, null, false);
			currentPlaylist = playlist;
			playlistSize = currentPlaylist.size();
			playlistCreated = true;
		} else {
			// An unchanged list for another folder is still replaced, because the names differ.
			if (!currentPlaylist.name().equals(pname)) {
				playlist = Playlist.create(pname, parent, null, false);
				currentPlaylist = playlist;
				playlistSize = currentPlaylist.size();
				playlistCreated = true;
			}
		}
		File file = fileList2.get(position);
		String extension = Util.getExtension(file.getPath().toString());
		if (extension != null && (extension.equalsIgnoreCase("cue") || extension.equalsIgnoreCase("iso") || extension.equalsIgnoreCase("m3u") || extension.equalsIgnoreCase("m3u8"))) {
			final CommonDialog dialog = new CommonDialog(this.context, R.style.query_dialog, 1);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setMaxItems(6);
			dialog.inflateContent(R.layout.folder_select_dialog);
			View view = dialog.getCustomView();
			ListView songPathLstView = (ListView) view.findViewById(R.id.select_dialog_listview);

			View b = dialog.firstText;
			dialog.titleView.setText(file.getName());
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			final List<String> songList = new ArrayList<String>();
			if (extension.equalsIgnoreCase("m3u") || extension.equalsIgnoreCase("m3u8")) {
				try {
					String readline = "";
					songList.clear();
					FileInputStream in = new FileInputStream(file);
					BufferedReader br = new BufferedReader(
							new InputStreamReader(in, com.zalvira.music.sydavik.utils.Util.converfile(file.getAbsolutePath())));
					while ((readline = br.readLine()) != null) {
						// Lines starting with "#" are skipped. A track name is the last path segment
						// up to its first dot, so "/music/a.b.flac" gives "a" and "song.flac"
						// gives "song".
						if (!readline.trim().startsWith("#")) {
							if (readline.startsWith("/")) {
								String[] res = readline.split("/");
								String[] fullname = res[res.length - 1].split("\\.");
								songList.add(fullname[0]);
							} else {
								String parentPath = file.getParent();

								if (readline.startsWith(".")) {
									String[] res = readline.split("/");
									String[] fullname = res[res.length - 1].split("\\.");
									songList.add(fullname[0]);
								} else {
									String[] fullname = readline.split("\\.");
									songList.add(fullname[0]);
								}

							}
						}
					}
				} catch (Exception e) {

				}
			} else {
				songList.clear();
				// For cue and iso files the track names come from the entries the playlist
				// expanded from this container.
				List<AudioItem> audioItemList = currentPlaylist.getAudioListByOriginalIndex(position);
				if (audioItemList != null) {
					for (AudioItem audioItem : audioItemList) {
						if (audioItem != null)
							songList.add(audioItem.name);
					}
				}
			}
			songPathLstView.setAdapter(new DialogAdapter(this.context, songList));
			songPathLstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					// A container's tracks follow its first real index, so when the container
					// starts at real index 7, choosing the third entry (pos 2) plays index 9.
					int realIndex = currentPlaylist.originalIndex2RealIndex(position) + pos;
					SydaVik.getInstance().setPlaylist(currentPlaylist);
					// Playback starts only when checkInfo_Player_Playlist returns false.
					if (!Util.checkInfo_Player_Playlist(context, playlistCreated, false, currentPlaylist, realIndex)) {
						currentPlaylist.playRealIndex(realIndex);
					}
					dialog.cancel();
				}
			});

			dialog.show();
		} else {
			// Maps the tapped file's position in the folder to its index in the expanded playlist
			// before playing.
			int realIndex = currentPlaylist.originalIndex2RealIndex(position);
			if (!Util.checkInfo_Player_Playlist(context, playlistCreated, false, currentPlaylist, realIndex)) {
				SydaVik.getInstance().playRealIndex(currentPlaylist, realIndex, 0);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter2.checkbox_isvisible) {
			// In selection mode a tap toggles the checkbox, and only when the maps hold an entry
			// for that position.
			if (adapter2.maps != null && adapter2.maps.size() > position) {
				boolean checked = adapter2.maps.get(position);
				adapter2.checkboxOnclick(position, checked);
			}
		} else {
			playFileList(fileList, position);
		}
	}
}
