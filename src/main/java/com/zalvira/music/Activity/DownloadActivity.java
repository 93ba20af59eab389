/*
 * Shows downloaded and downloading files as two pages of a JazzyViewPager, with tab labels and a
 * sliding underline that follow the selected page. It also lets the user switch the screen to a
 * folder-explorer layout to change the download folder. onCreate computes the underline's travel
 * distance before wiring the views, and the page listener then animates the line and recolors the
 * tabs from currIndex. The settings dialog opens the explorer. The explorer's OK button checks
 * DownloadPathFragment.currentPath, stores it through Task and refreshes the downloaded page, and
 * isExplorer makes Back close the explorer first.
 */
package com.zalvira.music.Activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvira.music.R;
import com.zalvira.music.download.Task;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.SystemBarTintManager;
import com.zalvira.music.ui.JazzyViewpager.JazzyViewPager;
import com.zalvira.music.ui.adapters.PagerAdapter;
import com.zalvira.music.ui.fragment.DownloadPathFragment;
import com.zalvira.music.ui.fragment.DownloadedFragment;
import com.zalvira.music.ui.fragment.DownloadingFragment;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import com.umeng.analytics.MobclickAgent;

public class DownloadActivity extends FragmentActivity{

	private Context mContext;
	private DownloadedFragment DLedFragment=null;
	private DownloadingFragment DLingFragment=null;
	private JazzyViewPager mPager;
	//文件夹选择页面
    private DownloadPathFragment DLPathFragment;
	/**
	 * Index of the page last selected, 0 for downloaded and 1 for downloading; onPageSelected
	 * reads it to pick the underline's start and end, then overwrites it.
	 */
	private int currIndex = 0;
	/**
	 * Distance in pixels the underline slides between the two tabs, set to half the screen width
	 * by initLinewidth.
	 */
	private int position_one;
	private TextView downloading,downloaded,t_songname,selectCancel,selectOK;
	private ImageView line,downloadSetting;
	private LinearLayout downloadFileLayout;
	private RelativeLayout downloadExplorerLayout;
	/**
	 * True while the folder-explorer layout is showing; showFileExplorer keeps it in step and
	 * onBackPressed checks it.
	 */
	private boolean isExplorer = false;
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Back first leaves the explorer and returns to the file pages; only from the file pages
		// does it close the activity.
		if (isExplorer) {
			showFileExplorer(false);
		}else {
			finish();
		}
	};
	
	   @Override
	   protected void onPause() {
		   super.onPause();
		   // Page tracking is ended before the session pause and started after the session resume,
		   // using this class's full name as the page name.
		   MobclickAgent.onPageEnd(this.getClass().getName());
	       MobclickAgent.onPause(this);
	   }
	   @Override
	   protected void onResume() {
		   super.onResume();
		   MobclickAgent.onPageStart(this.getClass().getName());
		   MobclickAgent.onResume(this);
	   }
	   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_activity);
		mContext=this;
		// position_one is set here so the page listener created in initUI has a travel distance
		// once the user switches pages.
		initLinewidth();
		initUI();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	private void initUI() {
		DLingFragment = new DownloadingFragment();
		DLedFragment = new DownloadedFragment();
		mPager = (JazzyViewPager) findViewById(R.id.vPager);
		PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(),
				mPager);
		// The order of adding fixes the page indexes: downloaded is 0 and downloading is 1, which
		// the tab click handlers and onPageSelected rely on.
		pagerAdapter.addFragment(DLedFragment);
		pagerAdapter.addFragment(DLingFragment);
		mPager.setAdapter(pagerAdapter);
		// Page 0 is selected before the listener is attached, so currIndex stays at its initial 0
		// and no underline animation runs at start.
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new DownloadPageChangeListener());
		downloading=(TextView) findViewById(R.id.downloading);
		downloaded=(TextView) findViewById(R.id.downloaded);
		line=(ImageView) findViewById(R.id.iv_bottom_line);
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.download_title);
		t_songname = (TextView) findViewById(R.id.t_songname);
		downloadSetting = (ImageView) findViewById(R.id.download_setting);
		downloadFileLayout = (LinearLayout) findViewById(R.id.download_file_page);
		downloadExplorerLayout = (RelativeLayout) findViewById(R.id.download_explorer_page);
		selectCancel = (TextView) findViewById(R.id.l_cancle);
		selectOK = (TextView) findViewById(R.id.l_ok);
		
		// From API 19 the status bar height is added as top padding and to the heights of the
		// title bar and settings icon, so the content sits below the status bar. For example, if
		// dip2px gives 153 for 51 and the status bar is 72 px, the title bar becomes 225 px tall.
		if(android.os.Build.VERSION.SDK_INT>=19){
			//沉浸式状态栏  
            SystemBarTintManager tintManager = new SystemBarTintManager(this); 
			SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
			int height = config.getStatusBarHeight();
			titleLayout.setPadding(0, height, 0, 0);
			t_songname.setPadding(0, height, 0, 0);
			 
			ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
			layoutParams.height = GetSize.dip2px(DownloadActivity.this, 51)+height;
			titleLayout.setLayoutParams(layoutParams);
			
			int padding = GetSize.dip2px(DownloadActivity.this, 5);
			downloadSetting.setPadding(padding, padding+height, padding, padding);
			
			ViewGroup.LayoutParams settingParams = downloadSetting.getLayoutParams();
			settingParams.height = GetSize.dip2px(DownloadActivity.this, 30)+height;
			downloadSetting.setLayoutParams(settingParams);
		}
		downloading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mPager.setCurrentItem(1);
			}
		});
		downloaded.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mPager.setCurrentItem(0);
			}
		});
		//剪切下载文件路径dialog
		downloadSetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final CommanDialog exitAppDialog = new CommanDialog(mContext,R.style.MyDialogStyle);
				exitAppDialog.setCanceledOnTouchOutside(true);
				exitAppDialog.titleTextView.setText(NameString.getResoucesString(mContext, R.string.download_path));
				//下载路径说明
				TextView tip = new TextView(mContext);
				// When Task returns null, the dialog shows the external storage root followed by
				// Task.DIRDOWNLOAD_PATH instead.
				String downloadPath = Task.getInstance().getDownloadPath(mContext);
				if (downloadPath == null) {
					downloadPath = Environment.getExternalStorageDirectory().getPath()+Task.DIRDOWNLOAD_PATH;
				}
				tip.setText(downloadPath);
				int padding = GetSize.dip2px(mContext, 5);
				tip.setPadding(padding, padding, padding, padding);
				tip.setSingleLine(false);
				tip.setTextSize(15);
				tip.setTextColor(Color.GRAY);
				exitAppDialog.addView(tip);
				
				exitAppDialog.ok.setText(NameString.getResoucesString(mContext, R.string.motify));
				exitAppDialog.ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Switches the screen to the explorer before the dialog closes; the chosen
						// folder is only confirmed later by the selectOK handler.
						showFileExplorer(true);
						selectDownloadPath();
						exitAppDialog.dismiss();
					}
				});
				exitAppDialog.cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exitAppDialog.dismiss();
					}
				});
				exitAppDialog.show();
			}
		});
		
		selectCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showFileExplorer(false);
			}
		});
		selectOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The folder under review is read from a static field on DownloadPathFragment, not
				// from a fragment instance.
				String currentPath = DownloadPathFragment.currentPath;
				//系统内置sd卡路径
				String externalPath = Environment.getExternalStorageDirectory().getPath();
				// Null, the root "/" and "/storage" are refused outright. On API 19 and later the
				// path must also contain the external storage path somewhere in it. With an
				// external path of /storage/emulated/0, /storage/emulated/0/Music passes while
				// /storage/sdcard1/Music is refused; below API 19 any other path is accepted.
				if (currentPath!=null && !currentPath.equals("/") && !currentPath.equals("/storage")) {
					if (currentPath.contains(externalPath) 
							|| android.os.Build.VERSION.SDK_INT <19 ) {
						Toast.makeText(mContext,NameString.getResoucesString(mContext, R.string.motify_path_success), Toast.LENGTH_SHORT).show();
						// The new folder is stored, the explorer is closed, and the downloaded
						// page is reloaded so its list reflects the new folder.
						Task.getInstance().setDownloadPath(mContext, currentPath);
						showFileExplorer(false);
						((DownloadedFragment)DLedFragment).loadDownloadedFiles();
					}else{
						//android 4.4以上只接受内置sd卡下的路径
						Toast.makeText(mContext,NameString.getResoucesString(mContext, R.string.modify_path_extsdcard), Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(mContext,NameString.getResoucesString(mContext, R.string.motify_path_error), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void selectDownloadPath() {
	}

	private void initLinewidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Half the screen width, truncated to an int; a 1080-pixel-wide screen gives 540.
		position_one = (int) (screenW / 2.0);
	}

	class DownloadPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// An animation is created only on a switch from the other page. Going from page 0 to
			// page 1 on a 1080-pixel screen slides the line from x 0 to x 540 over 300 ms.
			Animation animation = null;
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
				}
				downloaded.setTextColor(getResources().getColor(R.color.select_color));
				downloading.setTextColor(getResources().getColor(R.color.light_blacktext));
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_one, 0, 0);
				}
				downloaded.setTextColor(getResources().getColor(R.color.light_blacktext));
				downloading.setTextColor(getResources().getColor(R.color.select_color));
				break;
			}
			// Recording the new index lets the next selection choose the reverse slide.
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			line.startAnimation(animation);
		}
	}
	private void showFileExplorer(boolean show) {
		// The settings icon is hidden with INVISIBLE so it keeps its space in the title bar, while
		// the two page layouts use GONE so only one of them takes up room.
		isExplorer = show;
		if (show) {
			t_songname.setText(NameString.getResoucesString(mContext, R.string.download_path));
			downloadSetting.setVisibility(View.INVISIBLE);
			downloadFileLayout.setVisibility(View.GONE);
			downloadExplorerLayout.setVisibility(View.VISIBLE);
		}else {
			t_songname.setText(NameString.getResoucesString(mContext, R.string.download_management));
			downloadSetting.setVisibility(View.VISIBLE);
			downloadFileLayout.setVisibility(View.VISIBLE);
			downloadExplorerLayout.setVisibility(View.GONE);
		}
	}
}
