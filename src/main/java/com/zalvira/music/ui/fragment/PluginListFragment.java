/*
 * Shows the DSP plugins that the server offers, downloads a chosen plugin into the plugin
 * directories, and offers an upgrade when a newer version of an installed plugin is listed.
 * PluginListFetcher threads request the list, store it in pluginList and post a StateUpdateTask
 * through mainHandler. On the main thread, StateUpdateTask and updateViewState switch between the
 * empty, retry, error and list layouts and show toasts. A list click runs PluginDownloadTask on a
 * new thread or opens the upgrade dialog. The refreshing flag and pluginList are written and read
 * on both sides of the thread hop. onCreateView must run initServerUrls before any fetch or
 * download, because those read the static URLs.
 */
package com.zalvira.music.ui.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.download.DownloadItem;
import app.event.TrackListHolder;
import app.util.FileOperator;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalvira.music.Activity.DspPluginListActivity;
import com.zalvira.music.R;
import com.zalvira.music.helpers.DspUpgradeHelper;
import com.zalvira.music.helpers.lastfm.FileIntegrityCheckHelper;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.DspManagerUtils;
import com.zalvira.music.tools.DspPluginInfo;
import com.zalvira.music.tools.DspPluginItemInfo;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.DspPluginListAdapter;
import com.zalvira.music.ui.widgets.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PluginListFragment extends Fragment {

	/**
	 * Shared by every instance and by the download thread through getLogger(); it logs both
	 * download failures and successes at error level.
	 */
	public static Logger logger = Logger.getLogger( PluginListFragment.class.getSimpleName());

	/**
	 * These three static fields are defaults only; initServerUrls overwrites all three in
	 * onCreateView, so every instance of the fragment sees the latest values.
	 */
	public static String PLUGIN_LIST_URL = "https://pay.vendor.example/app/plugin/findPluginList"; 
	public static String PLUGIN_LIST_URL_V3 = "https://pay.vendor.example/app/plugin/findPluginList";
    public static String PAY_SERVER_URL = "https://pay.vendor.example";

	/**
	 * Four %s placeholders, filled in order by initServerUrls with the region or language code,
	 * the channel type "1", the device model with spaces removed, and the CPU ABI.
	 */
	public final String urlPathFormat = "/app/plugin/findPluginList_v3.0?language=%s&channelType=%s&productName=%s&cpuBit=%s";
    /**
     * Returns the locale's country code, or the language code when there is no country. For
     * example, en_US yields "US" and a bare "en" locale yields "en".
     */
    public String getCountryOrLanguage(){
	    Configuration configuration = context.getResources().getConfiguration();
	    String countryName = configuration.locale.getCountry();
        if(TextUtils.isEmpty(countryName)){
            countryName = configuration.locale.getLanguage();
        }

        return countryName;
    }

	/**
	 * Applied separately as the connect timeout and the read timeout, both for list requests and
	 * for plugin downloads.
	 */
	public static final int TIMEOUT_MS = 2000;

	/**
	 * Initial state: only the empty layout is shown;
	 */
	public static final int STATE_EMPTY = 0;

	/**
	 * There is a problem on the network and needs to be retried;
	 */
	public static final int STATE_RETRY = 1;

	/**
	 * The server returned an empty plugin list;
	 */
	public static final int STATE_ERROR = 2;

	/**
	 * Update the list;
	 */
	public static final int STATE_LIST = 3;

	/**
	 * Download successful;
	 */
	public static final int STATE_DOWNLOADED = 4;

	/**
	 * Download failed;
	 */
	public static final int STATE_DOWNLOAD_FAILED = 5;

	/**
	 * There are already downloaded plug-ins in the program;
	 */
	public static final int STATE_ALREADY_EXISTS = 6;

	/**
	 * Assigned in onCreateView. Everything that inflates views, reads resources, shows toasts or
	 * uses LocalBroadcastManager depends on it, so it must not be used before the view is created.
	 */
	public Context context;

	/**
	 * Every background thread posts its StateUpdateTask through this handler, so all view changes
	 * run on the handler's looper thread.
	 */
	public Handler mainHandler = new MainHandler();

	// Plugins last fetched from the server
	public List<DspPluginItemInfo> pluginList; 
	public DspPluginListAdapter pluginAdapter;

	public View rootView;

	public LinearLayout emptyLayout;
	public TextView messageView; // Tip message;
	public Button retryButton; // Retry;
	public PullToRefreshListView listView;
	public ProgressBar progressBar; // Download the plugin progress bar
	/**
	 * Local broadcast action; on receiving it, the fragment redraws the list from the pluginList
	 * it already holds and makes no new request.
	 */
	private static final String UPDATE_PLUGINLIST = "updata_pluginlist";
	public PluginListUpdateReceiver updateReceiver;
	public String cachedLocale;

	/**
	 * Registers with the local broadcast manager only, and reuses an existing receiver instance.
	 * onDestroyView unregisters it, so each view lifetime registers it once.
	 */
	private void registerUpdateReceiver() {
		IntentFilter upadte = new IntentFilter();
		upadte.addAction(UPDATE_PLUGINLIST);
		if (updateReceiver == null) {
			updateReceiver = new PluginListUpdateReceiver();
		}
		LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver, upadte);
	}

	/**
	 * Must run after rootView is inflated, because every view is looked up from it.
	 */
	private void initUI() {

		emptyLayout = (LinearLayout) rootView.findViewById(R.id.layout_dsp_plugin_list_empty);
		messageView = (TextView) rootView.findViewById(R.id.tv_empty_message);
		retryButton = (Button) rootView.findViewById(R.id.button_empty_retry);

		// Retry clears back to the empty layout, then fetches again after a 500 ms delay from the
		// v3 URL built by initServerUrls.
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				updateViewState(STATE_EMPTY);
				new Thread(new PluginListFetcher(500, getPluginListUrl())).start();
			}
		});

		//-------------List of plugins can be downloaded-----------------------------------
		pluginAdapter = new DspPluginListAdapter(context, true);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.pluginlist);
		pluginAdapter.setType(2);
		listView.setAdapter(pluginAdapter);
		listView.setOnItemClickListener(new PluginItemClickListener());
		// Sets refreshing before starting the fetch. StateUpdateTask then shows toasts only for
		// refreshes, and updateViewState later calls onRefreshComplete and clears the flag.
		listView.setPullToRefreshListener(new PullToRefreshListView.PullToRefreshListener() {
			@Override
			public void onRefresh(int tag) {
				refreshing = true;
				new Thread(new PluginListFetcher(300, getPluginListUrl())).start();
			}
		});
		progressBar = (ProgressBar) rootView.findViewById(R.id.id_progress);
	}

	/**
	 * A broadcast only posts STATE_LIST. The adapter is refreshed from pluginList if a fetch has
	 * already filled it; otherwise only the list layout is shown.
	 */
	public class PluginListUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			mainHandler.post(new StateUpdateTask(STATE_LIST));
		}

	}

	/**
	 * Shows the progress bar first, then either asks to upgrade, when the plugin is installed and
	 * the server lists a newer version, or starts a download thread. In both cases the item's
	 * description is recorded.
	 */
	public class PluginItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			progressBar.setVisibility(View.VISIBLE);
			DspPluginItemInfo pluginItem = (DspPluginItemInfo) pluginAdapter.getItem(position - 1); // Because list header is 1;
			//Judge whether it is a local plug-in or a newer version
			if (DspManagerUtils.checkIsDownloaded(pluginItem) && DspManagerUtils.checkIsHaveNewVersion(getContext(), pluginItem)) {
				showUpdateDialog(pluginItem);
			} else {
				PluginDownloadTask task = new PluginDownloadTask(pluginItem);
				new Thread(task).start();
			}

			String showName = pluginItem.getShowName();
			String plugin_name = pluginItem.getPlugin_name();
			String Describes = pluginItem.getDescribes();
            recordDescription(showName,plugin_name,Describes);
		}
	}

	/**
	 * Stores one description per plugin name in the TrackListHolder persisted under the key
	 * "Description". DownloadItem fields carry other data here: path holds the description, url
	 * the show name and title the plugin name. Nothing is stored when the description or plugin
	 * name is empty, and the show name falls back to the plugin name.
	 */
	public void recordDescription(String showName,String plugin_name,String Describes){
        if(TextUtils.isEmpty(Describes) || TextUtils.isEmpty(plugin_name)) return;
        if(TextUtils.isEmpty(showName)){
            showName = plugin_name;
        }
        TrackListHolder holder = Util.getDescription("Description",context);
        if(holder == null){
            holder = new TrackListHolder();
        }
        if(holder.getTracks() == null){
            holder.setTracks(new ArrayList<>());
        }
        // Linear search by title, so a second call for the same plugin overwrites the existing
        // entry rather than adding a duplicate. Entries with a null title are skipped.
        DownloadItem item = null;
        for(int i=0;i<holder.getTracks().size();i++){
            if(((DownloadItem) holder.getTracks().get(i)).getTitle() == null) continue;
            if(plugin_name.equals(((DownloadItem) holder.getTracks().get(i)).getTitle().toString())){
                item = (DownloadItem) holder.getTracks().get(i);
                break;
            }
        }

        if(item == null){
            item = new DownloadItem();
            holder.getTracks().add(item);
        }
        // The fields are set on the found or new item after it is already in the holder's list, so
        // persisting the holder saves the update.
        item.setPath(Describes);
        item.setUrl(showName);
        item.setTitle(plugin_name);
        Util.setDescription(holder,"Description",context);
	}

	/**
	 * 下载插件的异步任务
	 *
	 */
	public class PluginDownloadTask implements Runnable {

		public DspPluginItemInfo item;

		/**
		 * The item supplies the plugin name used for file names and preference keys, the relative
		 * download URL, the MD5 code, the CPU ABI and the version number.
		 */
		public PluginDownloadTask(DspPluginItemInfo item) {
			this.item = item;
		}

		@Override
		public void run() {
			// Set on every failure path; the partial files are removed only then
			boolean failed = false;
			try {
				// Only the external directory is created here. A failed mkdir is logged and the
				// download continues, and later writes go to the internal directory.
				if (!new File(DspPluginListActivity.externalPluginDir).exists()){
					if(new File(DspPluginListActivity.externalPluginDir).mkdir())
						getLogger().error("DownloadPluginItem -> mkdir success！");
					else
						getLogger().error("DownloadPluginItem -> mkdir fail！");

				}
				File desFile = new File(DspPluginListActivity.internalPluginDir +item.getPlugin_name() + ".so.vendor");
				File desFile2 = new File(DspPluginListActivity.internalPluginDir +item.getPlugin_name() + ".so");
				File externalFile = new File(DspPluginListActivity.externalPluginDir +item.getPlugin_name() + ".so");
				// Canonical-path check on all three target files. A plugin name that resolves
				// outside its directory, such as one containing "../", ends the task with
				// STATE_DOWNLOAD_FAILED before any network access. The flag stays false, so the
				// finally block deletes nothing.
				if (!isInsideDir(DspPluginListActivity.internalPluginDir, desFile)
						|| !isInsideDir(DspPluginListActivity.internalPluginDir, desFile2)
						|| !isInsideDir(DspPluginListActivity.externalPluginDir, externalFile)) {
					getLogger().error("DownloadPluginItem -> invalid plugin name : " + item.getPlugin_name());
					mainHandler.post(new StateUpdateTask(STATE_DOWNLOAD_FAILED, item.getShowName()));
					return;
				}

				// 检测本地有没有该文件；
				if (DspManagerUtils.checkIsDownloaded(item)) {
					//Judge if the file to download exists in the program
					getLogger().error("DownloadPluginItem -> " + item.getPlugin_name() + ".so is exist!");
					mainHandler.post(new StateUpdateTask(STATE_ALREADY_EXISTS,null));
					return;
				}
				// The item's URL is relative and is appended to the server root set by
				// initServerUrls.
				String urlString = getPayServerUrl() + item.getUrl();
				URL url = new URL(urlString);
				URLConnection urlConnection = url.openConnection();
				urlConnection.setConnectTimeout(TIMEOUT_MS);
				urlConnection.setReadTimeout(TIMEOUT_MS);

				// 开始下载
				int contentLength = urlConnection.getContentLength();
				// getContentLength returns -1 when the server sends no length, so a response of
				// unknown length or zero length counts as a failure.
				if (contentLength > 0) {
					InputStream inputStream = urlConnection.getInputStream();
					String md5Codes = item.getMd5_code();
					if(md5Codes != null){
						// The whole body is buffered in memory so that the bytes checked against
						// the MD5 code are exactly the bytes written to disk.
						ByteArrayOutputStream byteArrayOutputStream = FileIntegrityCheckHelper.getInstance().copyInputStream(inputStream);
						if(byteArrayOutputStream != null){
							byte[] data = byteArrayOutputStream.toByteArray();
							InputStream inputStream1 = new ByteArrayInputStream(data);
							// Only a download whose MD5 matches is written to disk. A mismatch, a
							// null buffer or a missing MD5 code each set failed, so the finally
							// block removes any partial files.
							boolean isFileCurrect = FileIntegrityCheckHelper.getInstance().isTheFileIntegrited(md5Codes,inputStream1);
							if(isFileCurrect){//The integrity of the inspection file
								InputStream inputStream2 = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
								// Stores the item's CPU ABI under the key "CPU_ABI_" plus the
								// plugin name, before the file is written.
								String TAG = "CPU_ABI_";
								String mKey = TAG+item.getPlugin_name();
								ShareprefenceTool.getInstance().setStringSharedPreference(mKey,item.getCpuBit(),getAppContext());
								// The data is written under the ".so.vendor" name and renamed to
								// ".so" only after the stream is closed, so the ".so" name appears
								// only once all the bytes are on disk.
								OutputStream outputStream = new FileOutputStream(desFile);
								byte[] buff = new byte[1024];
								int hasRead;
								while ((hasRead = inputStream2.read(buff)) != -1) {
									outputStream.write(buff, 0, hasRead);
								}
								outputStream.close();
								inputStream2.close();

								if (desFile.exists()) {
									desFile.renameTo(desFile2);
								}
								// The plugin is loaded from the renamed ".so" file. The version is
								// then stored under the plugin name plus "Version", the key that
								// upgradePlugin's Success callback also writes.
								FileOperator.loadDspPlugin(desFile2);
								ShareprefenceTool.getInstance().setStringSharedPreference(item.getPlugin_name() + "Version",
										item.getVersionNumber(), getAppContext());
								getLogger().error("DownloadPluginItem -> Plugin Download Success！");
								mainHandler.post(new StateUpdateTask(STATE_DOWNLOADED, item.getShowName()));
							}else{
								failed = true;
								getLogger().error("DownloadPluginItem -> The md5_code not equal with local ");
								mainHandler.post(new StateUpdateTask(STATE_DOWNLOAD_FAILED, item.getShowName()));
							}
						}else{
							failed = true;
							getLogger().error("DownloadPluginItem -> Plugin Download result （byteArrayOutputStream is null）");
							mainHandler.post(new StateUpdateTask(STATE_DOWNLOAD_FAILED, item.getShowName()));
						}

					}else{
						failed = true;
						getLogger().error("DownloadPluginItem -> Plugin Download File is Damage");
						mainHandler.post(new StateUpdateTask(STATE_DOWNLOAD_FAILED, item.getShowName()));
					}
				} else {
					failed = true;
					getLogger().error("DownloadPluginItem -> URLConnection getContentLength is null");
					mainHandler.post(new StateUpdateTask(STATE_DOWNLOAD_FAILED, item.getShowName()));
				}
			} catch (MalformedURLException e) {
				failed = true;
				getLogger().error("DownloadPluginItem -> MalformedURLException : " + e.getMessage());
				mainHandler.post(new StateUpdateTask(STATE_DOWNLOAD_FAILED, item.getShowName()));
			} catch (IOException e) {
				failed = true;
				getLogger().error("DownloadPluginItem -> IOException : " + e.getMessage());
				mainHandler.post(new StateUpdateTask(STATE_DOWNLOAD_FAILED, item.getShowName()));
			} finally {
				// Cleanup runs only on failure paths. It removes the external ".so" and the
				// internal ".so.vendor" leftovers, while the internal ".so" of an earlier
				// successful install is kept.
				if (failed) {
					File desFile = new File(DspPluginListActivity.externalPluginDir +item.getPlugin_name() + ".so");
					if (desFile.exists()) {
						desFile.delete();
					}
					File desFile2 = new File(DspPluginListActivity.internalPluginDir+item.getPlugin_name() + ".so.vendor");
					if (desFile2.exists()) {
						desFile2.delete();
					}
				}
			}
		}
	}

	/**
	 * 更新插件列表的异步任务；
	 *
	 */
	public class PluginListFetcher implements Runnable {

		// Delay before the request is sent
		public long delayMillis;
		public String url;

		/**
		 * delayMillis is 0 for the first load, 300 for a pull-to-refresh and 500 for a retry. The
		 * URL is fixed when the fetcher is built.
		 */
		public PluginListFetcher(long delayMillis,String url) {
			this.delayMillis = delayMillis;
			this.url = url;
		}

		private void fetch() throws MalformedURLException, IOException, InterruptedException {
			// Sleeps on the worker thread, never on the UI thread. Interruption ends the fetch as
			// STATE_RETRY.
			Thread.sleep(delayMillis);

			URL url = new URL(this.url);
			URLConnection connection = url.openConnection();
			System.out.println("*****link url===="+this.url);
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);

			// Lines are concatenated without separators, which is harmless for JSON that Gson
			// parses.
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line, result = "";
			while ((line = in.readLine()) != null) {
				result += line;
			}
			Log.i("DSP Info",result);
			// An empty body posts no state at all, so the screen keeps whatever state it had.
			if (!result.equals("")) {
				Gson gson = new Gson();
				DspPluginInfo dspPluginInfo = gson.fromJson(result, new TypeToken<DspPluginInfo>() {
				}.getType()); //用gson 将接收到的JSON 字符串解析 fromjson()
				// The server signals success with the string "1". Any other value, or a body that
				// parses to null, leads to the retry layout.
				if (dspPluginInfo != null && "1".equals(dspPluginInfo.getResult())) { // Judging result= 1 is what service is saying;

					List<DspPluginItemInfo> dspPluginItemInfos = dspPluginInfo.getData();
					if (dspPluginItemInfos == null || dspPluginItemInfos.size() == 0) { //The list length is 0;
						mainHandler.post(new StateUpdateTask(STATE_ERROR));
						return;
					}
					pluginList = (List<DspPluginItemInfo>) dspPluginItemInfos;
					// Only for v3 URLs: DspUtil's show-name list is cleared and refilled. Each
					// plugin's description is saved to shared preferences under its plugin name
					// and recorded through recordDescription. pluginList already refers to the
					// received list, so the size check holds for every index.
					if(this.url.contains("findPluginList_v3.0")){
                        DspUtil.getInstance().showNameList.clear();
                        for (int i = 0; i < dspPluginItemInfos.size(); i++) {
                            if(pluginList != null && pluginList.size() == dspPluginItemInfos.size()){
                                pluginList.get(i).setDescribes(dspPluginItemInfos.get(i).getDescribes());
                                ShareprefenceTool.getInstance().setStringSharedPreference(dspPluginItemInfos.get(i).getPlugin_name(),dspPluginItemInfos.get(i).getDescribes(),getAppContext());
                                DspUtil.getInstance().addShowNameList(dspPluginItemInfos.get(i).getShowName());
                            }
                            recordDescription(dspPluginItemInfos.get(i).getShowName(),dspPluginItemInfos.get(i).getPlugin_name(),dspPluginItemInfos.get(i).getDescribes());

                        }
                    }else{
                        pluginList = dspPluginItemInfos;
                    }
					mainHandler.post(new StateUpdateTask(STATE_LIST));
				} else {
					mainHandler.post(new StateUpdateTask(STATE_RETRY));
				}
			}

		}

		/**
		 * Every checked failure, and JSON parse errors, become STATE_RETRY, which shows the retry
		 * button.
		 */
		public void run() {
			try {
				fetch();
			} catch (MalformedURLException e) {
				mainHandler.post(new StateUpdateTask(STATE_RETRY));
			} catch (IOException e) {
				mainHandler.post(new StateUpdateTask(STATE_RETRY));
			} catch (InterruptedException e) {
				mainHandler.post(new StateUpdateTask(STATE_RETRY));
			} catch (JsonParseException e) {
				mainHandler.post(new StateUpdateTask(STATE_RETRY));
			}
		}
	}

	/**
	 * 用于处理显示页面的数据变更；
	 *
	 */
	public class StateUpdateTask implements Runnable {

		/**
		 * One of the STATE_ constants. showName is only used to build the download toasts and may
		 * be null for other states.
		 */
		public int state;

		public String showName;

		public StateUpdateTask(int state) {
			this.state = state;
		}

		public StateUpdateTask(int state, String showName) {
			this.state = state;
			this.showName = showName;
		}

		/**
		 * Runs through mainHandler. The toast decisions read refreshing before updateViewState
		 * clears it, so this order must be kept for refresh toasts to appear.
		 */
		public void run() {
			switch (state) {
			case STATE_EMPTY:
				updateViewState(STATE_EMPTY);
				break;

			case STATE_RETRY:
				if(refreshing){
					ToastTool.showToast(getAppContext(), R.string.common_net_error);
				}
				updateViewState(STATE_RETRY);
				break;

			case STATE_ERROR:
				if(refreshing){
					ToastTool.showToast(getAppContext(), R.string.warning_plugin_list_empty);
				}
				updateViewState(STATE_ERROR);
				break;

			// The adapter gets the shared pluginList and the descriptions are saved again before
			// the list is shown. A null list still switches to the list layout.
			case STATE_LIST:

				if (pluginList != null) {
					pluginAdapter.setData((List<DspPluginItemInfo>) pluginList);
					saveDescribes(pluginList);
				}
				if(refreshing){
					ToastTool.showToast(getAppContext(),R.string.warning_plugin_list_empty);
				}
				updateViewState(STATE_LIST);
				break;

			// The two download results only refresh the adapter and hide the progress bar; the
			// layout state is left unchanged.
			case STATE_DOWNLOADED:
				ToastTool.showToast(getAppContext(), showName + getAppContext().getResources().getString(R.string.warning_plugin_download_success) + "！");
				pluginAdapter.notifyDataSetChanged();
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				break;
			case STATE_DOWNLOAD_FAILED:
				ToastTool.showToast(getAppContext(), showName + getAppContext().getResources().getString(R.string.warning_plugin_download_failed) + "！");
				pluginAdapter.notifyDataSetChanged();
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				break;
			case STATE_ALREADY_EXISTS:
				// 已经存在于本工程内；
				ToastTool.showToast(getActivity(),
						R.string.plugin_have_exists);
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Update the page display depending on the status;
	 */
	public final void updateViewState(int state) {
		// Hides the download progress bar and ends any pull-to-refresh before switching layouts.
		// Every call, whatever its state, clears refreshing.
		if(progressBar!=null){
			progressBar.setVisibility(View.GONE);
		}
		if (refreshing) {
			refreshing = false;
			listView.onRefreshComplete();
		}
		// Only one of emptyLayout, messageView with the server error text, the retry button, or
		// the list stays visible. Unknown states change nothing beyond the progress bar and
		// refresh reset.
		switch (state) {
		case STATE_EMPTY:
			emptyLayout.setVisibility(View.VISIBLE);//布局显示
			messageView.setVisibility(View.GONE); //信息隐藏
			listView.setVisibility(View.GONE); //列表没有，不显示
			retryButton.setVisibility(View.GONE); //重试按钮隐藏
			break;

		case STATE_RETRY:
			//-----------------------网络不好，重试显示-------------------------------
			emptyLayout.setVisibility(View.GONE);
			messageView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			retryButton.setVisibility(View.VISIBLE);
			break;

		case STATE_ERROR:
			//------------------服务器端问题---显示消息---列表不显示-----------------
			messageView.setText(context.getResources().getString(R.string.plugin_server_error));
			emptyLayout.setVisibility(View.GONE);
			messageView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			retryButton.setVisibility(View.GONE);
			break;

		case STATE_LIST:
			//-------------------成功获取列表，显示---------------------------
			// show list;
			emptyLayout.setVisibility(View.GONE);
			messageView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.GONE);
			pluginAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	/**
	 * 弹出更新框；
	 */
	public final void showUpdateDialog(final DspPluginItemInfo dspPluginItemInfo) {
		// Builds a non-cancelable confirmation with an explanatory text view. The progress bar
		// shown by the click stays visible until the user picks an option.
		final CommonDialog dialog = new CommonDialog(context, R.style.Theme_dialog, 96);
		dialog.setCanceledOnTouchOutside(false);
		dialog.titleView.setText(R.string.warning_plugin_update);
		TextView textView_cancelformatname = new TextView(context);
		textView_cancelformatname.setText(R.string.warning_impact_other_plugin_if_update);
		int paddingSize = GetSize.dip2px(context, 10);
		textView_cancelformatname.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
		textView_cancelformatname.setSingleLine(false);
		textView_cancelformatname.setTextSize(15);
		SkinManager.getInstance().setTextColor3(textView_cancelformatname, R.color.text_white);

		dialog.addView(textView_cancelformatname);
		// Confirm starts upgradePlugin, which hides the progress bar in its own callbacks.
		dialog.firstText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				upgradePlugin(dspPluginItemInfo);
			}
		});
		// Cancel must hide the progress bar itself, because no task will do it.
		dialog.secondText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取消就不更新；
				dialog.dismiss();
				progressBar.setVisibility(View.GONE);
			}
		});
		dialog.show();
	}

    /**
     * Adds nothing to Handler. It is built with the default constructor, so it posts to the looper
     * of the thread that creates the fragment.
     */
    public static class MainHandler extends Handler{
    }

	/**
	 * Compares canonical paths after resolving "..", with a separator appended to the base so that
	 * a sibling directory sharing the prefix does not match. For example, with base "/a/plugins",
	 * the path "/a/plugins2/x.so" fails and "/a/plugins/x.so" passes. The directory itself also
	 * fails.
	 */
	private static boolean isInsideDir(String baseDir, File file) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	public static Logger getLogger() {
		return logger;
	}

	public static String getPayServerUrl() {
		return PAY_SERVER_URL;
	}

	public static String getPluginListUrl() {
		return PLUGIN_LIST_URL_V3;
	}

	public final void initServerUrls(){
		// Both server roots come from DebugConfig. The v3 list URL is filled from urlPathFormat,
		// and spaces are removed from the model, so "Pixel 7" becomes "Pixel7".
		PAY_SERVER_URL = DebugConfig.payServerUrl();
		PLUGIN_LIST_URL = PAY_SERVER_URL + "/app/plugin/findPluginList";

		/**
		 * 插件更新接口v3.0版本
		 */
		PLUGIN_LIST_URL_V3 = DebugConfig.payServerUrl() + String.format(urlPathFormat, getCountryOrLanguage(), "1", Build.MODEL.replaceAll(" ",""), Build.CPU_ABI);
	}

	private Context getAppContext() {
		return context;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

		// Runs in the order URLs, then views, then receiver. Retry and refresh listeners read
		// getPluginListUrl, so initServerUrls must come before any click can happen.
		rootView = layoutInflater.inflate(R.layout.fragment_dsp_plugin_list, null);
		this.context = new WeakReference<Context>(getContext()).get();

		initServerUrls();
		initUI();
		registerUpdateReceiver();

		updateViewState(STATE_EMPTY);

		// The first load uses no delay and the v3 URL, with the empty layout already shown until a
		// state is posted.
		PluginListFetcher pluginListFetcher = new PluginListFetcher(0, PLUGIN_LIST_URL_V3);
        new Thread(pluginListFetcher).start();

		return rootView;

	}

    /**
     * Writes each plugin's description to shared preferences keyed by its plugin name. A later
     * entry with the same name overwrites an earlier one.
     */
    public void saveDescribes( List<DspPluginItemInfo> pluginList){
        for(int i=0;i<pluginList.size();i++){
            ShareprefenceTool.getInstance().setStringSharedPreference(pluginList.get(i).getPlugin_name(),pluginList.get(i).getDescribes(),context);
        }
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters with the same context that registerUpdateReceiver used.
		if (updateReceiver != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	// 升级插件

	/**
	 * 升级插件；
	 */
	public final void upgradePlugin(final DspPluginItemInfo item) {
		// 这里开始升级；
		// 1、保存旧文件数据；
		// 2、删除旧文件；
		DspUpgradeHelper.getInstance().startSaveOldPluginDataAndDeleteOldSoFile(new DspUpgradeHelper.DspUpgradeHelperListener() {
			// Both callbacks switch to the UI thread and do nothing when the activity is gone or
			// finishing, so the progress bar may stay as it is in that case.
			@Override
			public void Failed() {
				final Activity activity = getActivity();
				if (activity != null && !activity.isFinishing()) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressBar.setVisibility(View.GONE); // Progress bar hidden;
							ToastTool.showToast(getAppContext().getApplicationContext(),getAppContext().getString(R.string.warning_Plugin_upgrade_failed));
						}
					});
				}
			}

			// The new version is stored before the activity check, so it is recorded even when no
			// UI update can happen. The adapter is then refreshed so the row shows the upgraded
			// state.
			@Override
			public void Success() {
				ShareprefenceTool.getInstance().setStringSharedPreference(item.getPlugin_name() + "Version",
						item.getVersionNumber(), getAppContext());
				final Activity activity = getActivity();
				if (activity != null && !activity.isFinishing()) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressBar.setVisibility(View.GONE); // Progress bar hidden;
							pluginAdapter.notifyDataSetChanged();
							ToastTool.showToast(getAppContext().getApplicationContext(),getAppContext().getString(R.string.warning_Plugin_upgrade_success));
						}
					});
				}
			}
		},item);

	}

	/**
	 * Written on the UI thread by the pull listener and by updateViewState, and read by
	 * StateUpdateTask to decide whether a result deserves a toast.
	 */
	public boolean refreshing = false;
}
