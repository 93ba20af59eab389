/*
 * Lists DSP plugins by name and lets the user load one or delete a downloaded one. Names come from
 * DspUtil's shared list. Each is matched against the downloaded-plugin metadata stored as JSON in
 * preferences, or else given a default entry, and the resulting rows feed the adapter. A tap loads
 * the plugin, records it as active, saves the DSP state and closes the host activity, while a long
 * press opens a delete dialog. Deletion unloads the library, reinitialises DspUtil and broadcasts
 * "updata_pluginlist". The receiver registered in onCreateView then posts a refresh on the
 * fragment's Handler, which rereads the names and rebuilds the rows.
 */
package com.zalvira.music.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvira.music.Activity.DspPluginListActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.DspManagerUtils;
import com.zalvira.music.tools.DspPluginInfo;
import com.zalvira.music.tools.DspPluginItemInfo;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;

import com.zalvira.music.ui.adapters.DspPluginListAdapter;
import app.player.core.ui.listener.CancelDeleteClickListener;
import app.player.core.ui.listener.ConfirmDeleteClickListener;
import app.dialog.CommonDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * DSP本地插件列表
 */
public class DspLocalListFragment extends Fragment {
	/**
	 * Result codes passed to DeleteResultTask to choose between the success toast and the failure
	 * toast.
	 */
	public static final int DELETE_SUCCESS = 7;
	public static final int DELETE_FAILED = 8;

	public Context context;
	public View rootView;

	/**
	 * Created at field initialisation, so it posts to the looper of the thread that constructs the
	 * fragment. The receiver and DeletePluginTask route list refreshes and result toasts through
	 * it.
	 */
	public Handler handler = new Handler();

	public ListView listView;

	public TextView emptyView;

	public DspPluginListAdapter adapter;

	/**
	 * After onCreateView this is the same list object as DspUtil's list, so clearing that list in
	 * deleteFile empties this one too. Its order also fixes the row positions the click listener
	 * relies on.
	 */
	public List<String> pluginNames = new ArrayList<>();
	/**
	 * Downloaded-plugin entries parsed from preferences, looked up by plugin name when rows are
	 * built.
	 */
	public List<DspPluginItemInfo> installedPlugins = new ArrayList<>();
	/**
	 * Reused on every rebuild: buildPluginItems clears and refills it, then hands it to the
	 * adapter.
	 */
	public List<DspPluginItemInfo> pluginItems = new ArrayList<>();

	public DspUpdateReceiver receiver;

	/**
	 * Written only through setSelectedIndex.
	 */
	public int selectedIndex;

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_dsp_loacllist, null);
		context = new WeakReference<>(getContext()).get();

		// Must be assigned before initUI, whose empty-view choice reads the size of this list.
		pluginNames = DspUtil.getInstance().list;
		// initUI creates the adapter, so it must run before loadPlugins, which calls
		// adapter.setData. At this point installedPlugins is still empty, so every row starts as a
		// default entry until loadPlugins replaces them.
		initUI();
		registerPluginReceiver();
		loadPlugins();
		return rootView;
	}

	/**
	 * 销毁
	 */
	@Override
	public void onDestroyView() {
		// The receiver is registered each time the view is created, so it is unregistered here to
		// pair with that call.
		if (receiver != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
		}
		super.onDestroyView();
	}

	/**
	 * Produces one row per name, in the same order as pluginNames. A downloaded entry with a
	 * matching plugin name is used as is, otherwise createPluginInfo supplies a default. For
	 * example, names [A, B] with only B downloaded give [default A, stored B].
	 */
	private List<DspPluginItemInfo> buildPluginItems() {
		pluginItems.clear();
		for (String pluginName : pluginNames) {
			DspPluginItemInfo info = findInstalledPlugin(pluginName);
			if (info != null) {
				pluginItems.add(info);
			} else {
				pluginItems.add(createPluginInfo(pluginName));
			}
		}
		return pluginItems;
	}

	private void loadPlugins() {
		// An empty default means nothing has been saved yet. Gson returns null for empty input, so
		// the block below is skipped and installedPlugins keeps its current contents.
		String strings = ShareprefenceTool.getInstance().getStringShareprefence("download_plugin_before", getContext(), "");
		Gson gson = new Gson();
		DspPluginInfo pluginInfo = gson.fromJson(strings, DspPluginInfo.class);
		if (pluginInfo != null) {
			List<DspPluginItemInfo> data = pluginInfo.getData();
			// Replaced only when parsing produced an object; a null data list leaves it empty.
			installedPlugins.clear();
			if (data != null) {
				installedPlugins.addAll(data);
			}
		}
		adapter.setData(buildPluginItems());
	}

	private void registerPluginReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// This is the same action that deleteFile sends after a successful unload.
		intentFilter.addAction("updata_pluginlist");
		// Reuses an existing receiver object instead of creating a new one on each view creation.
		if (receiver == null) {
			receiver = new DspUpdateReceiver();
		}
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
	}

	/**
	 * Builds a default entry for every name without consulting downloaded metadata.
	 */
	private List<DspPluginItemInfo> buildItemInfos(List<String> list) {
		List<DspPluginItemInfo> itemInfos = new ArrayList<DspPluginItemInfo>();
		for (String name : list) {
			DspPluginItemInfo info = createPluginInfo(name);
			itemInfos.add(info);
		}
		return itemInfos;
	}

	private void initUI() {
		emptyView = (TextView) rootView.findViewById(R.id.dsp_locallist_null_tv);
		adapter = new DspPluginListAdapter(context, false);
		adapter.setData(buildPluginItems());
		listView = (ListView) rootView.findViewById(R.id.dsp_locallist_lv);
		adapter.setType(1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PluginClickListener());
		listView.setOnItemLongClickListener(new PluginLongClickListener());
		// Visibility follows the name count; buildPluginItems yields one row per name, so the
		// counts match.
		if (pluginNames.size() == 0) {
			setEmptyViewVisible(true);
		} else {
			setEmptyViewVisible(false);
		}
	}

	/**
	 * Fallback row for a name with no downloaded metadata. Display name and plugin name are both
	 * the given name and the version is fixed at 1.0. A description is taken from preferences,
	 * keyed by the plugin name, when one was stored.
	 */
	private DspPluginItemInfo createPluginInfo(String name) {
		DspPluginItemInfo info = new DspPluginItemInfo();
		info.setShowName(name);
		info.setPlugin_name(name);
		info.setVersionNumber("1.0");
		String describe = ShareprefenceTool.getInstance().getStringShareprefence(info.getPlugin_name(), context, "");
		if (describe != "") {
			info.setDescribes(describe);
		}
		return info;
	}

	/**
	 * Linear search by exact, case-sensitive plugin name. Entries without a name are skipped and
	 * the first match wins.
	 */
	private DspPluginItemInfo findInstalledPlugin(String pluginName) {
		for (DspPluginItemInfo info : installedPlugins) {
			if (info.getPlugin_name() != null && info.getPlugin_name().equals(pluginName))
				return info;
		}
		return null;
	}

	/**
	 * Exactly one of the two views is visible at a time.
	 */
	private void setEmptyViewVisible(boolean emptyVisible) {
		if (emptyVisible) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 点击此列表项，执行载入已下载好插件的代码
	 */
	class PluginClickListener implements ListView.OnItemClickListener {

		public PluginClickListener() {
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			// Uses the row position directly as an index into pluginNames, which works because
			// rows are built in that order.
			String name = pluginNames.get(i); // 根据点击位置的顺序，从 dsp列表中获取插件name
			// A return of 0 counts as a successful load. Any other value shows the load-failure
			// toast and leaves the screen open.
			int index = DspUtil.getInstance().OnDspAdd(name);
			if (index == 0) {
				/**
				 * 生效->记录激活了的插件名称（文件名）
				 */
				DspUtil.getInstance().activatedDsp.add(name);

				// Saves the DSP state, which now includes the name just added to activatedDsp,
				// before closing the host activity.
				DspManagerUtils.saveCurrentDspData(getActivity().getApplicationContext(), false);

				getActivity().finish();
			} else {
				ToastTool.showToast(getAppContext(DspLocalListFragment.this).getApplicationContext(), getContext().getResources().getString(R.string.load_fail));
			}
		}
	}

	/**
	 * 是否是当前激活的插件
	 */
	private boolean isActivated(String itemName) {
		// Case-insensitive match against DspUtil's activatedDsp names, so "Bass" and "bass" count
		// as the same plugin.
		boolean isUsed = false;
		List<String> list = DspUtil.getInstance().activatedDsp;

		for (String activatedItemName : list) {
			if (activatedItemName.equalsIgnoreCase(itemName)) {
				isUsed = true;
				break;
			}
		}
		return isUsed;
	}

	/**
	 * 长按列表项，删除插件
	 */

	public class PluginLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
			//GooglePlay 渠道不允许触发删除操作
			if (Util.getAppMetaData(getAppContext(DspLocalListFragment.this), "UMENG_CHANNEL").equals("GooglePlay")) {
				// Returning true consumes the long press on this and every other branch, so no
				// item click follows it.
				return true;
			}
			//分别用于删除时进行操作的必须数据
			DspPluginItemInfo pluginItem = (DspPluginItemInfo) getAdapter(DspLocalListFragment.this).getItem(i);

			// The row comes from the adapter rather than pluginNames, so it carries the downloaded
			// metadata. Plugins that are not downloaded, or are currently active, are refused with
			// a toast.
			if (!DspManagerUtils.checkIsDownloaded(pluginItem)) {
				ToastTool.showToast(getAppContext(DspLocalListFragment.this).getApplicationContext(), R.string.dsp_pluginlist_get_null);
				return true;
			}
			if (isPluginActivated(DspLocalListFragment.this, pluginItem.getPlugin_name())) {
				ToastTool.showToast(getAppContext(DspLocalListFragment.this).getApplicationContext(), R.string.dsp_pluginlist_item_is_used);
				return true;
			}
			final CommonDialog commonDialog = new CommonDialog(getAppContext(DspLocalListFragment.this), R.style.MyDialogStyle);
			// Tapping outside the dialog dismisses it without deleting.
			commonDialog.setCanceledOnTouchOutside(true);
			commonDialog.titleView.setText(NameString.getResoucesString(getActivity(), R.string.dsp_pluginlist_item_delete));
			// The confirm listener receives the row position and the item; the cancel listener
			// receives only the fragment and the dialog.
			commonDialog.firstText.setOnClickListener(new ConfirmDeleteClickListener(DspLocalListFragment.this, i, pluginItem, commonDialog));
			commonDialog.secondText.setOnClickListener(new CancelDeleteClickListener(DspLocalListFragment.this, commonDialog));
			commonDialog.show();
			return true;
		}
	}

	/**
	 * 判断该item是否是当前激活的插件
	 */
	public static boolean isPluginActivated(DspLocalListFragment litsFragment, String itemName) {
		// Static entry point so code holding a fragment reference can reach the private
		// isActivated.
		return litsFragment.isActivated(itemName);
	}

	class DspUpdateReceiver extends BroadcastReceiver {
		public DspUpdateReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("TAG", "onReceive: 1115485");
			// Posts the rebuild instead of running it in place, so it runs on the handler's
			// looper.
			getHandler(DspLocalListFragment.this).post(new RefreshPluginListTask());
		}
	}

	class RefreshPluginListTask implements Runnable {

		public RefreshPluginListTask() {
		}

		@Override
		public void run() {
			// Takes the list object from DspUtil again, since deleteFile reinitialises it.
			setPluginNames(DspLocalListFragment.this, DspUtil.getInstance().list);

			getAdapter(DspLocalListFragment.this).setData(buildPluginItems());
			if (getPluginNames(DspLocalListFragment.this).size() == 0) {
				setEmptyState(DspLocalListFragment.this, true);
			} else {
				setEmptyState(DspLocalListFragment.this, false);
			}
		}
	}

	/**
	 * Finds a row's library file, unloads it, deletes its copies from both plugin directories,
	 * then posts a result toast followed by a list refresh. result stays false when no file is
	 * found or the unload fails.
	 */
	public class DeletePluginTask implements Runnable {
		public DspPluginItemInfo pluginItem;

		public DeletePluginTask(DspPluginItemInfo item) {
			this.pluginItem = item;
		}

		@Override
		public void run() {
			boolean result = false;
			// File name derived from the display name: for example "Bass Boost" becomes
			// "libbass_boost.so".
			String showName = "lib" + pluginItem.getShowName().toLowerCase().replace(" ", "_") + ".so";
			String deletePluginName = pluginItem.getPlugin_name() + ".so";//插件存储本地名称

			// Tries the plugin name plus .so in the internal directory first, then the derived
			// name. For plugin names containing "ound" it then tries three fixed names in turn.
			// The last candidate is kept even if absent, so the exists check below decides.
			File file = new File(DspPluginListActivity.internalPluginDir + deletePluginName);
			if (!file.exists()) {
				file = new File(DspPluginListActivity.internalPluginDir + showName);
				if (!file.exists() && pluginItem.getPlugin_name().contains("ound")) {
					file = new File(DspPluginListActivity.internalPluginDir + "libsound_filed.so");
					if (!file.exists()) {
						file = new File(DspPluginListActivity.internalPluginDir + "libsound_field.so");
						if (!file.exists()) {
							file = new File(DspPluginListActivity.internalPluginDir + "Sound Field.so");
						}
					}
				}

			}

			// Copies are deleted only after the unload through deleteFile succeeds. Each later
			// delete attempt's outcome feeds into result.
			if (file.exists()) {
				if (DspLocalListFragment.deletePluginFile(DspLocalListFragment.this, file)) {
					File file_tmp1;
					File file_tmp2;
					file_tmp1 = new File(DspPluginListActivity.externalPluginDir + showName);

					if (file_tmp1.exists()) {
						if (file_tmp1.delete()) {
							result = true;
						} else {
							result = false;
						}
					} else {
						result = true;
					}

					file_tmp1 = new File(DspPluginListActivity.internalPluginDir + showName);
					if (file_tmp1.exists()) {
						if (file_tmp1.delete() && result) {
							result = true;
						} else {
							result = false;
						}
					}

					file_tmp2 = new File(DspPluginListActivity.externalPluginDir + deletePluginName);

					if (file_tmp2.exists()) {
						result = file_tmp2.delete();
					}

					file_tmp2 = new File(DspPluginListActivity.internalPluginDir + deletePluginName);
					if (file_tmp2.exists()) {
						if (file_tmp2.delete() && result) {
							result = true;
						} else {
							result = false;
						}
					}
				/*兼容其他同名音场文件*/
					if (pluginItem.getShowName().contains("ound")) {
						file_tmp1 = new File(DspPluginListActivity.externalPluginDir + "libsound_filed.so");
						if (file_tmp1.exists()) {
							if (file_tmp1.delete() && result) {
								result = true;
							} else {
								result = false;
							}
						}

						file_tmp1 = new File(DspPluginListActivity.internalPluginDir + "libsound_filed.so");
						if (file_tmp1.exists()) {
							if (file_tmp1.delete() && result) {
								result = true;
							} else {
								result = false;
							}
						}

						file_tmp2 = new File(DspPluginListActivity.externalPluginDir + "Sound Field.so");
						if (file_tmp2.exists()) {
							if (file_tmp2.delete() && result) {
								result = true;
							} else {
								result = false;
							}
						}

						file_tmp2 = new File(DspPluginListActivity.internalPluginDir + "Sound Field.so");
						if (file_tmp2.exists()) {
							result = file_tmp2.delete() && result;
						}
					}
				}
			}

			// The result toast is posted before the refresh, so both run in that order on the
			// handler's looper.
			if (result) {
				getHandler(DspLocalListFragment.this).post(new DeleteResultTask(DELETE_SUCCESS, pluginItem.getShowName()));
			} else {
				getHandler(DspLocalListFragment.this).post(new DeleteResultTask(DELETE_FAILED, pluginItem.getShowName()));
			}
			// The refresh is posted whatever the outcome.
			getHandler(DspLocalListFragment.this).post(new RefreshPluginListTask());
		}
	}

	/**
	 * The static accessors below expose this fragment's fields and private methods to code that
	 * holds a fragment reference, such as the listeners given this fragment.
	 */
	public static List getPluginNames(DspLocalListFragment litsFragment) {
		return litsFragment.pluginNames;
	}

	/**
	 * 设置插件名字列表
	 */
	public static List setPluginNames(DspLocalListFragment litsFragment, List pluginNames) {
		return litsFragment.pluginNames = pluginNames;
	}

	public static Context getAppContext(DspLocalListFragment litsFragment) {
		return litsFragment.context;
	}

	public static int setSelectedIndex(DspLocalListFragment litsFragment, int index) {
		return litsFragment.selectedIndex = index;
	}

	public static DspPluginListAdapter getAdapter(DspLocalListFragment litsFragment) {
		return litsFragment.adapter;
	}

	/**
	 * Rebuilds the rows instead of returning the current ones.
	 */
	public static List getPluginItems(DspLocalListFragment litsFragment) {
		return litsFragment.buildPluginItems();
	}

	public static void setEmptyState(DspLocalListFragment litsFragment, boolean state) {
		litsFragment.setEmptyViewVisible(state);
	}

	public static Handler getHandler(DspLocalListFragment litsFragment) {
		return litsFragment.handler;
	}

	public static boolean deletePluginFile(DspLocalListFragment litsFragment, File file) {
		return litsFragment.deleteFile(file);
	}

	class DeleteResultTask implements Runnable {
		public int resultCode;
		public String pluginName;

		public DeleteResultTask(int resultCode, String pluginName) {
			this.resultCode = resultCode;
			this.pluginName = pluginName;
		}

		@Override
		public void run() {
			// Codes other than the two constants match no case and do nothing.
			switch (resultCode) {
				case DELETE_SUCCESS:
					ToastTool.showToast(getAppContext(DspLocalListFragment.this).getApplicationContext(), pluginName + getAppContext(DspLocalListFragment.this).getString(R.string.delete_success) + "！");
					getAdapter(DspLocalListFragment.this).notifyDataSetChanged();
					// Only a successful delete clears the stored description, passed the display
					// name.
					Util.deleteDescription(pluginName,getAppContext(DspLocalListFragment.this));
					break;
				case DELETE_FAILED:
					ToastTool.showToast(getAppContext(DspLocalListFragment.this).getApplicationContext(), pluginName + getAppContext(DspLocalListFragment.this).getString(R.string.delete_faile) + "！");
					getAdapter(DspLocalListFragment.this).notifyDataSetChanged();
					break;
			}
		}
	}

	// 卸载插件，成功后重新初始化插件列表并发送更新广播
	private boolean deleteFile(File file) {
		String path = file.getAbsolutePath();
		// Appends .so when missing, so "/dir/foo" becomes "/dir/foo.so". Paths that already end in
		// .so pass unchanged.
		if (!path.endsWith(".so")) {
			path = path + ".so";
		}

		// onUnloadPlugin returning 0 counts as success.
		boolean result = DspUtil.getInstance().onUnloadPlugin(path) == 0;

		if (result) {
			// pluginNames holds this same list object, so clearing it here empties the fragment's
			// names as well.
			DspUtil.getInstance().list.clear();
			DspUtil.getInstance().init();

			// Reaches DspUpdateReceiver, which posts a RefreshPluginListTask.
			Intent intent = new Intent("updata_pluginlist");
			intent.setPackage(context.getPackageName());
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}

		return result;
	}
}
