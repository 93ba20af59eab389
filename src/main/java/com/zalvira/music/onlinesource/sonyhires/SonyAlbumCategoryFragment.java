/*
 * Shows one album category as a scrolling list of tappable text cells and opens an album list
 * activity for the cell the user taps. The category bean set through setCategory is handed to
 * GroupAdapter once, in initAdapter during onCreateView. The adapter draws an extra first row
 * holding an entry for the whole category, then one titled row per group, with that group's
 * sub-entries laid out as a grid. Each tappable cell carries a ClickTag, and ItemClickListener
 * passes it to openAlbumList, which copies its fields into the Intent extras. The grid's column
 * count comes from the display width and is recomputed each time the adapter is notified.
 */
package com.zalvira.music.onlinesource.sonyhires;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumCategoryBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumGroupInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumSubInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.ui.fragment.BaseFragment;

import app.media.NetworkUtil;
import com.zalvira.music.tools.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class SonyAlbumCategoryFragment extends BaseFragment {

    public ListView  listView;
    public TextView  refreshText;
    public RelativeLayout netFailLayout;
    public RelativeLayout homeLayout;
    public ProgressBar progressBar;
    public TextView  netFailText;
    public TextView  detailsText;
    public TextView  netRefreshText;

    public View rootView;

    public boolean isDataLoaded =false;

    /**
     * Read when initAdapter copies the groups and again on every getView for the header label and
     * sub names. Setting it after onCreateView changes those labels, but not the group list
     * already copied into the adapter.
     */
    public SonyAlbumCategoryBean category;

    public void setCategory(SonyAlbumCategoryBean category) {
        this.category = category;
    }

    /**
     * Copies the category's groups into a fresh adapter, so setCategory must run before
     * onCreateView for any groups to appear. Taps are handled by listeners on the individual
     * cells, which is why the list itself gets no item click listener.
     */
    private void initAdapter(){
        adapter =new GroupAdapter();
        if(category!=null){
            adapter.setGroups(category.getGroupList());
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(null);
    }

    /**
     * Binds the layout's views first and builds the adapter last, because initAdapter uses
     * listView.
     */
    private void initView(View rootView) {
        listView =(ListView) rootView.findViewById(R.id.online_homepage_lv);
        netFailLayout =(RelativeLayout) rootView.findViewById(R.id.online_homepage_netfail_rl);
        refreshText= (TextView) rootView.findViewById(R.id.online_homepage_refresh_tv);
        progressBar=(ProgressBar) rootView.findViewById(R.id.onine_homepage_mBar);
        netFailText=(TextView) rootView.findViewById(R.id.online_homepage_netfail_tv);
        detailsText=(TextView) rootView.findViewById(R.id.online_homepage_details_tv);
        netRefreshText=(TextView) rootView.findViewById(R.id.online_homepage_netrefresh_tv);
        homeLayout =(RelativeLayout) rootView.findViewById(R.id.online_homepage_rl);
        //默认显示
        homeLayout.setVisibility(View.VISIBLE);
        netFailLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        initAdapter();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.sony_online_category_fragment,container,false);
        initView(rootView);
        return rootView;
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
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The tag is cast without a check, so every view whose click reaches here must carry a
     * ClickTag. For the whole-category entry albumSubId was never set, so that extra is put as
     * null.
     */
    private void openAlbumList(Object viewTag) {
        ClickTag tag = (ClickTag)viewTag;
        Intent intent = new Intent(getActivity(), SonyAlbumListActivity.class);
        intent.putExtra("albumSubId", tag.getAlbumSubId());
        intent.putExtra("categoryId", tag.getCategoryId());
        intent.putExtra("name", tag.getName());
        startActivity(intent);
    }


    /**
     * Holds the values one tappable cell sends to the album list activity. getView creates one per
     * cell and stores it as that TextView's tag.
     */
    class ClickTag {
        public String name;
        public String albumSubId;
        public String categoryId;




        public String getName() {
            return name;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getAlbumSubId() {
            return albumSubId;
        }

        public void setName(String name2) {
            this.name = name2;
        }

        public void setCategoryId(String id) {
            this.categoryId = id;
        }

        public void setAlbumSubId(String albumSubId1) {
            this.albumSubId = albumSubId1;
        }
    }


    public GroupAdapter adapter;

    class GroupAdapter extends BaseAdapter{

        /**
         * setGroups copies the elements into this list, so replacing or changing the bean's list
         * afterwards has no effect until setGroups runs again.
         */
        public List<SonyAlbumGroupInfoBean> groups =new ArrayList<>();
        /**
         * Cells per grid row. It starts at 3 and is overwritten with getColumnCount on every
         * notify.
         */
        public int columns =3;
        /**
         * Shared by every cell. Width wraps the content, and weight 1 splits the row's spare width
         * evenly, so invisible placeholders keep the visible cells of a partial row in the same
         * slots as in a full row.
         */
        public LinearLayout.LayoutParams itemParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

        public GroupAdapter() {


        }

        /**
         * The list is cleared first, so a null argument leaves the adapter empty. Only a non-null
         * list triggers a notify, and with it a column recount.
         */
        public void setGroups(List<SonyAlbumGroupInfoBean> groups) {
            this.groups.clear();

            if (groups !=null) {
                this.groups.addAll(groups);
                notifyDataSetChanged();
            }
        }

        @Override
        public void notifyDataSetChanged() {
            columns = getColumnCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (groups == null) {
                return 0;
            }else {
                return groups.size()+1;
            }
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder;
            if (convertView ==null) {

                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.sony_online_album_category_lv_item, null);
                groupViewHolder =new GroupViewHolder();

                groupViewHolder.titleText=(TextView)convertView.findViewById(R.id.rank_lv_item_titletv);
                groupViewHolder.tracksLayout=(LinearLayout) convertView.findViewById(R.id.rank_track_list_view);
                groupViewHolder.titleLayout=(RelativeLayout) convertView.findViewById(R.id.online_homepage_lv_item_title_rl);


                convertView.setTag(groupViewHolder);
            }else {
                groupViewHolder =(GroupViewHolder) convertView.getTag();
            }

            ItemClickListener listener = new  ItemClickListener();

            if (category == null) {
                return  convertView;
            }
            // Header row: the group title is hidden. The whole-category cell sits in the first of
            // three equal-weight slots, and two invisible cells fill the others, so it takes about
            // a third of the row whatever columns is.
            if(position==0){
                groupViewHolder.titleLayout.setVisibility(View.GONE);

                LinearLayout layoutRow = new LinearLayout(getActivityForLayout(SonyAlbumCategoryFragment.this));
                layoutRow.setOrientation(LinearLayout.HORIZONTAL);

                View textCategory =LayoutInflater.from(getActivity()).inflate(R.layout.textview_sony_category, null);

                textCategory.setLayoutParams(itemParams);
                TextView textName = (TextView)textCategory.findViewById(R.id.text_category);
                layoutRow.addView(textCategory,0);

                textCategory =LayoutInflater.from(getActivity()).inflate(R.layout.textview_sony_category, null);

                textCategory.setLayoutParams(itemParams);

                textCategory.setVisibility(View.INVISIBLE);
                layoutRow.addView(textCategory,1);

                textCategory =LayoutInflater.from(getActivity()).inflate(R.layout.textview_sony_category, null);

                textCategory.setLayoutParams(itemParams);

                textCategory.setVisibility(View.INVISIBLE);
                layoutRow.addView(textCategory,2);

                ClickTag tag = new ClickTag();
                // The label is a fixed prefix plus the category name. The tag gets the category's
                // id but no albumSubId.
                String allName = "全部" + category.getName();
                textName.setText(allName);
                textName.setOnClickListener(listener);
                tag.setName(allName);
                tag.setCategoryId(category.getId());
                textName.setTag(tag);

                groupViewHolder.tracksLayout.removeAllViews();
                groupViewHolder.tracksLayout.addView(layoutRow);
                return convertView;

            }else {

                groupViewHolder.titleLayout.setVisibility(View.VISIBLE);

            }

            // The index is shifted by one because position 0 is the header row.
            SonyAlbumGroupInfoBean group =(SonyAlbumGroupInfoBean) getItem(position -1);
            groupViewHolder.titleText.setText(group.getName());
            List<SonyAlbumSubInfoBean> subs = group.getSubList();
            groupViewHolder.tracksLayout.removeAllViews();

            // Cells flow into rows of columns cells each. Trace with columns 3 and 5 subs: i=0
            // opens row one, and i=2 (2%3==2) attaches it. i=3 opens row two; i=4 is the last sub
            // with 4%3=1, so 3-1-1=1 placeholder is added and row two is attached. An empty sub
            // list leaves the group with only its title.
            if (subs.size() > 0) {
                LinearLayout linearLayout =null;
                for (int i = 0; i < subs.size(); i++) {
                    SonyAlbumSubInfoBean sub = subs.get(i);
                    ClickTag tag =new ClickTag();

                    View textView =LayoutInflater.from(getActivity()).inflate(R.layout.textview_sony_category, null);

                    TextView textName = (TextView)textView.findViewById(R.id.text_category);
                    textName.setText(sub.getName());
                    textName.setGravity(Gravity.CENTER);
                    textView.setLayoutParams(itemParams);
                    
                    if (i% columns==0) {
                        linearLayout =new LinearLayout(getActivityForRow(SonyAlbumCategoryFragment.this));
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        linearLayout.addView(textView,0);

                    }else {
                        // Here i%columns equals the row's current child count, because cells are
                        // added in order starting from slot 0.
                        linearLayout.addView(textView,i%columns);
                    }
                    // Sub cells send "category/sub" as the name and the sub's pid, rather than the
                    // category id, as categoryId.
                    tag.setName(category.getName()+"/"+sub.getName());
                    tag.setAlbumSubId(sub.getId());
                    tag.setCategoryId(sub.getPid());
                    textName.setTag(tag);
                    textName.setText(sub.getName());
                    textName.setOnClickListener(listener);
                    textName.setVisibility(View.VISIBLE);
                    // A full row is attached when its last slot is filled. A partial row is
                    // attached only after padding, when i is the final sub.
                    if (i% columns==columns-1) {
                        groupViewHolder.tracksLayout.addView(linearLayout);
                    }else {
                        if (i== subs.size() -1) {
                            // fill the last row with invisible placeholders
                            int emptyCount=columns-1-i%columns;
                            for (int j =0; j < emptyCount; j++) {
                                View emptyItem =LayoutInflater.from(getActivity()).inflate(R.layout.textview_sony_category, null);
                                emptyItem.setLayoutParams(itemParams);
                                emptyItem.setVisibility(View.INVISIBLE);
                                linearLayout.addView(emptyItem);
                            }
                            groupViewHolder.tracksLayout.addView(linearLayout);
                        }
                    }
                }
            }

            return convertView;
        }

        class GroupViewHolder {
            public TextView titleText;
            public LinearLayout tracksLayout;
            public RelativeLayout titleLayout;

        }
    }

    /**
     * These static helpers take the fragment explicitly and call or return its members; the inner
     * adapter and listener reach openAlbumList and the activity through them.
     */
    public static void openAlbumListFromFragment(SonyAlbumCategoryFragment auto,Object object) {
        auto.openAlbumList(object);
    }

    /**
     * Returns BaseFragment's mActivity field rather than calling getActivity().
     */
    public static Activity getActivityForLayout(SonyAlbumCategoryFragment auto) {
        return auto.mActivity;
    }
    public static Activity getActivityForRow(SonyAlbumCategoryFragment auto) {
        return auto.mActivity;
    }

    public static int getColumnCountOf(SonyAlbumCategoryFragment auto) {
        return auto.getColumnCount();
    }

    public static SonyAlbumCategoryBean getCategoryOf(SonyAlbumCategoryFragment auto) {
        return auto.category;

    }
    private void openTrackList(SonyChannelResourceBean channel) {
        Intent intent = new Intent(getActivity(), SonyTrackListForAlbumActivity.class);
        intent.putExtra("id", channel.getId());
        intent.putExtra("icon", channel.getIcon());
        intent.putExtra("resourceType", channel.getResourceType());

        startActivity(intent);
    }
    /**
     * The width is divided by 450 with integer division and floored at 3. For example, width 1080
     * gives 2, which is raised to 3, and width 1920 gives 4. It calls getActivity(), so it needs
     * the fragment to be attached.
     */
    private int getColumnCount() {
        WindowManager wm =(WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width =wm.getDefaultDisplay().getWidth();
        int columnCount = width / 450;
        if (columnCount < 3) {
            columnCount =3;
        }
        return columnCount;

    }

    /**
     * Hides the list and progress bar and shows the failure layout with the connection-error
     * strings. showList reverses only the visibility of the list and the failure layout.
     */
    private void showNetError() {
        listView.setVisibility(View.GONE);
        netFailLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        netFailText.setText(getString(R.string.net_notconnect));
        detailsText.setText(getString(R.string.net_notconnect_details));
        netRefreshText.setText(getString(R.string.click_frush));
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
        netFailLayout.setVisibility(View.GONE);
    }

    /**
     * Each cell tap checks connectivity first. Without a network, only a toast is shown and
     * nothing is opened.
     */
    class ItemClickListener extends OnMultiClickListener {

        @Override
        public void onMultiClick(View v) {
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                ToastTool.show(getActivity(), R.string.check_netword);
                return;
            }

            openAlbumListFromFragment(SonyAlbumCategoryFragment.this,v.getTag());

        }
    }

}
