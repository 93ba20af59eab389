/*
 * Shows the online playlist categories as a scrolling list of groups, each group a title above a
 * grid of sub-category labels. Creating the screen binds the views, adds the bottom play bar, then
 * either shows the offline panel or fetches the group list through the shared manager singleton. A
 * successful fetch fills the adapter, which lays each group's sub-categories out in rows whose
 * column count follows the screen width and is recomputed on every data or configuration change.
 * Tapping a label opens the sub-list screen with that sub-category's id and a slash-joined display
 * path, and the retry button repeats the network check and fetch.
 */
package com.zalvira.music.onlinesource.sonyhires;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumCategoryBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.online.sony.bean.SonyPlaylistGroupInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPlaylistSubInfoBean;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.tools.Util;
import com.zalvira.music.widget.BottomPlayBar;

import app.media.NetworkUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SonyPlayListCategoryActivity extends BaseActivity {

    private final String logTag = "SonyPlayListCategory";

    private Context context;
    /**
     * Holds the last fetch result; null means no list has loaded yet, which decides both whether
     * the spinner appears on a request and whether a failure switches to the offline panel.
     */
    private List<SonyPlaylistGroupInfoBean> groupList;
    private SonyAlbumCategoryBean albumCategory;
    private boolean loaded = false;

    private ListView listView;
    private CategoryAdapter categoryAdapter;

    private RelativeLayout offlineLayout;
    private TextView headerText;
    private ProgressBar loadingBar;
    private TextView offlineTitle;
    private TextView offlineSubtitle;
    private TextView retryButton;

    private RelativeLayout titleBar;
    private RelativeLayout playBarContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.sony_playlist_category_layout);
        context = this;
        // Views must be bound before updateUI, because updateUI toggles their visibility and may
        // start the fetch that fills the adapter created here.
        initView();
        initBottomPlaybar();
        updateUI();
        setStatusBarHeight(findViewById(R.id.top));
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void updateUI() {
        // Without a connection no request is made; the offline panel's retry button later routes
        // back into this method.
        if (! NetworkUtil.isNetworkConnected(this)) {
            showOfflineView();
            return;
        }
        showList();
        requestCategories();
    }

    private void initBottomPlaybar() {
        BottomPlayBar bottomPlayBar = new BottomPlayBar(this);
        View view = bottomPlayBar.getView();
        playBarContainer = (RelativeLayout) $(R.id.rl_playbar);
        playBarContainer.addView(view);
        // The bar's own view is made visible but its container is then hidden, so only a later
        // configuration change to portrait shows the container.
        if (Util.checkIsLanShow(this)) {
            view.setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
        // Portrait shows the play bar container and any other orientation hides it; the adapter
        // refresh above also recomputes the column count for the new screen width.
        updatePlayBar(configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    private void updatePlayBar(boolean show) {
        if (playBarContainer != null) {
            playBarContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.list_category);
        offlineLayout = (RelativeLayout) findViewById(R.id.rl_noNetwork);
        headerText = (TextView) findViewById(R.id.tv_title);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        offlineTitle = (TextView) findViewById(R.id.tv_noNetwork);
        offlineSubtitle = (TextView) findViewById(R.id.tv_noNetworkDescribe);
        retryButton = (TextView) findViewById(R.id.tv_retry);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        offlineLayout.setVisibility(View.GONE);
        SkinManager.getInstance().tintIndeterminateProgress(loadingBar);
        loadingBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        TextView titleText = (TextView) findViewById(R.id.tv_playtitle);
        ImageButton backButton = (ImageButton) findViewById(R.id.bt_back);
        titleText.setText("歌单");
        setupAdapter();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupAdapter() {
        categoryAdapter = new CategoryAdapter();
        listView.setAdapter(categoryAdapter);
        // Rows take no list-level clicks; taps are handled by listeners set on each sub-category
        // label inside the row.
        listView.setOnItemClickListener(null);
    }

    private void showOfflineView() {
        listView.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        offlineTitle.setText(getString(R.string.sony_no_network_title));
        offlineSubtitle.setText(getString(R.string.sony_no_network_subtitle));
        retryButton.setText(getString(R.string.retry_connect));
        // Each retry reruns the connectivity check, so the panel stays up while the device is
        // still offline.
        retryButton.setOnClickListener(v -> onRetryClick(v));
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
        offlineLayout.setVisibility(View.GONE);
    }

    private int getDeviceWightForCount() {
        Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        // Allows one column per 450 pixels of display width, with at least three, e.g. 1080 px
        // gives 2 and so 3 columns, while 1920 px gives 4.
        int width = defaultDisplay.getWidth() / 450;
        return width < 3 ? 3 : width;
    }

    private void requestCategories() {
        // The spinner only shows before the first list arrives; later requests refresh the list in
        // place without it.
        if (groupList == null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
        SonyManager.getInstance().requestPlaylistCategoryList(new SonyManager.RequestListListener() {
            @Override
            public void onLoad() {
            }

            @Override
            public void onSuccess(Object data, SonyPagination pagination, boolean hasMore) {
                // The result is stored before the null check, so a null result clears the previous
                // list and makes a later failure show the offline panel.
                groupList = (List<SonyPlaylistGroupInfoBean>) data;
                if (groupList != null) {
                    onRequestSuccess(groupList);
                }
            }

            @Override
            public void onFail(String message) {
                onRequestFailed();
            }
        });
    }

    private void onRequestSuccess(List<SonyPlaylistGroupInfoBean> groups) {
        showList();
        populateAdapter(groups);
    }

    /**
     * Runs on the request's failure callback and only hides the spinner before deciding which view
     * stays visible.
     */
    private void onRequestFailed() {
        // A failure on the first load shows the retry view. Once a list has loaded, it stays on screen.
        loadingBar.setVisibility(View.GONE);
        if (groupList == null) {
            showOfflineView();
        }
    }

    private void populateAdapter(List<SonyPlaylistGroupInfoBean> groups) {
        loadingBar.setVisibility(View.GONE);
        if (categoryAdapter != null) {
            categoryAdapter.setGroups(groups);
        }
    }

    class CategoryAdapter extends BaseAdapter {

        private List<SonyPlaylistGroupInfoBean> groups = new ArrayList<>();
        private int columnCount = 3;
        /**
         * -2 is WRAP_CONTENT for both sizes; the weight of 1 makes every cell in a row, real or
         * filler, take an equal share of the row's width.
         */
        private LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(-2, -2, 1.0f);

        private void setGroups(List<SonyPlaylistGroupInfoBean> list) {
            // Copies the items into the adapter's own list, so later changes to the caller's list
            // are not seen until this is called again.
            groups.clear();
            groups.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.groups == null ? 0 : this.groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public void notifyDataSetChanged() {
            // Recomputing here means any refresh, including the one after rotation, rebuilds rows
            // with the column count for the current width.
            columnCount = getDeviceWightForCount();
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            SonyPlaylistGroupInfoBean group = groups.get(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.sony_category_item_layout, null);
                holder = new ViewHolder2();
                holder.titleView = (TextView) convertView.findViewById(R.id.albumgroup_title);
                holder.rowContainer = (LinearLayout) convertView.findViewById(R.id.albumgroup_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            holder.titleView.setText(group.getName());
            // A recycled view still holds the rows of the group it showed before, so they are
            // dropped before the rows are rebuilt.
            holder.rowContainer.removeAllViews();

            List<SonyPlaylistSubInfoBean> subCategories = group.getSubCategoryList();
            if (subCategories.size() > 0) {
                // One listener serves the whole group; it finds which sub-category was tapped from
                // the tag stored on the clicked label.
                SubItemClickListener clickListener = new SubItemClickListener();
                LinearLayout currentRow = null;

                for (int i = 0; i < group.getSubCategoryList().size(); i++) {
                    SonyPlaylistSubInfoBean subInfo = subCategories.get(i);
                    PlaylistSubTag tag = new PlaylistSubTag();
                    View itemView = LayoutInflater.from(SonyPlayListCategoryActivity.this).inflate(R.layout.setting_catagory_adapter_item12, null);
                    TextView itemTitle = (TextView) itemView.findViewById(R.id.playlist_sub_title);
                    itemView.setLayoutParams(itemLayoutParams);

                    // The display path joins the fixed title, the group name and the sub-category
                    // name with slashes; it becomes the next screen's name extra.
                    tag.setName("歌单/" + group.getName() + "/" + subInfo.getName());
                    tag.setId(subInfo.getId());
                    itemTitle.setTag(tag);
                    itemTitle.setText(subInfo.getName());
                    itemTitle.setOnClickListener(clickListener);

                    // With 3 columns and 5 labels, indexes 0 and 3 start new rows, index 2 closes
                    // the first row and index 4, the last, closes the second.
                    if (i % columnCount == 0) {
                        currentRow = new LinearLayout(SonyPlayListCategoryActivity.this);
                        currentRow.setOrientation(LinearLayout.HORIZONTAL);
                        currentRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        currentRow.addView(itemView, i % columnCount);
                    } else {
                        currentRow.addView(itemView, i % columnCount);
                    }

                    // A full row is added as soon as its last column fills, so the padding branch
                    // below only runs for a final row that is short.
                    if (i % columnCount == columnCount - 1) {
                        holder.rowContainer.addView(currentRow);
                    } else if (i == subCategories.size() - 1) {
                        // Fills the short final row with invisible cells so real labels keep the
                        // same width as in full rows; with 3 columns and the last label at index
                        // 4, one filler is added.
                        int padding = (columnCount - 1) - (i % columnCount);
                        for (int j = 0; j < padding; j++) {
                            View padItem = LayoutInflater.from(SonyPlayListCategoryActivity.this).inflate(R.layout.setting_catagory_adapter_item12, null);
                            padItem.setLayoutParams(itemLayoutParams);
                            padItem.setVisibility(View.INVISIBLE);
                            currentRow.addView(padItem);
                        }
                        holder.rowContainer.addView(currentRow);
                    }
                }
            }

            return convertView;
        }

        /**
         * Caches the title and row container of an inflated group view so a recycled view skips
         * the lookups.
         */
        class ViewHolder2 {
            LinearLayout rowContainer;
            TextView titleView;
        }
    }

    /**
     * Carries the sub-category id and display path from a label to the click handler through the
     * view's tag.
     */
    class PlaylistSubTag {
        private String id;
        private String name;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Checks connectivity at click time and shows a toast instead of opening the sub-list when the
     * device is offline.
     */
    class SubItemClickListener extends OnMultiClickListener {
        @Override
        public void onMultiClick(View view) {
            if (!NetworkUtil.isNetworkConnected(SonyPlayListCategoryActivity.this)) {
                ToastUtil.showToast(SonyPlayListCategoryActivity.this, R.string.sony_msg_connect_failed);
            } else {
                startSubListActivity(view.getTag());
            }
        }
    }

    private void startSubListActivity(Object tag) {
        // The cast holds because getView sets a PlaylistSubTag on every label that gets this
        // listener.
        PlaylistSubTag subTag = (PlaylistSubTag) tag;
        Intent intent = new Intent(this, SonyPlayListSubListActivity.class);
        // The sub-list screen receives the id under playlistSubId and the slash-joined path under
        // name.
        intent.putExtra("playlistSubId", subTag.getId());
        intent.putExtra("name", subTag.getName());
        startActivity(intent);
    }

    private void onRetryClick(View view) {
        // Repeats the whole start-up check: offline panel again if there is still no connection,
        // otherwise list view and a new fetch.
        updateUI();
    }
}
