/*
 * Shows one Sony album category as a list of groups, each group a grid of sub-category labels,
 * with a first row that opens the whole category. The category bean comes in through setCategory
 * and is read by initAdapter when the view is built, so it must be set before onCreateView.
 * AlbumGroupAdapter lays cells into horizontal rows whose column count is recomputed from screen
 * width on every notifyDataSetChanged, which configuration changes also trigger. Each label
 * carries an AlbumItemTag, and a click checks the network and starts SonyAlbumListActivity with
 * the tag's name, category id and sub id as extras.
 */
package app.sony.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.media.NetworkUtil;
import app.util.ToastUtil;

import com.zalvira.music.R;
import com.zalvira.music.onlinesource.sonyhires.SonyAlbumListActivity;
import com.zalvira.music.onlinesource.sonyhires.SonyTrackListForAlbumActivity;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumCategoryBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumGroupInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumSubInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SonyAlbumCategoryFragment extends BaseLoadingFragment {

    public View rootView;

    public ListView listView;

    public RelativeLayout emptyLayout;

    public TextView titleView;
    public ProgressBar progressBar;
    public TextView emptyTitleText;
    public TextView emptyMessageText;
    public TextView emptyActionText;
    public RelativeLayout contentLayout;

    public AlbumGroupAdapter adapter;
    public SonyAlbumCategoryBean category;

    public boolean loaded = false;

    /**
     * Rotation or another configuration change can alter screen width, and the adapter's
     * notifyDataSetChanged recomputes the column count before the rows are rebuilt.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the framework attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_album_category_list, container, false);

        initView(rootView);

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Swaps the list for the failure layout and fills its title, message and reload texts from
     * string resources; showList reverses only the two visibilities.
     */
    private void showEmptyState() {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);

        emptyTitleText.setText(getString(R.string.requestfailed));
        emptyMessageText.setText(getString(R.string.request_failed_tip));
        emptyActionText.setText(getString(R.string.reload));
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * One click handler for the label cells; the clicked view's tag must be an AlbumItemTag, which
     * getView sets on each cell it gives this listener. Without a network only a toast is shown
     * and nothing is started.
     */
    public class AlbumClickListener extends OnMultiClickListener {

        @Override
        public void onMultiClick(View v) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                openAlbumList(v.getTag());
            } else {
                ToastUtil.showToast(getActivity(), R.string.no_net_prompt);
            }
        }
    }

    /**
     * Carries what SonyAlbumListActivity receives for one label. The whole-category cell sets only
     * name and categoryId, so its albumSubId stays null; sub-category cells set all three.
     */
    public class AlbumItemTag {
        public String name;
        public String categoryId;
        public String albumSubId;

        public String getName() {
            return name;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getAlbumSubId() {
            return albumSubId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setAlbumSubId(String albumSubId) {
            this.albumSubId = albumSubId;
        }
    }

    /**
     * The tag is cast to AlbumItemTag; getView sets one on every view that gets the click
     * listener. A null field, such as albumSubId for the whole-category cell, goes into the intent
     * as a null extra.
     */
    private void openAlbumList(Object tag) {
        Intent i = new Intent(getActivity(), SonyAlbumListActivity.class);

        String albumSubId = ((AlbumItemTag) tag).getAlbumSubId();
        i.putExtra("albumSubId", albumSubId);

        String categoryId = ((AlbumItemTag) tag).getCategoryId();
        i.putExtra("categoryId", categoryId);

        String name = ((AlbumItemTag) tag).getName();
        i.putExtra("name", name);

        startActivity(i);
    }

    /**
     * Reads category once, when the view is built. If it is still null the adapter holds no
     * groups, yet getCount still returns 1 for the first row, which getView then leaves unfilled.
     */
    private void initAdapter() {
        adapter = new AlbumGroupAdapter();
        if (category != null) {
            adapter.updateGroups(category.getGroupList());
        }
        listView.setAdapter(adapter);
        // Rows take no clicks themselves; each label TextView has its own listener set in getView.
        listView.setOnItemClickListener(null);
    }

    /**
     * Must run before initAdapter, which uses listView. The view starts with the list showing and
     * the empty layout and progress bar hidden.
     */
    private void initView(View v) {
        listView = (ListView) v.findViewById(R.id.category_list);

        emptyLayout = (RelativeLayout) v.findViewById(R.id.empty_layout);

        titleView = (TextView) v.findViewById(R.id.category_title_text);

        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);

        emptyTitleText = (TextView) v.findViewById(R.id.empty_text);
        emptyMessageText = (TextView) v.findViewById(R.id.empty_text1);
        emptyActionText = (TextView) v.findViewById(R.id.layout_complete_loading);

        contentLayout = (RelativeLayout) v.findViewById(R.id.content_layout);

        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        initAdapter();
    }

    /**
     * Only stores the bean. Call it before the view is created, since initAdapter is the only
     * caller of updateGroups here.
     */
    public void setCategory(SonyAlbumCategoryBean bean) {
        category = bean;
    }

    /**
     * Opens the track list of a channel, passing its id, icon and resourceType as extras.
     */
    public final void openTrackListForChannel(SonyChannelResourceBean channel) {
        Intent i = new Intent(getActivity(), SonyTrackListForAlbumActivity.class);
        i.putExtra("id", channel.getId());
        i.putExtra("icon", channel.getIcon());
        i.putExtra("resourceType", channel.getResourceType());

        startActivity(i);
    }

    // One column per 450 px of screen width, but never fewer than three.
    private int calculateColumnCount() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        // Integer division drops the remainder: a 1080 px wide display gives 2, which is raised to
        // 3, and 2560 px gives 5.
        int result = width / 450;

        return (result < 3) ? 3 : result;
    }

    /**
     * Position 0 is the whole-category row, and positions 1 to n map to groups 0 to n-1. Only the
     * outer group view is recycled; the cell views inside it are inflated again on each getView
     * call.
     */
    public class AlbumGroupAdapter extends BaseAdapter {
        public List<SonyAlbumGroupInfoBean> groups = new ArrayList<SonyAlbumGroupInfoBean>();
        /**
         * Starts at 3 and is replaced by calculateColumnCount on each notifyDataSetChanged.
         */
        public int columnCount = 3;
        /**
         * Weight 1 makes the cells of one row share the row's spare width equally. The same params
         * object is set on every cell.
         */
        public LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams (
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        AlbumGroupAdapter() {

        }

        void updateGroups(List<SonyAlbumGroupInfoBean> groups) {
            setGroups(groups);
        }

        /**
         * Copies the given list into the adapter's own list. A null argument empties the list
         * without calling notifyDataSetChanged.
         */
        public final void setGroups(List<SonyAlbumGroupInfoBean> groups) {
            this.groups.clear();
            if (groups != null) {
                this.groups.addAll(groups);
                notifyDataSetChanged();
            }
        }

        // The extra first row holds the entry for the whole category.
        @Override
        public int getCount() {
            if (groups == null)
                return 0;
            return groups.size() + 1;
        }

        /**
         * Indexes groups directly; getView passes position - 1 because row 0 is not a group.
         */
        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = null;
            GroupViewHolder viewHolder = null;

            // The holder keeps the header, title and rows container of the outer view; the
            // container is cleared and refilled below on every call.
            if (convertView == null) {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.item_album_category_group, null);

                viewHolder = new GroupViewHolder();

                viewHolder.nameView = (TextView) v.findViewById(R.id.group_title_text);
                viewHolder.rowsContainer = (LinearLayout) v.findViewById(R.id.category_rows);

                viewHolder.headerLayout = (RelativeLayout) v.findViewById(R.id.header_layout);

                v.setTag(viewHolder);
            } else {
                v = convertView;
                viewHolder = (GroupViewHolder) v.getTag();
            }

            // A fresh listener per bound row; every cell of the row shares it, and the cells are
            // told apart by their tags.
            AlbumClickListener onClickListener = new AlbumClickListener();

            // Without a category nothing is bound, and a recycled view keeps its previous
            // contents.
            if (category == null) {
                return v;
            }

            // The whole-category row always has three cells, whatever columnCount is: the visible
            // label first, then two invisible placeholders sharing the width.
            if (position == 0) {
                viewHolder.headerLayout.setVisibility(View.GONE);

                LinearLayout rowLayout = new LinearLayout(mActivity);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);

                View item = LayoutInflater.from(getActivity()).inflate(R.layout.view_left_label, null);
                item.setLayoutParams(itemLayoutParams);

                TextView tv = (TextView) item.findViewById(R.id.title);
                rowLayout.addView(item, 0);

                View item1 = LayoutInflater.from(getActivity()).inflate(R.layout.view_left_label, null);
                item1.setLayoutParams(itemLayoutParams);
                item1.setVisibility(View.INVISIBLE);
                rowLayout.addView(item1, 1);

                View item2 = LayoutInflater.from(getActivity()).inflate(R.layout.view_left_label, null);
                item2.setLayoutParams(itemLayoutParams);
                item2.setVisibility(View.INVISIBLE);
                rowLayout.addView(item2, 2);

                AlbumItemTag tag = new AlbumItemTag();
                // The label is a fixed prefix followed by the category name, and the same text
                // goes into the tag as the name extra.
                String name = "全部" + category.getName();
                tv.setText(name);
                tv.setOnClickListener(onClickListener);
                tag.setName(name);
                // No albumSubId is set here, so the opened list gets only the category id.
                tag.setCategoryId(category.getId());
                tv.setTag(tag);

                // Clearing first matters because a recycled view still holds the rows of the
                // position it showed before.
                viewHolder.rowsContainer.removeAllViews();
                viewHolder.rowsContainer.addView(rowLayout);

                return v;
            } else {
                // Group rows show their header; getItem is given position - 1 because groups start
                // at row 1.
                viewHolder.headerLayout.setVisibility(View.VISIBLE);
                SonyAlbumGroupInfoBean bean = (SonyAlbumGroupInfoBean) getItem(position - 1);
                viewHolder.nameView.setText(bean.getName());

                List<SonyAlbumSubInfoBean> list = bean.getSubList();
                viewHolder.rowsContainer.removeAllViews();
                // A group with an empty sub list shows only its header, since the container was
                // just cleared.
                if (list.size() > 0) {
                    LinearLayout rowLayout = null;
                    for (int i = 0; i < list.size(); i ++) {
                        SonyAlbumSubInfoBean c = list.get(i);

                        AlbumItemTag tag = new AlbumItemTag();

                        View item = LayoutInflater.from(getActivity()).inflate(R.layout.view_left_label, null);
                        TextView tv = (TextView) item.findViewById(R.id.title);

                        tv.setText(c.getName());
                        tv.setGravity(Gravity.CENTER);

                        item.setLayoutParams(itemLayoutParams);

                        // A new row starts at every multiple of columnCount; with 3 columns, items
                        // 0, 3 and 6 open rows. The index passed to addView equals the row's
                        // current child count, so cells stay in list order.
                        if (i % columnCount == 0) {
                            rowLayout = new LinearLayout(mActivity);
                            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            rowLayout.addView(item, 0);
                        } else {
                            rowLayout.addView(item, i % columnCount);
                        }

                        // The name extra is the category name, a slash, then the sub name; the
                        // category id comes from the sub item's pid, not from the category bean.
                        tag.setName(category.getName() + "/" + c.getName());
                        tag.setAlbumSubId(c.getId());
                        tag.setCategoryId(c.getPid());
                        tv.setTag(tag);

                        tv.setText(c.getName());
                        tv.setOnClickListener(onClickListener);
                        tv.setVisibility(View.VISIBLE);

                        // A row joins the container once its last column is filled; a final row
                        // that fills up exactly takes this branch and gets no padding.
                        if (i % columnCount == columnCount - 1) {
                            viewHolder.rowsContainer.addView(rowLayout);
                        } else if (i == list.size() - 1) {
                            // Pad the last, incomplete row with invisible cells.
                            int emptyCount = columnCount - 1 - i % columnCount;

                            for (int j = 0; j < emptyCount; j++) {
                                View emptyItem = LayoutInflater.from(getActivity()).inflate(R.layout.view_left_label, null);

                                emptyItem.setLayoutParams(itemLayoutParams);

                                emptyItem.setVisibility(View.INVISIBLE);
                                rowLayout.addView(emptyItem);
                            }

                            viewHolder.rowsContainer.addView(rowLayout);
                        }

                    }
                }

                return v;
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Recomputed before the base call so the redraw it triggers lays out rows with the new
            // count.
            columnCount = calculateColumnCount();

            super.notifyDataSetChanged();
        }

        /**
         * Cached views of the outer group layout; the cells inside rowsContainer are not cached.
         */
        public class GroupViewHolder {
            public TextView nameView;
            public RelativeLayout headerLayout;
            public LinearLayout rowsContainer;
        }
    }
}
