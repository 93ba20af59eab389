/*
 * Shows a directory browser. onCreate binds the views, then setupFileList gathers the writable
 * external storage roots, picks a starting directory and asks the shared FileExplorer to list it,
 * with results going to a DirectoryListener. Item taps and the back image go to their own listener
 * classes, and FileExplorer scan updates go to a ScanCallback. onResume and onPause report the
 * page to MobclickAgent analytics as matched start and end calls.
 */
package com.sydavik.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.lormelor.sydavik.ui.adapter.FileDirectoryAdapter;
import com.zalvira.music.tools.ExternalStorage;
import com.zalvira.music.tools.FileExplorer;
import app.util.FileScanner;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDirectoryActivity extends Activity  {
	/*
	 * 显示文件内容的 适配器
	 */
	FileDirectoryAdapter DirectoryAdapter;

	TextView filterText;
	ListView fileList;

	ImageView backImage;
	
	/*
	 * 将 要显示的数据
	 */
	List<File> files;
	/*
	 * 当前的目录
	 */
	File currentDir;

	/*
	 * 临时存放文件的列表
	 */
	List<File> pendingFiles = new ArrayList<File>();

	ImageButton actionButton;
	
	FileExplorer fileLoader;
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filefilter);
		// bindViews must run first, because setupFileList uses fileList and backImage.
		bindViews();
		setupFileList();
	}
	
	void bindViews() {
		filterText = (TextView) findViewById(R.id.filtertext);
		fileList = (ListView) findViewById(R.id.f_listview);
		backImage = (ImageView) findViewById(R.id.f_back);
		actionButton.setOnClickListener(new MenuClickListener(this));
	}
	
	void setupFileList() {
		DirectoryAdapter = new FileDirectoryAdapter(
				this);
		backImage.setImageResource(R.color.transparent);
		
		String[] rootPaths = new String[0];
		DirectoryListener directoryListener = new DirectoryListener(this, rootPaths);
		
		// Cleared so that a repeated call does not duplicate roots.
		pendingFiles.clear();

		String[] volumes = ExternalStorage.getInstance().getExternalPath(this).toArray(new String[0]);
		for (int q = 0; q < volumes.length; q++) {
			/*
			 * 收集所有可写的根目录
			 */
			File f = new File(volumes[q]);

			// Only volumes the app can write to are kept.
			if (f.canWrite())
				pendingFiles.add(new File(volumes[q]));
		}

		/* 显示 所有的 根目录 */
		String parent;
		// With two or more writable roots, listing starts at the parent of the second one; for
		// example, roots /storage/emulated/0 and /storage/sdcard1 start at /storage. Otherwise it
		// starts at the primary external storage directory.
		if (pendingFiles.size() > 1) {
			fileLoader = FileExplorer.getInstance();
			parent = pendingFiles.get(1).getParent();
		} else {
			fileLoader = FileExplorer.getInstance();
			File rootDir = Environment.getExternalStorageDirectory();
			parent = rootDir.getPath();
		}
		fileLoader.listFiles(parent, directoryListener, false);

		fileLoader.setScanCallback(new ScanCallback(this, null));

		fileList.setOnItemClickListener(new FileItemClickListener(this));
		backImage.setOnClickListener(new BackClickListener(this));
		
	}
	
	private FileScanner fileScanner = new FileScanner();

}
