/*
 * Loads song lyrics into a PlayLyricView and lets the user nudge their timing through a popup.
 * There are two load paths: loadLyric runs an AsyncTask that tries a chain of lyric file names and
 * then embedded lyrics, while fetchLyric chains a local then a remote Rx source. Both clear the
 * view's lyric flag before loading and hand LrcLoader's parsed lines to the view on the main
 * thread. The single lyricLoader holds the parsed state for every path, so getLyricLines reflects
 * whichever load last parsed text.
 */
package com.zalvira.music.ui.lyric;

import app.config.WeightMusicLrcFetchHelper;

import app.seltabex.LrcLoader;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.tools.Util;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class LyricPanel implements View.OnClickListener{

	private PlayLyricView lyricView;

	private View rootView;
	private LrcLoader lyricLoader;//读取其他歌词
	/**
	 * Copy of the lines from the last successful load; getLyricLines reads the loader directly
	 * instead.
	 */
	private ArrayList<SongLrc> lyricLines;


	private ImageButton lockButton;
	private ImageButton playButton;
	private ImageButton settingsButton;
	private LrcLoadTask loadTask;
	private LyricListener lyricListener;


	private Disposable subscription;
	private Context context;

	public LyricPanel(Context context) {
		this.context = context;


		this.rootView = View.inflate(context, R.layout.lyric_panel_layout, null);

		this.lyricView = (PlayLyricView) rootView.findViewById(R.id.playing_lyricview);
		this.settingsButton = (ImageButton) rootView.findViewById(R.id.lrc_setting);
		this.lyricLoader = new LrcLoader(context);
	}

	/**
	 * Disposing stops a pending fetchLyric result from overwriting a newer load; the field is
	 * nulled so repeat calls do nothing.
	 */
	public void cancelSubscription() {
		if (subscription != null && !subscription.isDisposed()) {
			subscription.dispose();
			subscription = null;
		}
	}

	public boolean isBlLrc() {
		return lyricView.getBlLrc();
	}

	public LrcLoader getLyricLoader() {
		return lyricLoader;
	}

	public PlayLyricView getLyricView() {
		return lyricView;
	}

	public ArrayList<SongLrc> getLyricLines() {
		return lyricLoader.getLrcLines();
	}

	public View getRootView() {
		return rootView;
	}

	@Override
	public void onClick(View arg0) {
		// Only a clicked view whose id equals 1 opens the offset popup, a fixed 48 by 326 window
		// shown at offset (196, 108) from the top of the clicked view's parent.
		if(arg0.getId()==1) {
			View view = View.inflate(context, R.layout.lyric_offset_layout, null);
			LyricOffsetListener listener = new LyricOffsetListener();
			((Button)view.findViewById(R.id.lrc_faster)).setOnClickListener(listener);
			((Button)view.findViewById(R.id.lrc_slower)).setOnClickListener(listener);
			((Button)view.findViewById(R.id.lrc_add1sec)).setOnClickListener(listener);
			((Button)view.findViewById(R.id.lrc_dec1sec)).setOnClickListener(listener);
			final PopupWindow window = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			window.setWidth(48);
			window.setHeight(326);
			window.setFocusable(true);  
			window.setBackgroundDrawable(new ColorDrawable(0x00000000));//only do this we can touch outside of the window to dismiss it

			window.showAtLocation((View)arg0.getParent(),Gravity.TOP, 196, 108);
		}
	}

	/**
	 * speedOffset moves in steps of 3 and changes only while it is below 6 (faster) or above -6
	 * (slower), so from 0 it reaches 6 or -6 at most; timeOffset moves by 500 per press with no
	 * bound, and the view is redrawn after any button.
	 */
	class LyricOffsetListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.lrc_faster:
					if(!(lyricView.speedOffset < 6)) break;
					lyricView.speedOffset += 3;
				break;
			case R.id.lrc_slower:
					if(!(lyricView.speedOffset > -6)) break;
					lyricView.speedOffset -= 3;
				break;
			case R.id.lrc_add1sec:
				lyricView.timeOffset += 500;
				break;
			case R.id.lrc_dec1sec:
				lyricView.timeOffset -= 500;
				break;

			default:
				break;
			}
			lyricView.invalidate();
		}

	}

	/**
	 * Returns LrcLoader's status for the first non-empty string, or null when all are empty; in
	 * RxJava 2 a null from map becomes an error, so onLoadError runs.
	 */
	private String loadFirstLrc(List<String> list) throws Exception {
		for(String text : list) {
			if(!TextUtils.isEmpty(text)) {
				return lyricLoader.parseText(text);
			}
		}
		return null;
	}

	private void onLoadStart(Disposable disposable) throws Exception {
		lyricView.setBlLrc(false);
	}

	/**
	 * Lines are applied only for an "OK" status with at least one parsed line; an OK with zero
	 * lines leaves the view untouched.
	 */
	private void onLoadResult(String result) throws Exception {
		if(!TextUtils.isEmpty(result) && result.equals("OK")) {
			lyricLines = lyricLoader.getLrcLines();
			if(lyricLines!=null&&lyricLines.size()>0) {
				if(lyricListener!=null) {
					lyricListener.onLyricSourceChanged(lyricLoader.getText());
				}
				lyricView.setLyrics(lyricLines);
				lyricView.invalidate();
			}
		}else {
			lyricView.setBlLrc(false);
		}
	}

	private void onLoadError(Throwable throwable) throws Exception {
		lyricView.setBlLrc(false);
	}

	public void setSettingsOnClickListener(View.OnClickListener listener){
		if(listener!=null)
			settingsButton.setOnClickListener(listener);

	}
	public void setLyricListener(LyricListener lyricListener) {
		this.lyricListener = lyricListener;
	}

	public void setUpdateListener(PlayLyricView.LyricUpdateListener updateListener) {
		this.lyricView.setLyricUpdateListener(updateListener);
	}

	public void refreshLyric() {
		lyricView.invalidate();
	}

	/**
	 * The task's onPreExecute clears the view flag and onPostExecute publishes the result on the
	 * UI thread.
	 */
	public void loadLyric(final String filePath, final String id) {

		cancelSubscription();

		loadTask = new LrcLoadTask();
		loadTask.execute(filePath, id);
	}

	/**
	 * Parses on the caller's thread, ignores the status and sets whatever lines the loader holds,
	 * without redrawing.
	 */
	public void loadLocalLyric(final String lyricText) {
		lyricLoader.parseText(lyricText);
		ArrayList<SongLrc> lines = lyricLoader.getLrcLines();
		lyricView.setLyrics(lines);
	}

	class LrcLoadTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {
			// A null or empty path or a bare "/" is rejected before any lookup, as are paths
			// containing a fixed host string.
			if(arg0[0]==null || arg0[0].isEmpty() || arg0[0].equals("/")){
				return	"Error";
			}
			String res = "error";

			String filePath = arg0[0];
			String musicID = arg0[1];
			if (filePath.contains("sonyselect.com.cn")) {
				return "Error";
			}
			
			if(arg0.length >= 2){
				String remoteConnectData = "";
				// An smb path is URL-decoded and its part from the last "[Domain=" on is kept in
				// remoteConnectData, appended after ".lrc"; without that marker substring(-1)
				// throws, the catch leaves remoteConnectData empty, and the decoded path is still
				// used.
				if(filePath.contains("smb://")){
						try
						{
							filePath = java.net.URLDecoder.decode(filePath,"UTF-8");
						int index = filePath.lastIndexOf("[Domain=");
							remoteConnectData = filePath.substring(index);

						}catch (Throwable e){
						e.printStackTrace();
						}
					
				}
				String filterName = filePath;
				String lyricPathId = Util.getFileNameNoEx(filterName);
				String suffix = ".lrc";
				filterName = lyricPathId +"#" + musicID+suffix +remoteConnectData;
				//按歌曲ID去查找特定歌词名的歌词
				//格式为歌词文件+歌曲ID
				
				res = lyricLoader.loadLyrics(filterName);
			} else {
				res = "error";
			}

			//尝试按普通歌词名加载歌词文件
			if (!res.equals("OK")  ) {
				// Second try: the audio path itself, skipped for paths starting with the bracketed
				// audio tag.
				if (!filePath.startsWith("[onedrive_audio]"))
					res = lyricLoader.loadLyrics(filePath);
			}
			//尝试按带音乐ID的歌词名的扩展字加载歌词文件
			if (!res.equals("OK")  ) {
				if(arg0.length >= 2){
					// Third try: the name from getLyricFilePath rebuilt as lyricPathId + "#" +
					// musicID + "." + its own extension.
					String filterName = com.zalvira.music.ui.lyric.LyricDisplayController.getLyricFilePath(filePath);

					String suffix =Util.getExtension(filterName);
					String lyricPathId = Util.getFileNameNoEx(filterName);
					filterName = lyricPathId +"#" + musicID+"."+suffix;
					//按歌曲ID去查找特定歌词名的歌词
					//格式为歌词文件+歌曲ID

					res = lyricLoader.loadLyrics(filterName);
				}
			}
			//尝试按本地歌词文件名加载歌词文件
			if (!res.equals("OK")  ) {
				// Fourth try: that lyric path unchanged.
				String filterName = com.zalvira.music.ui.lyric.LyricDisplayController.getLyricFilePath(filePath);
					res = lyricLoader.loadLyrics(filterName);
			}
			//尝试读取内置歌词
			if (!res.equals("OK")) {
				// The tag is exactly 16 characters, so substring(16) swaps it for "[common]"
				// before the native call.
				if(filePath.startsWith("[onedrive_audio]"))
					filePath = "[common]"+filePath.substring(16);
				String lyricText = SmartAv.getInstance().native_getEmbeddedLyric(filePath);
				if(!TextUtils.isEmpty(lyricText)) {
					// A fixed notice line is prepended twice, once ending in \r\n and once in \n,
					// before parsing the embedded text.
					lyricText = "该歌词不支持自动滚动" + "\r\n" + "该歌词不支持自动滚动" + "\n" + lyricText;
					res = lyricLoader.parseText(lyricText);

				}
			}

			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			// result is never null here because every branch of doInBackground returns a string.
			if (result.equals("OK")) {
				lyricLines = lyricLoader.getLrcLines();
				if(lyricLines!=null&&lyricLines.size()>0) {
					if(lyricListener!=null)
						lyricListener.onLyricSourceChanged(lyricLoader.getText());
					lyricView.setLyrics(lyricLines);
					lyricView.invalidate();
				}
			}else {
				lyricView.setBlLrc(false);
			}
			// Sent on every finish, true only for OK with a non-empty line list.
			if(lyricListener!=null) {
				if(result.equals("OK") &&lyricLoader.getLrcLines()!=null&&lyricLoader.getLrcLines().size()>0) {
					lyricListener.onLyricAvailable(true);
				}else {
					lyricListener.onLyricAvailable(false);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			lyricView.setBlLrc(false);
		}
		
	}

	public void fetchLyric(final MusicInfo musicInfo){
		cancelSubscription();

		// concat subscribes the remote source only after the local one completes, and firstElement
		// disposes the chain at the first non-empty list, so the remote fetch is skipped when
		// local lyrics exist; if neither yields one, the Maybe completes without calling either
		// handler and the flag stays cleared by onLoadStart.
		this.subscription = Observable.concat(WeightMusicLrcFetchHelper.getInstance().init(musicInfo).loadLocalLyrics()
				,WeightMusicLrcFetchHelper.getInstance().init(musicInfo).toObservable())
				.filter(list->LyricPanel.hasLyrics(list))
				.firstElement()
				.map(list->loadFirstLrc(list))
				.doOnSubscribe(disposable -> onLoadStart(disposable))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						result -> onLoadResult(result),
						e -> onLoadError(e));
	}

	private static boolean hasLyrics(List<String> list) throws Exception {
		return list==null?false:list.size()>0?true:false;
	}

	/**
	 * onLyricAvailable is called only by the file-based task; onLyricSourceChanged receives
	 * LrcLoader.getText().
	 */
	public interface LyricListener{
		void onLyricAvailable(boolean available);
		void onLyricSourceChanged(String path);
	}
}
