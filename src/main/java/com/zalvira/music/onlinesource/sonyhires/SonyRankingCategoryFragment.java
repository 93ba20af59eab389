/*
 * Shows one ranking's categories as a list, and each row lists that category's tracks. The ranking
 * comes from setRankingInfo before the view is built. While the fragment is started, any sticky
 * RankingListEvent whose entry has the same id replaces it and refreshes the rows. Tapping a row
 * opens SonyRankingTrackListActivity for that category, but only when a network is available.
 * CategoryAdapter and its nested ViewHolder2 read rankingInfo and the fragment's context, so both
 * depend on the fragment's state.
 */
package com.zalvira.music.onlinesource.sonyhires;

import app.media.NetworkUtil;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ToastUtil;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyRankingCategoryBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyRankingInfoBean;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>索尼热播二级列表Fragment</p>
 */
public class SonyRankingCategoryFragment  extends BaseLoadingFragment {
    public static final String TAG = "SonyRankingCategoryFrag";
    public boolean loaded;
    public RelativeLayout contentLayout;
    public ListView listView;
    public RelativeLayout emptyLayout;
    public TextView titleText;
    public ProgressBar progressBar;
    public TextView messageText;
    public TextView detailText;
    public TextView actionText;
    public View rootView;
    /**
     * The ranking being shown. Its id is matched against incoming events, its name fills every
     * row's heading, and its category list is indexed by click position. getView and
     * openRankingTrackList dereference it without a null check.
     */
    public SonyRankingInfoBean rankingInfo;
    /**
     * Created in initView, so it is null before onCreateView; updateCategories does nothing until
     * then.
     */
    public CategoryAdapter adapter;

    public SonyRankingCategoryFragment() {
        this.loaded = false;
    }

    /**
     * Swaps the list for the empty panel, hides its spinner and fills in the no-tracks title,
     * summary and try-again label.
     */
    private void showEmptyState() {
        this.listView.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        this.messageText.setText(getString(R.string.library_tracks_no_tracks_title));
        this.detailText.setText(getString(R.string.library_tracks_no_tracks_summary));
        this.actionText.setText(getString(R.string.common_try_again));
    }

    private void hideEmptyState() {
        this.listView.setVisibility(View.VISIBLE);
        this.emptyLayout.setVisibility(View.GONE);
    }

    /**
     * onEvent has already stored the new ranking before calling this, so a skipped refresh while
     * the adapter is null loses no data for initAdapter.
     */
    private void updateCategories(List<SonyRankingCategoryBean> categorys) {
        if (this.adapter != null) {
            this.adapter.replaceData(categorys);
            this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Glide is bound to the host activity, and the placeholder drawable shows until the icon
     * loads.
     */
    private void downLoadImage(String iconUrl, ImageView rankingIcon) {
        Glide.with(getActivity()).load(iconUrl).placeholder(R.drawable.ic_save_original_24dp).into(rankingIcon);
    }

    /**
     * Initial rows come from rankingInfo only when setRankingInfo ran before the view was created;
     * otherwise the list stays empty until a matching RankingListEvent arrives.
     */
    private void initAdapter() {
        this.adapter = new CategoryAdapter();
        if (rankingInfo != null) {
            adapter.replaceData(rankingInfo.getCategoryList());
        }
        this.listView.setAdapter(adapter);

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click is dropped whenever Util.checkExtraClick returns true.
                if (Util.checkExtraClick()) return;
                openRankingTrackList(position);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        // Visibility is reset so the list shows and the empty panel and spinner are hidden. The
        // adapter is created last, after listView is bound.
        this.listView = (ListView) view.findViewById(R.id.list_view);
        this.emptyLayout = (RelativeLayout) view.findViewById(R.id.item_empty);
        this.titleText = (TextView) view.findViewById(R.id.text_view_title);
        this.progressBar = (ProgressBar) view.findViewById(R.id.item_progress_bar);
        this.messageText = (TextView) view.findViewById(R.id.text_view_message);
        this.detailText = (TextView) view.findViewById(R.id.text_view_detail);
        this.actionText = (TextView) view.findViewById(R.id.text_view_action);
        this.contentLayout = (RelativeLayout) view.findViewById(R.id.ll_content);
        this.contentLayout.setVisibility(View.VISIBLE);
        this.emptyLayout.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
        initAdapter();
    }

    private void registerEventBus() {
        // EventBus throws if a subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        // The check keeps a stop without a matching start from failing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//解注册EventBus
        }
    }

    /**
     * Must be called before the fragment's view is used, since rows and clicks read this ranking
     * directly.
     */
    public void setRankingInfo(SonyRankingInfoBean rankingInfo) {
        this.rankingInfo = rankingInfo;
    }

    /**
     * The position indexes rankingInfo's category list, which matches the adapter rows only while
     * the adapter was last filled from that same list. For example, category "Pop" in ranking
     * "Weekly" gives the title "Pop单曲热播Weekly".
     */
    public final void openRankingTrackList(int position) {
        boolean isNetAvalible = NetworkUtil.isNetworkAvailable(getAttachedContext());
        if (isNetAvalible) {
            Intent intent = new Intent(getAttachedContext(), SonyRankingTrackListActivity.class);
            intent.putExtra("rankingTypeId", rankingInfo.getId());
            intent.putExtra("categoryId", rankingInfo.getCategoryList().get(position).getId());
            intent.putExtra("name", rankingInfo.getCategoryList().get(position).getName() + "单曲热播" + rankingInfo.getName());
            startActivity(intent);
        } else {
            // 请检查网络
            ToastUtil.showToast(getAttachedContext(), R.string.check_net_work);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_sonyhires_ranking_category, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Being sticky, the last posted event is delivered again at registration in onStart, after
     * onCreateView has built the adapter. MAIN delivery keeps adapter updates on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(SonyRankingCategoryActivity.RankingListEvent event) {
        List<SonyRankingInfoBean> rankingInfoList = event.getRankings();
        // Every entry whose id equals the current ranking's id replaces it, and the last match
        // wins. For example, with current id "7" and event ids "3","7", the second entry's
        // categories are shown. If rankingInfo is null, the event is ignored.
        for (int i = 0; i < rankingInfoList.size(); i++) {
            SonyRankingInfoBean scrollingBean = rankingInfoList.get(i);
            if (rankingInfo != null && scrollingBean.getId().equals(rankingInfo.getId())) {
                rankingInfo = scrollingBean;
                updateCategories(rankingInfo.getCategoryList());
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        // Events are handled only between onStart and onStop; a sticky event posted while stopped
        // arrives on the next start.
        super.onStart();
        this.registerEventBus();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.unregisterEventBus();
    }


    public class CategoryAdapter extends BaseAdapter {
        /**
         * The adapter's own list, refilled in place by replaceData so the ListView keeps the same
         * backing list.
         */
        public List<SonyRankingCategoryBean> categories = new ArrayList();

        public CategoryAdapter() {
        }

        /**
         * Clears and copies the given categories, so later changes to the caller's list do not
         * change the rows, then notifies the list itself.
         */
        public final void replaceData(List<SonyRankingCategoryBean> categoryList) {
            this.categories.clear();
            this.categories.addAll(categoryList);
            this.notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return this.categories == null ? 0 : this.categories.size();
        }

        @Override
        public Object getItem(int i) {
            return this.categories.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Items all report id 0; the click handler works from position instead.
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ViewHolder2 caches a row's views in its tag, so findViewById runs only when a row is
            // first inflated.
            final SonyRankingCategoryBean category = (SonyRankingCategoryBean) getItem(position);
            ViewHolder2 holder;
            if (convertView == null) {
                // Inflated without a parent, so the root layout params from the XML are not
                // applied.
                convertView = LayoutInflater.from(getAttachedContext()).inflate(R.layout.item_ranking_category, null);
                holder = new ViewHolder2();
                holder.titleView = (TextView) convertView.findViewById(R.id.text_view_title_category);
                holder.tracksContainer = (FrameLayout) convertView.findViewById(R.id.tracks_container);
                holder.rankingNameView = (TextView) convertView.findViewById(R.id.text_view_hot_playing_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            holder.titleView.setText(category.getName());
            // Every row shows the same ranking name, taken from the fragment rather than from the
            // category.
            holder.rankingNameView.setText(rankingInfo.getName());
            List<SonyAudioInfoBean> trackList = category.getTrackList();
            // The track rows are rebuilt on each bind; the tag holds the rows currently shown
            holder.tracksContainer.removeAllViews();
            holder.tracksContainer.setTag(null);
            // A category with no tracks leaves the container empty, with no "more" row.
            if (trackList.size() > 0 && ((LinearLayout) holder.tracksContainer.getTag()) == null) {
                LinearLayout trackListView = new LinearLayout(mActivity);
                trackListView.setOrientation(LinearLayout.VERTICAL);
                for (int i = 0; i < trackList.size(); i++) {
                    SonyAudioInfoBean item = trackList.get(i);
                    View trackItemView = createTrackView(item,i);
                    trackListView.addView(trackItemView);
                }
                // The "more" row is appended after the tracks, as the last child of the vertical
                // list.
                View moreTrackItemView = LayoutInflater.from(getAttachedContext()).inflate(R.layout.item_ranking_category_more, null);
                trackListView.addView(moreTrackItemView);
                holder.tracksContainer.setTag(trackListView);
                holder.tracksContainer.addView(trackListView);
            }
            return convertView;
        }

        /**
         * Inflates a fresh row for one track, so nothing here is recycled between binds. The
         * position is zero-based and is shown two-digit, one-based: 0 becomes "01" and 9 becomes
         * "10".
         */
        public final View createTrackView(SonyAudioInfoBean audioInfoBean, int position) {

            View trackItemView = LayoutInflater.from(getAttachedContext()).inflate(R.layout.ranking_fragment_track_list_item, null);
            TextView title = (TextView) trackItemView.findViewById(R.id.text_view_time);
            TextView text = (TextView) trackItemView.findViewById(R.id.text_view_2);
            ImageView iconView = (ImageView) trackItemView.findViewById(R.id.image_view);
            TextView viewIndex = (TextView) trackItemView.findViewById(R.id.ranking_order);
            viewIndex.setText(String.format("%02d",position+1));
            title.setText(audioInfoBean.getName());
            // The title is made non-focusable and disabled.
            title.setFocusable(false);
            title.setEnabled(false);
            String artist = audioInfoBean.getArtist();
            // An artist that is empty or the literal text "null" hides the artist line instead of
            // showing it.
            if (TextUtils.isEmpty(artist) || artist.equals("null")) {
                text.setVisibility(View.GONE);
            } else {
                text.setText(artist);
            }

            downLoadImage(audioInfoBean.getIcon(),iconView);

            return trackItemView;
        }

        /**
         * Holds a category row's heading, ranking-name label and the frame that receives the
         * generated track list.
         */
        public class ViewHolder2 {
            public TextView titleView;
            public TextView rankingNameView;
            public FrameLayout tracksContainer;
        }
    }

}
