/*
 * Drives the sync settings screen for the connected media server. It shows the server URL and the
 * last sync time, starts a library sync, clears the cached library and opens the stream settings
 * page. onCreateView inflates the layout, and initUI wires each row's click handler and stores
 * rootView, which updateLastSyncText searches later. A sync runs through MusicLibrary with
 * onSyncResult as its progress callback. That callback shows each message in the host's loading
 * dialog and, on success, closes it, shows a toast and refreshes the sync time. Values kept per
 * server are stored under keys that end with the current server URL, or with nothing when no API
 * client exists.
 */
package app.stream.ui;

import app.jellyfin.JellyfinLibrary;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.jellyfin.activity.StreamFragmentActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.tools.ResourcesUtil;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.library.MusicLibrary;
import app.util2.ApiClient;
import app.callback2.MediaServerClient;

public class SyncSettingsFragment extends BaseLoadingFragment {
    public View rootView;

    /**
     * Overwrites each of the seven cached collections (songs, albums, album artists, genres,
     * artists, favorites and playlists) with null for the current user. It then resets this
     * server's song count to "0". Being static, it touches no fragment state and uses the
     * application context for its toast.
     */
    public static void clearCache() {
        JellyfinLibrary.saveSongs(null, MusicLibrary.getCurrentUserId());
        JellyfinLibrary.saveAlbums(null, MusicLibrary.getCurrentUserId());
        JellyfinLibrary.saveAlbumArtists(null, MusicLibrary.getCurrentUserId());
        JellyfinLibrary.saveGenres(null, MusicLibrary.getCurrentUserId());
        JellyfinLibrary.saveArtists(null, MusicLibrary.getCurrentUserId());
        JellyfinLibrary.saveFavorites(null, MusicLibrary.getCurrentUserId());
        JellyfinLibrary.savePlaylists(null, MusicLibrary.getCurrentUserId());
        app.util2.ApiClient apiClient = MediaServerClient.getInstance().getApiClient();
        // The count key is "songsCount_" followed by the server URL, so each server keeps its own
        // count.
        JellyfinLibrary.putString("songsCount_" + (apiClient != null ? apiClient.getServerUrl() : ""), "0");

        ToastTool.showToast(SydaVikApplication.getInstance(), ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance()).getString(R.string.clear_the_cache_is_completed));
    }

    /**
     * Called once from onCreateView. It stores the inflated view in rootView, which
     * updateLastSyncText needs, so the sync time is refreshed only after that assignment.
     */
    private void initUI(View view) {
        rootView = view;

        // 服务器地址: {serverUrl}
        TextView tvServerUrl = view.findViewById(R.id.tv_server_url);
        app.util2.ApiClient apiClient = MediaServerClient.getInstance().getApiClient();
        String serverUrl = apiClient != null ? apiClient.getServerUrl() : "";
        // Html.fromHtml lets the URL carry an inline grey span after the localized label; with no
        // API client the label is followed by nothing.
        tvServerUrl.setText(Html.fromHtml(getString(R.string.server_address) +
                "<span style='color:grey'>" + serverUrl + "</span>"));

        // 同步功能
        view.findViewById(R.id.ll_sync).setOnClickListener(this::onSyncClick);

        // Stream功能（跳转到 StreamDownloadFragment）
        view.findViewById(R.id.ll_stream).setOnClickListener(this::onStreamClick);

        // 更新
        view.findViewById(R.id.tv_update).setVisibility(View.GONE);

        // 修改
        view.findViewById(R.id.ll_edit).setOnClickListener(this::onEditClick);

        // 清空
        view.findViewById(R.id.ll_clear).setVisibility(View.GONE);
        // The listener is attached even though the row is hidden; a GONE view receives no taps, so
        // clearing can be reached only if this row is made visible.
        view.findViewById(R.id.ll_clear).setOnClickListener(this::onClearClick);

        // 关闭
        view.findViewById(R.id.ll_close).setOnClickListener(this::onCloseClick);

        // 最近同步时间
        refreshLastSync();
    }

        private void onSyncClick(View view) {
        startSync();
    }

    private void onStreamClick(View view) {
        openStreamPage();
    }

    private void onEditClick(View view) {
        showEditDialog();
    }

    private void onClearClick(View view) {
        showClearConfirm();
    }

    private void onCloseClick(View view) {
        finishActivity();
    }

    /**
     * 显示清空缓存确认弹窗
     */
    public final void showClearConfirm() {
        // The cache is cleared only after the user confirms in the dialog.
        showConfirmDialog(getActivity(), () -> {
            clearCache();
        });
    }

    /**
     * 开始同步
     */
    public final void startSync() {
        // onSyncResult becomes the progress callback, so every message the sync reports is passed
        // to it.
        subscribeSyncResult((msg, isSuccess) -> onSyncResult(msg, isSuccess));
    }

    public final void subscribeSyncResult(MusicLibrary.ProgressCallback callback) {
        MusicLibrary.getInstance().startSync(callback);
    }

    /**
     * Both loading helpers act only when the host is a BaseActivity and otherwise do nothing.
     */
    public final void showLoading(String msg) {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showLoaddingDialog(msg, false);
        }
    }

    public final void hideLoading() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).dismissLoaddingDialog();
        }
    }

    /**
     * Called for every progress message; all UI work goes through runOnUiThread, so it can be
     * invoked from any thread. Each call first shows msg in the loading dialog. A success call
     * then queues the dismissal behind that, so the dialog closes after the final message, a
     * completion toast appears and the sync time is refreshed. A call that is not a success only
     * updates the dialog text.
     */
    public final void onSyncResult(String msg, boolean isSuccess) {
        mActivity.runOnUiThread(() -> {
            // 同步中，弹窗显示同步状态
            showLoading(msg);
        });
        if (isSuccess) {
            // 同步完成
            mActivity.runOnUiThread(() -> hideLoading());
            ToastTool.showUiToast(SydaVikApplication.getInstance(),
                    ResourcesUtil.getInstance().getResources(
                            SydaVikApplication.getInstance()).getString(R.string.sync_completed));
            refreshLastSync();
        }
    }

    /**
     * 更新“最近同步时间”显示
     */
    public final void updateLastSyncText() {
        // Reads this server's last sync time as a string of epoch milliseconds. When nothing is
        // stored, the current time is used, so a server that was never synced shows the present
        // moment.
        app.util2.ApiClient apiClient = MediaServerClient.getInstance().getApiClient();
        String lastSync = JellyfinLibrary.getString2("lastSyncAt_" + (apiClient != null ? apiClient.getServerUrl() : ""),
                String.valueOf(System.currentTimeMillis()));
        // The pattern gives year/month/day with 24-hour time, formatted in the default locale and
        // time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String formattedDate = "";

        // A stored value that is not a number leaves formattedDate empty, so the label appears
        // with an empty grey span.
        try {
            formattedDate = dateFormat.format(new Date(Long.parseLong(lastSync)));
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
        }

        // Any failure here, such as rootView still being null before onCreateView, is ignored and
        // the label stays unchanged.
        try {
            TextView tvLastSync = rootView.findViewById(R.id.tv_last_sync);
            tvLastSync.setText(Html.fromHtml(getString(R.string.synced_at) + ": " + "<span style='color:grey'>" + formattedDate + "</span>"));
        } catch (Throwable tr) {

        }
    }

    /**
     * 显示自定义确认弹窗
     */
    public final void showConfirmDialog(Activity activity, Runnable onConfirm) {
        // The first button runs onConfirm, when one is given, and then closes the dialog. The
        // second button only closes it, and so does a tap outside.
        CommonDialog customDialog = new CommonDialog(activity, R.style.mystyle, 96);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.inflateContent(R.layout.music_lib_clear_dialog);

        customDialog.titleView.setText(getString(R.string.clear));

        // 设置提示文本
        if (customDialog.getCustomView() != null) {
            // The message is set only when the inflated layout and its text view both exist, so a
            // layout without them still opens.
            TextView tvMemo = customDialog.getCustomView().findViewById(R.id.text_title);
            if (tvMemo != null) {
                tvMemo.setText(getString(R.string.knowledge_can_still_play_you_sure_you_want_emptying));
            }
        }

        customDialog.firstText.setOnClickListener(v -> {
            if (onConfirm != null) onConfirm.run();
            customDialog.dismiss();
        });
        customDialog.secondText.setOnClickListener(v -> customDialog.dismiss());

        customDialog.show();
    }

    /**
     * 刷新最近同步时间
     */
    public void refreshLastSync() {
        // Posts through the application's UI-thread helper, so it can be called from the sync
        // callback as well as from onResume and initUI.
        SydaVikApplication.runOnUiThread(() -> updateLastSyncText());
    }

    // 编辑按钮弹窗
    public final void showEditDialog() {
        // The dialog is built only while the host is neither destroyed nor finishing, so it never
        // opens a window on a dead activity.
        Activity activity = mActivity;
        if(activity != null && !activity.isDestroyed() && !activity.isFinishing()) {

            CommonDialog customDialog2 = new CommonDialog(activity, R.style.mystyle, 96);
            customDialog2.setCanceledOnTouchOutside(true);
            customDialog2.inflateContent(R.layout.jellyfin_create_playlist_dialog);
            customDialog2.titleView.setText(getString(R.string.new_playlist_title));

            final EditText etInput = customDialog2.getCustomView().findViewById(R.id.et_playlist_name);
            // Both buttons only close the dialog.
            customDialog2.firstText.setOnClickListener(v -> customDialog2.dismiss());
            customDialog2.secondText.setOnClickListener(v -> customDialog2.dismiss());

            customDialog2.show();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the host for the loading helpers, the sync callback and finishActivity.
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_lib_sync_layout, container, false);
        initUI(view);
        return view;
    }

    @Override
    public void onResume() {
        // Marks the fragment as visible before resuming, then refreshes the sync time so the label
        // shows the latest stored value on every return.
        onHiddenChanged(false);
        super.onResume();

        refreshLastSync();
    }


    @Override public void lazyFetchData() {
        super.lazyFetchData();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }



    /**
     * Closes the whole host activity, not just this fragment.
     */
    public final void finishActivity() {
        mActivity.finish();
    }

    public final void openStreamPage() {
        // Opens StreamFragmentActivity hosting StreamDownloadFragment, with the Jellyfin settings
        // string as its title.
        StreamFragmentActivity.start(getActivity(), getString(R.string.jellyfin_settings), StreamDownloadFragment.class);
    }

}
