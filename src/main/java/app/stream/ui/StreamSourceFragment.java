/*
 * Builds the streaming source screen. At the top is a fixed three-column grid of six library
 * shortcuts, each of which opens a list screen. Below it is a vertical list of media server items
 * that a SongListPresenter fills through showItems. setupViews builds both adapters before the
 * presenter is created and attached in onCreateView. Refresh, resume, lazy fetch and the callbacks
 * in this package then drive the presenter and the swipe indicator. The dialogs built here lead to
 * the actions: the header button opens rename or library reload, and each server row's menu opens
 * a delete confirmation whose result comes back through the static accessors.
 */
package app.stream.ui;

import adapter.BaseRecyclerAdapter2;

import app.artists.BatchModeView;

import app.artists.SongListPresenter;

import app.cache.ArtistCache;

import app.callback2.MediaServerClient;

import app.dialog.CommonDialog;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.jellyfin.JellyfinLibrary;

import app.library.MusicLibrary;

import app.recycler.ViewHolder2;

import app.util2.ApiClient;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.jellyfin.activity.StreamDetailActivity;
import com.zalvira.music.jellyfin.activity.StreamFragmentActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.StringUtilities;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.bumptech.glide.Glide;

import jellyfin.dto.MediaItemDto;

public class StreamSourceFragment extends BaseLoadingFragment implements BatchModeView.BatchListCallback {
    public SwipeRefreshLayout refreshLayout;
    public View rootView;
    public BatchModeView presenter;
    public View emptyView;
    public View contentView;
    /**
     * One Runnable instance is kept so that removeCallbacks in setRefreshingWithTimeout can match
     * the pending post. A new method reference on each call would be a different object and would
     * never be removed.
     */
    public final Runnable stopRefreshTask = this::showDelayedLoadingDialog;

    /**
     * The backing list must shrink before notifyItemRemoved, so the positions the RecyclerView
     * sees stay in step. A bad index, a missing adapter or a non-BaseRecyclerAdapter2 is only
     * printed, and the list is left as it was.
     */
    public static void removeItem(RecyclerView recyclerView, int i) {
        try {
            ((BaseRecyclerAdapter2<?>) recyclerView.getAdapter()).getDatas().remove(i);
            recyclerView.getAdapter().notifyItemRemoved(i);
        } catch (Throwable th) {
            HibyMusicSdk.printStackTrace(th);
        }
    }

    /**
     * Cuts the text to maxLength characters. It only calls setText when the text is too long, which
     * ends the re-entry when this runs inside a TextWatcher. Example with maxLength = 40: 41
     * characters with the caret at 41 become 40 characters with the caret at 40.
     */
    public static void limitTextLength(EditText editText, int maxLength) {
        String text = editText.getText().toString();
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
        }
        // setText only runs when the text was cut, so the nested onTextChanged that setText
        // triggers finds the text equal and stops there.
        if (!editText.getText().toString().equals(text)) {
            // With a paste: 50 characters and the caret at 50 give selectionEnd 49. That is then
            // clamped to maxLength 40 and checked against the text length, which is also 40.
            int selectionEnd = editText.getSelectionEnd() - 1;
            editText.setText(text);
            int selection = selectionEnd <= maxLength ? selectionEnd : maxLength;
            if (selection > text.length()) {
                selection = text.length();
            }
            editText.setSelection(selection);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity is used by the dialogs and by the static accessors, and it stays null until
        // the fragment is attached.
        this.mActivity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_stream_source, container, false);
        // rootView must be set first, because setupViews finds every view through it. The
        // presenter is created afterwards, so the adapters exist before it can call showItems.
        setupViews();
        presenter = new SongListPresenter();
        presenter.attachView(this, getActivity());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        if (presenter != null) {
            presenter.onHiddenChanged(hidden);
        }
        if (!hidden) {
            updateSongCount();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Runs the same path as becoming visible, which tells the presenter and refreshes the
        // header count before super.onResume. The count is then refreshed once more afterwards.
        onHiddenChanged(false);
        super.onResume();
        updateSongCount();
    }

    /**
     * The shortcut openers ignore their StreamItem argument. Each one starts
     * StreamFragmentActivity with a title and the fragment class to host.
     */
    public final void openAlbums(StreamItem streamItem) {
        StreamFragmentActivity.start(getActivity(), getString(R.string.album), AlbumListFragment3.class);
    }

    public final void openPlaylists(StreamItem streamItem) {
        StreamFragmentActivity.start(getActivity(), getString(R.string.playlists), IndexedListFragment.class);
    }

    public final void openDetailPage(StreamItem streamItem) {
        StreamDetailActivity.start(getActivity(), getString(R.string.servers));
    }

    public final void openDetailPageTwo(StreamItem streamItem) {
        StreamDetailActivity.start(getActivity(), getString(R.string.folder_name));
    }

    public final void openFavorites(StreamItem streamItem) {
        StreamFragmentActivity.start(getActivity(), getString(R.string.songlistString), StreamListFragment.class);
    }

    public final void openFolders(StreamItem streamItem) {
        StreamFragmentActivity.start(getActivity(), getString(R.string.folders), SongListFragment.class);
    }

    public final void openArtists(StreamItem streamItem) {
        StreamFragmentActivity.start(getActivity(), getString(R.string.artists), StreamListFragment2.class);
    }

    public final void openLocalSongs(StreamItem streamItem) {
        StreamFragmentActivity.start(getActivity(), getString(R.string.local_songs), TrackListFragment.class);
    }

    public final void onRefreshRequested() {
        // The presenter reloads the server list, which should reach showItems and stop the
        // indicator. Failing that, setRefreshingWithTimeout stops it after the timeout.
        this.presenter.updateDatas();
        updateSongCount();
    }

    private void setupViews() {
        RecyclerView recyclerView = rootView.findViewById(R.id.stream_source_item_list);
        // With three columns, the six shortcuts added below fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(new BaseRecyclerAdapter2<StreamItem>(SydaVikApplication.getInstance(), R.layout.stream_source_item, new ArrayList<StreamItem>()) {
            @Override
            public void bindItem(ViewHolder2 viewHolder2, final StreamItem streamItem, int i) {
                try {
                    // The icon string is parsed with Integer.parseInt. A value that does not parse
                    // is only printed, and the image is left unset.
                    viewHolder2.setImageResource2(R.id.tab_img, Integer.parseInt(StreamItem.getIconId(streamItem)));
                } catch (Throwable th) {
                    HibyMusicSdk.printStackTrace(th);
                }
                viewHolder2.setText2(R.id.tab_name, StreamItem.getTitle(streamItem));
                viewHolder2.getItemView().setOnClickListener(view -> {
                    // Items without a listener ignore taps.
                    if (StreamItem.getClickListener(streamItem) != null) {
                        StreamItem.getClickListener(streamItem).onClick(streamItem);
                    }
                });
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull final Rect rect, @NonNull final View view, @NonNull final RecyclerView parent, @NonNull final RecyclerView.State state) {
                // The offsets are in pixels. Example with spanCount 3: position 4 gives column 1
                // and row 1, so it gets 16 on both the left and the top. Position 0 gets no
                // offset.
                final int space = 16;
                if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
                    return;
                }
                GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

                int spanCount = gridLayoutManager.getSpanCount();
                int column = parent.getChildAdapterPosition(view) % spanCount;
                int row = parent.getChildAdapterPosition(view) / spanCount;
                if (column != 0) { // 不是第一列
                    rect.left = space;
                }
                if (row >= 1) {// 不是第一行
                    rect.top = space;
                }
            }
        });

        BaseRecyclerAdapter2<StreamItem> songListAdapter = (BaseRecyclerAdapter2<StreamItem>) recyclerView.getAdapter();
        // The order of these adds fixes each shortcut's grid position.
        songListAdapter.clearData();
        songListAdapter.getDatas().add(new StreamItem(getString(R.string.local_songs), "2131231301").setClickListener(this::openLocalSongs));
        songListAdapter.getDatas().add(new StreamItem(getString(R.string.favourites), "2131231299").setClickListener(this::openFavorites));
        songListAdapter.getDatas().add(new StreamItem(getString(R.string.artists), "2131231294").setClickListener(this::openArtists));
        songListAdapter.getDatas().add(new StreamItem(getString(R.string.album), "2131231295").setClickListener(this::openAlbums));
        songListAdapter.getDatas().add(new StreamItem(getString(R.string.playlists), "2131231296").setClickListener(this::openPlaylists));
        songListAdapter.getDatas().add(new StreamItem(getString(R.string.folders), "2131231298").setClickListener(this::openFolders));

        RecyclerView serverList = rootView.findViewById(R.id.id_stream_source_list);

        serverList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        serverList.setAdapter(new BaseRecyclerAdapter2<MediaItemDto>(SydaVikApplication.getInstance(), R.layout.strema_item, new ArrayList<MediaItemDto>()) {
            @Override
            public void bindItem(ViewHolder2 viewHolder2, final MediaItemDto mediaItemDto, final int itemIndex) {

                viewHolder2.setText2(R.id.tab_name, mediaItemDto.getName());
                // A missing child count is shown as 0.
                viewHolder2.setText2(R.id.tv_type, StreamSourceFragment.this.getString(R.string.serv_list_count, mediaItemDto.getChildCount() == null ? 0 : mediaItemDto.getChildCount()));
                // itemIndex is the adapter position at bind time, and it travels through the menu
                // to the delete removeCallback.
                viewHolder2.setOnClickListener2(R.id.imgbtn_menu, view -> {
                    StreamSourceFragment.openItemMenu(StreamSourceFragment.this, StreamSourceFragment.getActivity(StreamSourceFragment.this), mediaItemDto, itemIndex);
                });
                // The image URL is built from the item id. The placeholder shows while the image
                // loads, and the disk cache keeps it for later binds.
                Glide.with(SydaVikApplication.getInstance()).load(MediaServerClient.getInstance().getPrimaryImageUrl(mediaItemDto.getId())).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image_wallpaper).into((ImageView) viewHolder2.findView(R.id.tab_img));

                viewHolder2.getItemView().setOnClickListener(view -> {
                    if (getPresenter(StreamSourceFragment.this) != null) {
                        // The presenter receives only the position, not the item.
                        getPresenter(StreamSourceFragment.this).onItemClick(itemIndex);
                    }
                });

            }
        });

        View addServerButton = rootView.findViewById(R.id.addServerImage);
        // The layout may not contain the add button, so the listener is only set when it is found.
        if (addServerButton != null) {
            addServerButton.setOnClickListener(this::onMoreClick);
        }

        refreshLayout = rootView.findViewById(R.id.stream_source_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);

        // This must follow the list lookup because it reuses the same id for contentView.
        bindEmptyViews();
    }

    private void onMoreClick(View view) {
        showServerOptions(mActivity);
    }

    public static void dismissDialog(CommonDialog customDialog, View view) {
        customDialog.dismiss();
    }

    public static void cancelDialog(CommonDialog customDialog, View view) {
        customDialog.cancel();
    }

    public static void showKeyboard(EditText editText, CommonDialog customDialog) {
        AudioOptionTool.showKeyboard(editText, customDialog);
    }

    public final void reloadLibrary() {
        // This runs on a background executor thread. LibraryReloadCallback posts its own UI work.
        MusicLibrary.getInstance().syncPlaylists(new LibraryReloadCallback(StreamSourceFragment.this));
    }

    public final void onDialogItemClick(List dialogEntries, CommonDialog dialog, AdapterView parent, View view, int which, long id) {
        // The entry is chosen by its displayed text, so these strings must match the ones added in
        // showServerOptions.
        String itemText = (String) dialogEntries.get(which);
        if (getString(R.string.rename).equals(itemText)) {
            showRenameDialog(mActivity);
        } else if (getString(R.string.reload_library).equals(itemText)) {
            // The artist cache is emptied before the reload starts, so stale artists are not
            // shown.
            ArtistCache.getInstance().getEntries().clear();
            Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(this::reloadLibrary);
        }
        // The dialog closes for every entry, including text that matches neither action.
        dialog.dismiss();
    }

    public final void removeItemAt(int position) {
        RecyclerView listView = rootView.findViewById(R.id.id_stream_source_list);
        if (listView.getAdapter() != null) {
            // removeItem is posted to the UI thread because DeleteCallback may call this through
            // its removeCallback.
            SydaVikApplication.runOnUiThread(() -> removeItem(listView, position));
        }
    }

    public final void onItemMenuClick(List dialogEntries, MediaItemDto mediaItemDto, int itemIndex, CommonDialog dialog, AdapterView parent, View view, int which, long id) {
        String itemText = (String) dialogEntries.get(which);
        // The only entry is delete. The callback removes the row at the index captured when the
        // menu opened.
        if (getString(R.string.delete).equals(itemText))
            showDeleteDialog(mActivity, mediaItemDto, () -> removeItemAt(itemIndex));
        dialog.dismiss();
    }

    public void refreshData4() {
        BatchModeView batchModeView = presenter;
        if (batchModeView != null) {
            batchModeView.updateDatas();
        }
    }

    @Override
    public boolean isBatchModeActive() {
        // Returns whether the fragment is currently attached to an activity.
        return isAdded();
    }

    @Override
    public void setSelectionCount(int i) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) rootView.findViewById(R.id.id_stream_source_list)).getAdapter();
        // With no adapter, this throws a NullPointerException rather than notifying nothing. Here
        // i is used as an adapter position.
        Objects.requireNonNull(adapter);
        adapter.notifyItemChanged(i);
    }

    @Override
    public void setLoading(final boolean isLoading) {
        try {
            // A detached fragment has no activity, so the change is dropped. Any throwable is only
            // printed.
            if (getActivity() == null)
                return;
            getActivity().runOnUiThread(() -> setRefreshingWithTimeout(isLoading));
        } catch (Throwable th) {
            HibyMusicSdk.printStackTrace(th);
        }
    }

    @Override
    public void showItems(List<MediaItemDto> items) {
        RecyclerView recyclerView = rootView.findViewById(R.id.id_stream_source_list);

        BaseRecyclerAdapter2<MediaItemDto> adapter = (BaseRecyclerAdapter2<MediaItemDto>) recyclerView.getAdapter();
        // The whole list is replaced, not merged.
        adapter.clearData();
        adapter.addData(items);

        // The empty state is checked after the new data is in, then the indicator and the header
        // count are updated.
        updateEmptyState();
        setLoading(false);
        updateSongCount();
    }

    @Override
    public View getListView() {
        return null;
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return presenter == null ? null : presenter.getBatchModeControl();
    }

    @Override
    public void lazyFetchData() {
        // After the base lazy load, the presenter loads the server list if it exists.
        super.lazyFetchData();

        BatchModeView batchModeView = presenter;
        if (batchModeView != null) {
            batchModeView.updateDatas();
        }
    }

    private void updateEmptyState() {
        RecyclerView recyclerView = rootView.findViewById(R.id.id_stream_source_list);
        BaseRecyclerAdapter2<MediaItemDto> adapter = (BaseRecyclerAdapter2<MediaItemDto>) recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }

        // The empty view and the list are always shown opposite to each other. Either view is
        // skipped if it is null.
        boolean isEmpty = adapter.getDatas().isEmpty();
        if (emptyView != null) {
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    public void updateSongCount() {
        if (rootView == null) {
            return;
        }

        TextView headerTextView = rootView.findViewById(R.id.id_stream_header_title);
        ApiClient apiClient = MediaServerClient.getInstance().getApiClient();
        // Without an ApiClient, no server id is added to the key.
        String serverId = "";
        if (apiClient != null) {
            serverId = apiClient.getServerId();
        }
        // The count is stored per server under "songsCount_" plus the server id. "0" is shown when
        // nothing is stored.
        String totalsongsCount = JellyfinLibrary.getString2("songsCount_" + serverId,"0");
        if (headerTextView != null) {
            headerTextView.setText("Jellyfin (" + totalsongsCount + ")");
        }
    }

    private void bindEmptyViews() {
        emptyView = rootView.findViewById(R.id.rl_empty5);
        contentView = rootView.findViewById(R.id.id_stream_source_list);
        ImageView emptyImageView = rootView.findViewById(R.id.iv_empty);
        TextView emptyTextView = rootView.findViewById(R.id.tv_tip);
        SkinManager.getInstance().setSrc(emptyImageView, R.drawable.empty_icon_selector);
        // This tip text is fixed and is not a string resource.
        emptyTextView.setText("Data empty");
    }

    public final void showDelayedLoadingDialog() {
        if (refreshLayout != null) {
            // Only stops the swipe indicator. This is the method stopRefreshTask calls.
            refreshLayout.setRefreshing(false);
        }
    }

    public final void setRefreshingWithTimeout(boolean isLoading) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(isLoading);
        }
        // stop the refresh indicator after 5 seconds at the latest
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(stopRefreshTask);
        SydaVikApplication.getInstance().getMainHandler().postDelayed(stopRefreshTask, 5000L);
    }

    public final void showLoading() {
        showLoaddingDialog(true);
    }

    @Override
    public void updateUI() {
        if (rootView != null) {
            BaseRecyclerAdapter2<?> sourceListAdapter =
                    (BaseRecyclerAdapter2<?>) ((RecyclerView) rootView.findViewById(R.id.id_stream_source_list)).getAdapter();
            if (sourceListAdapter != null) {
                sourceListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Both helpers close the same loading dialog that showLoading opened.
     */
    public static void dismissLoadingOnResponse(StreamSourceFragment fragment) {
        fragment.dismissLoaddingDialog();
    }

    public static void dismissLoadingOnError(StreamSourceFragment fragment) {
        fragment.dismissLoaddingDialog();
    }

    public static BatchModeView getPresenter(StreamSourceFragment fragment) {
        return fragment.presenter;
    }

    public static Activity getActivity(StreamSourceFragment fragment) {
        return fragment.mActivity;
    }

    public static void openItemMenu(StreamSourceFragment fragment, Context activity, MediaItemDto mediaItemDto, int itemIndex) {
        fragment.showItemMenu(activity, mediaItemDto, itemIndex);
    }

    /**
     * getActivity(fragment), getHostActivity and getHostActivityForDelete all return the mActivity
     * set in onAttach.
     */
    public static Activity getHostActivity(StreamSourceFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getHostActivityForDelete(StreamSourceFragment fragment) {
        return fragment.mActivity;
    }

    public final void deleteServer(MediaItemDto mediaItemDto, Activity activity, CommonDialog dialog, View v, Runnable removeCallback) {
        // Posted so the loading dialog opens on the UI thread. DeleteCallback closes it on either
        // outcome.
        mActivity.runOnUiThread(this::showLoading);
        MediaServerClient.getInstance().getUserProfileAsync(mediaItemDto.getId(), new DeleteCallback(StreamSourceFragment.this, activity, removeCallback));
        // The confirmation closes right away without waiting for the reply.
        dialog.dismiss();
    }

    public final void renameServer(EditText rename, Activity activity, TextView second, CommonDialog dialog, View v) {
        String name = rename.getText().toString();
        // An empty name or one with emoji shows a toast and keeps the dialog open for correction.
        if (TextUtils.isEmpty(name)) {
            ToastTool.showToast(activity, activity.getResources().getString(R.string.music_server_lengtherror));
            return;
        }

        if (StringUtilities.containsEmoji(name)) {
            ToastTool.showToast(activity, activity.getResources().getString(R.string.file_contain_emoji));
            return;
        }

        // The user id comes from the client's current session. A missing user or a missing nested
        // user both leave it null.
        String userId = null;
        if (MediaServerClient.getInstance().getUser() != null && MediaServerClient.getInstance().getUser().getUser() != null) {
            userId = MediaServerClient.getInstance().getUser().getUser().getId();
        }
        if (userId == null) {
            // log in again, then repeat the click on success
            MediaServerClient.getInstance().reconnect(new LoginCallback(StreamSourceFragment.this, second));
            return;
        }
        // The dialog is only cancelled once the request with the new name has been sent.
        // RenameCallback reports the result later.
        MediaServerClient.getInstance().loginByName(name, userId, new RenameCallback(StreamSourceFragment.this, activity));
        dialog.cancel();
    }

    public final void showDeleteDialog(Activity activity, MediaItemDto mediaItemDto, Runnable removeCallback) {
        CommonDialog dialog = new CommonDialog(activity, R.style.CommonDialogTheme, 96);
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.dialog_message_layout);
        dialog.titleView.setText(getString(R.string.remove_dlana_server));
        if (dialog.getCustomView() != null) {
            TextView textView = dialog.getCustomView().findViewById(R.id.message_view);
            if (textView != null) {
                textView.setText(getString(R.string.remove_dlana_server_msg));
            }
        }
        // firstText confirms the delete and secondText only dismisses. The row is removed only
        // through DeleteCallback on success.
        dialog.firstText.setOnClickListener(v -> deleteServer(mediaItemDto, activity, dialog, v, removeCallback));
        dialog.secondText.setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.show();
    }

    public final void showRenameDialog(Activity activity) {
        CommonDialog dialog = new CommonDialog(activity, R.style.CommonDialogTheme, 96);
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.dialog_edit_layout);
        // getCustomView is assumed non-null here, unlike in showDeleteDialog.
        final EditText rename = dialog.getCustomView().findViewById(R.id.edit);
        rename.setHint(NameString.getResoucesString(activity, R.string.music_server_lengtherror));
        TextView mTextViewIndex2 = dialog.getCustomView().findViewById(R.id.index2);
        TextView mTextViewLengthAll = dialog.getCustomView().findViewById(R.id.length_all);
        // 40 is the same limit that limitTextLength and the toast below use.
        mTextViewLengthAll.setText(String.valueOf(40));
        dialog.titleView.setText(activity.getResources().getString(R.string.rename));
        // The names cross over: secondText acts as cancel and firstText as confirm, matching
        // showDeleteDialog where firstText confirms.
        final View first = dialog.secondText;
        final TextView second = dialog.firstText;
        rename.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The toast shows at exactly 40 characters too, not only when input is cut.
                if (s.toString().length() >= 40) {
                    ToastTool.showToast(activity, R.string.input_max_length_is_40);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is cut first, so the counter shows the kept length, at most 40.
                limitTextLength(rename, 40);
                mTextViewIndex2.setText("" + rename.getText().length());
            }
        });
        first.setOnClickListener(v -> cancelDialog(dialog, v));
        second.setOnClickListener(v -> renameServer(rename, activity, second, dialog, v));

        // This keeps the soft keyboard shown while the dialog is open.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // The 500 ms delay lets the dialog show before the keyboard is asked for the field.
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> showKeyboard(rename, dialog), 500);


        dialog.show();
    }

    public final void showServerOptions(Context context) {

        CommonDialog serverOptionsDialog = new CommonDialog(context, R.style.PopDialogStyle, 98);
        serverOptionsDialog.setCanceledOnTouchOutside(true);
        serverOptionsDialog.setContentLayout(R.layout.simple_list_layout);
        serverOptionsDialog.setCanceledOnTouchOutside(true);
        ArrayList<String> dialogEntries = new ArrayList<>();
        // onDialogItemClick compares against these same strings to pick an action.
        dialogEntries.add(getString(R.string.rename));
        dialogEntries.add(getString(R.string.reload_library));
        ListView lvListView;
        lvListView = serverOptionsDialog.getCustomView().findViewById(R.id.listview);
        serverOptionsDialog.titleView.setText("Jellyfin");
        lvListView.setAdapter(new DialogAdapter(context, dialogEntries, false, true));
        lvListView.setOnItemClickListener((parent, view, which, id) -> onDialogItemClick(dialogEntries, serverOptionsDialog, parent, view, which, id));
        serverOptionsDialog.show();
    }

    public final void showItemMenu(final Context activity, final MediaItemDto mediaItemDto, final int itemIndex) {
        CommonDialog customDialog = new CommonDialog(activity, R.style.PopDialogStyle, 98);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setContentLayout(R.layout.simple_list_layout);
        customDialog.setCanceledOnTouchOutside(true);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(getString(R.string.delete));
        ListView listView = customDialog.getCustomView().findViewById(R.id.listview);
        customDialog.titleView.setText(mediaItemDto.getName());
        listView.setAdapter(new DialogAdapter(activity, arrayList, false, true));
        // The lambda captures this row's item and index for onItemMenuClick.
        listView.setOnItemClickListener((parent, view, which, id) -> onItemMenuClick(arrayList, mediaItemDto, itemIndex, customDialog, parent, view, which, id));
        customDialog.show();
    }

    /**
     * Holds one shortcut in the grid: its title, an icon id string that bindItem parses to an int,
     * and a tap action. The static getters are what bindItem reads.
     */
    public static class StreamItem {
        public OnClickListener clickListener;
        public String title;
        public String iconId;

        public StreamItem(String title, String iconId) {
            this.title = title;
            this.iconId = iconId;
        }

        public static String getIconId(StreamItem item) {
            return item.iconId;
        }

        public static String getTitle(StreamItem item) {
            return item.title;
        }

        public static OnClickListener getClickListener(StreamItem item) {
            return item.clickListener;
        }

        /**
         * Returns this, so an item can be built and given its action in one expression.
         */
        public StreamItem setClickListener(OnClickListener listener) {
            clickListener = listener;
            return this;
        }

        public interface OnClickListener {
            void onClick(StreamItem item);
        }
    }

}
