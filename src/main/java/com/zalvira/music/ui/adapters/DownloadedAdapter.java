/*
 * Adapts FileAdapter for the downloaded-files screen. After the base deleteCache runs, the deleted
 * paths are also removed from the fragment's fileList. An UP_DATA message then refreshes the list
 * on the handler's thread.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.ui.fragment.DownloadedFragment;

import java.io.File;
import java.util.List;

public class DownloadedAdapter extends FileAdapter {

    private DownloadedFragment downloadedFragment;


    private static final int UP_DATA = 1;
	/**
	 * Bound to the Looper of the thread that constructs the adapter, so UP_DATA refreshes run
	 * there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UP_DATA:
				notifyDataSetChanged();
				default:
					break;
			}
		}
	};

    public DownloadedAdapter(Context context, DownloadedFragment downloadedFragment) {
        super(context, downloadedFragment.listView2);
        this.downloadedFragment =   downloadedFragment;

        this.isDownloadFragment = true;
	}
	@Override
	public void deleteCache(final AudioItem item, int flag, List<String> list) {
		super.deleteCache(item, flag, list);
		if(downloadedFragment != null) {
			// Each path becomes a File for removal, so matching relies on File equality with the
			// fragment's entries.
			for (String path: list) {
				downloadedFragment.fileList.remove(new File(path));
			}
			Message message = Message.obtain();
			message.what = UP_DATA;
			mHandler.sendMessage(message);
		}
	}

	@Override
	public void deleteFile(final AudioItem item,int flag,File mFile) {
		super.deleteFile(item, flag, mFile);
	}

}
