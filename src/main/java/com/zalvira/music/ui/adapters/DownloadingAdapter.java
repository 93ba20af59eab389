/*
 * Shows the downloads in progress, one row per download path, each with a progress bar, a
 * pause/resume button and a cancel button. The constructor hooks a progress listener onto every
 * task in DownloadManager2's shared task map. It also loads the saved download records from
 * DownloadModel, which seed both the row keys in mItems and the per-path DownloadInfo objects in
 * mDownloadDBInfo. Progress callbacks change those DownloadInfo objects in place and post
 * refreshes to the UI thread, and getView reads them back. Bulk clear, pause and resume go through
 * a Handler, so their loops run on the thread that created the adapter.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.fragment.DownloadingFragment;

import app.download.DownloadInfo;
import app.download.DownloadManager2;
import app.download.DownloadModel;
import app.download.DownloadTask;
import app.download.FileDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DownloadingAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	private LayoutInflater mInflater;
	public List<String> itemsList = new ArrayList<String>();
	/**
	 * This is the same map object as DownloadManager2's task table, not a copy, so getView sees
	 * tasks as they are added to or removed from it.
	 */
	private HashMap<String, DownloadTask> map;
	private Context mContext;
	private DownloadingFragment downloadingFragment;
	public String tempPath;
	public String historyPath;
	public static String DOWNLOAD_LIST = "DOWNLOAD_LIST";
	/**
	 * Download paths shown as rows, in order; each path is also the key into map and
	 * mDownloadDBInfo, and read_DB_process keeps it free of duplicates.
	 */
	private List<String> mItems = new ArrayList<String>();
	private List<DownloadInfo> mDownloadSonginInfos;
	/**
	 * Per-path records, changed in place by DownLoadInterface.UpdateUI and read by getView.
	 */
	private HashMap<String, DownloadInfo> mDownloadDBInfo = new HashMap<String, DownloadInfo>();

	/**
	 * Message codes for handler_clean_stop; only the fact that they differ from each other
	 * matters.
	 */
	private  final int DOWNLOAD_CLEAN = -1;
	private  final int ALL_PAUSE_DOWNLOAD = 0;
	private  final int ALL_START_DOWNLOAD = 1;

	public DownloadingAdapter(DownloadingFragment downloadingFragment) {
		// getActivity returns null while the fragment is not attached, so the adapter has to be
		// built after attachment.
		this.mContext = downloadingFragment.getActivity();
		this.downloadingFragment = downloadingFragment;
		mInflater = LayoutInflater.from(downloadingFragment.getActivity());
		map = DownloadManager2.getInstance().tasks;
		Iterator<String> it = map.keySet().iterator(); // 获得map中的所有value对象的迭代器
		while (it.hasNext()) {
			String key = it.next();
			DownloadTask downloadTask = map.get(key); // 获得每一个value对象
			downloadTask.addListener(new DownLoadInterface()); // 为每个value对象添加监听
		}
		read_DB_process();
	}

	/**
	 * On TV builds a focused button gets a highlight background and an unfocused one a fully
	 * transparent one, so remote-control focus stays visible.
	 */
	private void SetFoucsMove(View mView) {
		mView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.color.selected_state_command_click);
				}else
				{
					v.setBackgroundColor(Color.argb(0x00,0x00,0x00,0x00)) ;
				}
			}
		});
	}
	
	private void read_DB_process(){
		mDownloadSonginInfos = DownloadModel.GetSonginfo();

		// Records without a downPath are skipped. A path seen twice keeps a single row, but the
		// later record replaces the earlier one in mDownloadDBInfo: records A, B, A' give rows [A,
		// B] and A maps to A'.
		for(int i = 0;i<mDownloadSonginInfos.size();i++){
			String key = mDownloadSonginInfos.get(i).downPath;
			if(key != null) {
				if (!mItems.contains(key)){
					mItems.add(mDownloadSonginInfos.get(i).downPath);
				}
				mDownloadDBInfo.put(key, mDownloadSonginInfos.get(i));
			}
		}
	}
	
	/**
	 * The public entry points only post a message; handler_clean_stop does the work on the thread
	 * whose Looper it is bound to.
	 */
	public void clearAllItem() {
		Message msg = new Message();
		msg.what = DOWNLOAD_CLEAN;       
		handler_clean_stop.sendMessage(msg);		
	}
	
	public void suspendAllDownloading() {
		Message msg = new Message();
		msg.what = ALL_PAUSE_DOWNLOAD;
		handler_clean_stop.sendMessage(msg);		
	}
	
	public void continueDownloading() {
		Message msg = new Message();
		msg.what = ALL_START_DOWNLOAD;
		handler_clean_stop.sendMessage(msg);
	}
	
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that builds the adapter.
	 */
	Handler handler_clean_stop = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Cancels every listed path, passing true to cancelDownload, empties the rows,
				// then calls postSongFinished once and redraws.
				case DOWNLOAD_CLEAN:
				if (mItems!=null) {
					for(int i=0;i<mItems.size();i++){
						String key = mItems.get(i);
						DownloadManager2.getInstance().cancelDownload(key, true);
					}	
					mItems.clear();
				}
				DownloadManager2.getInstance().postSongFinished();
				notifyDataSetChanged();	
				break;
				case ALL_PAUSE_DOWNLOAD: 
				// Each row's path goes to DownloadTask.toggleDownload with a fresh listener, and
				// the list is redrawn once after the loop.
				for(int i=0;i<mItems.size();i++){
					if (mItems!=null) {
						DownloadTask.toggleDownload(mContext,mItems.get(i),new DownLoadInterface());
					}				
				}
				notifyDataSetChanged();	
				break;
				case  ALL_START_DOWNLOAD:
				// Each row's path goes to DownloadTask.resumeDownload with a fresh listener before
				// a single redraw.
				for(int i=0;i<mItems.size();i++){
					if (mItems!=null) {
						DownloadTask.resumeDownload(mContext,mItems.get(i),new DownLoadInterface());
					}				
				}
				notifyDataSetChanged();	
				// falls through to default
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
	
	public void stopRefresh() {
	}
	
	@Override
	public int getCount() {
		// Besides returning the count, this toggles the fragment's emptyView on every call, so the
		// placeholder follows mItems whenever the list asks for its size; emptyView must already
		// exist.
		if(mItems==null) return 0;
		else {
			if (mItems.isEmpty()) {
				downloadingFragment.emptyView.setVisibility(View.VISIBLE);
			}
			else {
				downloadingFragment.emptyView.setVisibility(View.INVISIBLE);
			}
		}
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View ConvertView, ViewGroup parent) {
		if (ConvertView == null) {
			ConvertView = mInflater.inflate(R.layout.downloading_item, null);
		}
		TextView song_name = (TextView) ViewHolder.get(ConvertView,R.id.song_name_txt);
		TextView downloading_file_info = (TextView) ViewHolder.get(ConvertView,R.id.downloading_file_info);
		TextView downloading_file_info_warn = (TextView) ViewHolder.get(ConvertView, R.id.downloading_file_info_warn);
		ProgressBar pb = (ProgressBar) ViewHolder.get(ConvertView,R.id.downloadbar);
		ImageButton cancelButton = (ImageButton) ViewHolder.get(ConvertView,R.id.downloading_cancel_btn);
		ImageButton pauseButton = (ImageButton) ViewHolder.get(ConvertView,R.id.downloading_pause);
		if (Util.checkAppIsProductTV()) {
			SetFoucsMove(pauseButton);
			SetFoucsMove(cancelButton);
		}
		if (position < mItems.size()) {
			
			// Progress comes from the saved record for this path; when there is no record, the bar
			// and texts keep whatever the recycled row last showed.
			DownloadInfo downloadInfo = mDownloadDBInfo.get(mItems.get(position));
			
			if(downloadInfo != null){
				pb.setMax(downloadInfo.downTotal);
				pb.setProgress(downloadInfo.downLength);
				pb.setVisibility(View.VISIBLE);
				downloading_file_info_warn.setVisibility(View.GONE);
				downloading_file_info.setText(downloadInfo.toString());
				song_name.setText(downloadInfo.songName);
			}
			// The icon shows pause while a worker exists and is not paused, and play when it is
			// paused or has no worker; when no task exists for this path, the recycled icon is
			// left as it was.
			DownloadTask task = map.get(mItems.get(position));
			if (task != null) {
				FileDownloader worker = task.worker;

				if(worker != null && !(worker.paused)){
					pauseButton.setImageResource(R.drawable.updata_pause_icon);
				}else{
					pauseButton.setImageResource(R.drawable.downloading_item_play);
				}
			}
			
			// Listeners are rebuilt on every bind, so they always carry this row's path rather
			// than the path of the row that was recycled.
			cancelButton
					.setOnClickListener(new CancleDownloadListener(mItems.get(position)));

			pauseButton.setOnClickListener(new PauseDownloadListener(mItems.get(
					position)));

		}
		return ConvertView;
	}

	// 取消下载任务监听
	public class CancleDownloadListener implements View.OnClickListener {

		String source;

		public CancleDownloadListener(String url) {
			source = url;
		}

		@Override
		public void onClick(View v) {
			// The row is removed before the cancel, so the redraw at the end no longer lists it.
			mItems.remove(source);
			DownloadManager2.getInstance().cancelDownload(source, true);
			DownloadManager2.getInstance().postSongFinished();
			notifyDataSetChanged();
		}
	}

	public class PauseDownloadListener implements View.OnClickListener {

		String source;

		public PauseDownloadListener(String url) {
			source = url;
		}
		@Override
		public void onClick(final View view) {
			// The callback sets the icon on the clicked button: true selects updata_pause_icon and
			// false selects downloading_item_play.
			DownloadTask.toggleDownloadPause(mContext,source,new DownLoadInterface(), new DownloadTask.PauseDisplayCallback(){

				@Override
				public void isDiplayOnPause(boolean isPause) {
					if(isPause){						
						((ImageButton)  view).setImageResource(R.drawable.updata_pause_icon);	
					}else{
						((ImageButton)  view).setImageResource(R.drawable.downloading_item_play);	
					}
				}
				
			});
		}
	}

	// 下载监听类
	public class DownLoadInterface implements DownloadTask.ProgressListener2, com.zalvira.music.download.DownloadTask.DownloadInterface {
		
		/**
		 * Paths without a saved record are ignored. Otherwise the record's size, total and name
		 * are overwritten in place so the next getView shows them, and every view change is posted
		 * through SydaVikApplication.runOnUiThread.
		 */
		@Override
		public void UpdateUI(String path, int downloadSize, int length,
				String tag) {
			System.out.println("downloadSize : " + downloadSize);
			if(mDownloadDBInfo.containsKey(path)){
			    DownloadInfo downloadInfo = mDownloadDBInfo.get(path);
				if (downloadInfo != null) {
					downloadInfo.downLength = downloadSize;
					downloadInfo.songName = tag;
					downloadInfo.downTotal = length;
					// A finished download drops out of the list; a length of zero never counts as
					// finished.
					if(length != 0 && downloadSize == length){
					    SydaVikApplication.runOnUiThread(() -> { mItems.remove(path); notifyDataSetChanged(); });
					}else if(length != 0 && (downloadSize/length * 100) == 100){
						SydaVikApplication.runOnUiThread(() -> { mItems.remove(path); notifyDataSetChanged(); });
					}
					// Limits redraws to one per 2000 ms per record, using startTime as the last
					// refresh time: with startTime 10000, a callback at 11500 skips, and one at
					// 12100 redraws and sets startTime to 12100.
					if (System.currentTimeMillis() - downloadInfo.startTime > 2000) {
						downloadInfo.startTime = System.currentTimeMillis();
						SydaVikApplication.runOnUiThread(() -> notifyDataSetChanged());
					}
					}
				}
		}

		@Override
		public void downloadFail(String url, boolean result) {
			// Only redraws the list; no row is removed on failure.
			notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		NetStatus.isNetwork_Normal(mContext);
		
	}
}
