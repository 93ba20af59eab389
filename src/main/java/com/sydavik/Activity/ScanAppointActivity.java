/*
 * Lets the user browse the device's folders and pick which ones to scan. It opens at the folder
 * last saved under currentPathKey, or at the external storage root, and lists each folder through
 * AudioFileFilter. Tapping a row descends into it and pushes the list's scroll position onto
 * history; the back icon climbs to the parent and pops that position back. The select-all box and
 * FileListAdapter share selectedPaths and allSelected. The start button saves the selection, sends
 * two scan broadcasts and closes both this screen and SettingActivity.
 */
package com.sydavik.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.lormelor.sydavik.ui.adapter.FileListAdapter;
import com.lormelor.sydavik.ui.widgets.ConfirmDialog;
import com.sydavik.tools.AppUtils;
import com.sydavik.tools.ConfigStore;
import com.sydavik.tools.DensityUtils;
import com.sydavik.tools.PlayerConstants;
import com.zalvira.music.tools.SystemBarTintManager;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class ScanAppointActivity extends Activity {



	private ImageView backIcon;
	private TextView typeName;
	private ListView listView;
	private CheckBox selectAll;

	private Button startButton;

	/**
	 * Rebuilt on each listCurrentFiles call and reused by row clicks to list the children of the
	 * tapped entry.
	 */
	private FileFilter fileFilter;

	private File[] currentFiles;
	/**
	 * Stack of first visible positions, one pushed per folder entered, so navigateUp can restore
	 * the user's place in the parent list.
	 */
	private ArrayList<Integer> history = new ArrayList<Integer>();
	
	FileListAdapter adapter;
	
	String currentPath;
	
	/**
	 * ConfigStore key under which the browsed folder is kept between visits.
	 */
	static String currentPathKey = "currentPath";
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		AppUtils.setupWindow(this);
		View view = View.inflate(this, R.layout.scanappointview, null);
		setContentView(view);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.title);
		TextView titleTv = (TextView) findViewById(R.id.title_revise);
		// From KitKat on, the title bar is pushed below the status bar: it is padded by the status
		// bar height and made that height plus 50dp tall.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			SystemBarTintManager helper = new SystemBarTintManager(this);

			int statusBarHeight = helper.getConfig().getStatusBarHeight();
			layout.setPadding(0, statusBarHeight, 0, 0);
			titleTv.setPadding(0, statusBarHeight, 0, 0);
			ViewGroup.LayoutParams params = layout.getLayoutParams();
			params.height = statusBarHeight + DensityUtils.dipToPx(this, 50.0F);
			layout.setLayoutParams(params);

		}

		backIcon = (ImageView) findViewById(R.id.backicon);
		backIcon.setVisibility(View.INVISIBLE);
		backIcon.setOnClickListener(new BackClickListener());

		typeName = (TextView) findViewById(R.id.type_name);

		listView = (ListView) findViewById(R.id.scan_appoint_listview);

		selectAll = (CheckBox) findViewById(R.id.selectall);

		// Empties the scroll-position stack so navigation starts fresh.
		history.removeAll(history);
		startButton = (Button) findViewById(R.id.scan_start);
		startButton.setOnClickListener(new StartClickListener());

		// An empty stored value means no folder was saved yet, so browsing starts at the external
		// storage root.
		String path = ConfigStore.getInstance().getString(currentPathKey, this, "");
		if ("".equals(path)) {
			currentPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else {
			currentPath = path;
		}

		backIcon.setVisibility(View.VISIBLE);
		typeName.setText(currentPath);

		currentFiles = listCurrentFiles();

		adapter = new FileListAdapter(this);
		adapter.setFiles(currentFiles);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FileItemClickListener());

		// The checkbox state is set before its listener is attached, so this first sync does not
		// change selectedPaths.
		if (adapter.allSelected) {
			selectAll.setChecked(true);
		} else {
			selectAll.setChecked(false);
		}
		selectAll.setOnCheckedChangeListener(new SelectAllCheckListener());
	}



	/**
	 * Lists currentPath with a new AudioFileFilter; File.listFiles returns null when the path is
	 * not a readable directory.
	 */
	private File[] listCurrentFiles() {
		File directoy = new File(currentPath);
		fileFilter = new AudioFileFilter(this);
		return directoy.listFiles(fileFilter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Saves the folder on back so the next visit reopens here.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			ConfigStore.getInstance().putString(currentPathKey, currentPath, this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Moves to the parent of currentPath and returns true, or returns false with nothing changed
	 * when already at "/". The back icon is hidden once the root is reached or no parent exists.
	 * The last scroll position is popped from history and restored, or the list goes to the top
	 * when the stack is empty.
	 */
	private boolean navigateUp() {
		if (!currentPath.equals("/")) {
			File file = new File(currentPath);
			File parent = file.getParentFile();
			if (parent != null) {
				currentPath = parent.getPath();
				if (currentPath.equals("/")) {
					backIcon.setVisibility(View.INVISIBLE);
				}
			} else {
				backIcon.setVisibility(View.INVISIBLE);
			}

			typeName.setText(currentPath);

			currentFiles = listCurrentFiles();
			adapter.setFiles(currentFiles);
			adapter.notifyDataSetInvalidated();
			listView.requestFocus();

			if (history.size() == 0) {
				listView.setSelection(0);
			} else {
				int position = history.get(history.size() - 1);
				listView.setSelection(position);
				history.remove(history.size() - 1);
			}
			return true;
		}

		return false;
	}

	class StartClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// With a selection, the folder is saved, SettingActivity is finished, the adapter
			// stores its paths, and the "PATHS" array is copied to the "PATH" key before the
			// broadcasts. With no selection, a confirm dialog shows the un_scanappoint message
			// instead.
			if (adapter.selectedPaths.size() != 0) {
				ConfigStore.getInstance().putString(currentPathKey, currentPath,
						ScanAppointActivity.this);
				SettingActivity.closeInstance();
				adapter.saveSelectedPaths();
				String[] paths = ConfigStore.getInstance().getStringArray("PATHS",
						ScanAppointActivity.this);
				ConfigStore.getInstance().putStringArray("PATH", paths, ScanAppointActivity.this);
				Intent intent = new Intent("scanfile_broadcast");
				sendBroadcast(intent);
				// The same Intent is reused: the first broadcast has already gone out, so changing
				// the action affects only the second.
				intent.setAction("refsh_Sacn_file");
				sendBroadcast(intent);
				finish();
			} else {
				ConfirmDialog scanDialog = new ConfirmDialog(
						ScanAppointActivity.this, R.style.MyDialogStyle);
				scanDialog.setCanceledOnTouchOutside(true);
				scanDialog.messageView.setText(PlayerConstants.getString(
						ScanAppointActivity.this, R.string.un_scanappoint));
				scanDialog.confirmButton.setOnClickListener(new DialogConfirmListener(this,
						scanDialog));
				scanDialog.cancelButton.setOnClickListener(new DialogCancelListener(this,
						scanDialog));
				scanDialog.show();
			}
		}

	}

	class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			navigateUp();

		}

	}

	class FileItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			backIcon.setVisibility(View.VISIBLE);

			// Pushed before leaving so navigateUp can return to this scroll offset.
			int index = listView.getFirstVisiblePosition();
			history.add(index);

			File[] files = adapter.getFiles();
			String path = files[position].getPath();
			// Uses the filter from the last listCurrentFiles call; for an entry that is not a
			// directory, listFiles returns null, and that null becomes the adapter's file list.
			File[] childFiles = files[position].listFiles(fileFilter);

			currentPath = path;
			currentFiles = childFiles;
			typeName.setText(currentPath);
			adapter.setFiles(childFiles);
			// setChecked with a changed state fires SelectAllCheckListener, which then adds or
			// removes the new folder in the selection.
			if (adapter.allSelected) {
				selectAll.setChecked(true);
			} else {
				selectAll.setChecked(false);
			}
			adapter.notifyDataSetChanged();
		}
	}

	class SelectAllCheckListener implements
			CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Selecting all first drops every selected path equal to or inside the shown folder,
			// then adds the folder itself, so one entry stands for its whole contents. For
			// example, in /sdcard/Music a saved /sdcard/Music/Rock is removed, /sdcard/Music2 is
			// kept because the prefix test appends "/", and /sdcard/Music is added.
			if (isChecked) {
				if (currentFiles != null && currentFiles.length > 0) {

					for (int i = 0; i < adapter.selectedPaths.size(); i++) {
						if (currentFiles.length > 0) {
							String parentPath = currentFiles[0].getParent();
							String selectedPath = adapter.selectedPaths.get(i);
							if (selectedPath.equals(parentPath) || selectedPath.startsWith(
									parentPath.endsWith("/") ? parentPath : parentPath + "/")) {
								adapter.selectedPaths.remove(i);
								// Steps back so the element that shifted into slot i after the
								// removal is also checked.
								i--;
							}
						}
					}
					// At the root the folder itself is not added; each listed child is added one
					// by one instead.
					if (currentFiles[0].getParent().equals("/")) {
						for (File file : currentFiles) {
							adapter.selectedPaths.add(file.getPath());
						}
					} else {
						adapter.selectedPaths.add(currentFiles[0].getParent());
					}

					adapter.allSelected = true;
					adapter.notifyDataSetChanged();
				}
			} else {
				if (currentFiles != null && currentFiles.length > 0) {
					// Unchecking at the root empties the whole selection, not just the listed
					// children; elsewhere only the folder's own path is removed.
					if (currentFiles[0].getParent().equals("/")) {
						adapter.selectedPaths.removeAll(adapter.selectedPaths);
					} else {
						adapter.selectedPaths.remove(currentFiles[0].getParent());
					}
					adapter.allSelected = false;
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
