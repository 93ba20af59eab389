/*
 * Shows the signed-in user's custom playlists as a paged list and lets the user create new ones.
 * Pages of 30 come from UserManager.getSongSheetList. Each page is cached in arrayMap under its
 * start offset, and the cache is flattened into infoList, which the adapter shows. Scrolling to
 * idle near the end fetches the next page. A sticky EventBus event with code 56, or a successful
 * create, reloads from offset 0. A row tap opens the track list, and the row's arrow opens an
 * option menu. The add button opens a dialog that filters the name and caps it at 20 characters
 * before submitting it.
 */
package com.zalvira.music.dingfang;

import app.event.BroadcastActions;

import app.dialog.CommonDialog;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.StringUtilities;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HiFiCustomPlaylistActivity extends BaseActivity implements View.OnClickListener {

    private ListView singerclassify_lv;

    private TextView navber_title;
    private ImageButton navbar_back;
    private MyListViewAdapter myListViewAdapter;

    private MOnItemClickListener mOnItemClickListener;

    private ProgressBar singerclassify_mBar;

    private ImageButton navbar_add;

    /**
     * Guards the scroll listener from starting another request. It is cleared in onRequestSuccess.
     */
    private boolean isLoading = false;
    /**
     * Sent as the count of each request, and also used as a scroll threshold and as the "full
     * page" size.
     */
    private int pageCount = 30;
    /**
     * Offset of the page being requested. The success callback reads it again to key the returned
     * page in arrayMap.
     */
    private int startPos = 0;
    /**
     * -1 means no page has arrived yet. A page of exactly pageCount items means more may exist. A
     * shorter page stops scroll-triggered loading until a refresh brings a full page.
     */
    private int lastResultCount = -1;

    /**
     * Insertion order keeps pages in request order when flattened. Requesting an offset already
     * present replaces that page instead of adding a duplicate.
     */
    private Map<Integer, JSONArray> arrayMap = new LinkedHashMap<>();
    /**
     * Flattened rows. Row binding, arrow clicks and item clicks all index this list by position.
     */
    private List<CustomPlaylistInfo> infoList = new ArrayList<>();

    private static final Logger logger = Logger.getLogger(HiFiCustomPlaylistActivity.class);
    private static final String TAG = logger.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before initListener, which attaches listeners to them and triggers the
        // first load that shows the progress bar.
        initView();
        initListener(getIntent());
        initBottom();
        //网络是否可用
        NetStatus.networkStatusOK(this);

        registerEventBus();
        setStatusBarHeight(findViewById(R.id.head_view));
    }

    @Override
    public void onDestroy() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
        }
        unregisterEventBus();
        super.onDestroy();
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Being sticky, an event posted before registration is still delivered when this activity
     * registers. Removing it afterwards stops it being delivered again to later registrations.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(BroadcastActions event) {
        switch (event.code) {
            // Only this code is handled; any other code is ignored.
            case 56:
                updateDatas();
                EventBus.getDefault().removeStickyEvent(event);
                break;
        }
    }

    private BottomPlayBar bottomPlayBar;
    RelativeLayout play_bar_layout;

    private int mOrientation;

    private void initBottom() {
        play_bar_layout = (RelativeLayout) findViewById(R.id.play_bar_layout);
        bottomPlayBar = new BottomPlayBar(this);
        play_bar_layout.addView(bottomPlayBar.getView());
        // Here the bar view is made visible but its container is hidden. Only
        // onConfigurationChanged can show the container again.
        if (Util.checkIsLanShow(this)) {
            bottomPlayBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    private void updatePlayBar(boolean isVisible) {
        if (play_bar_layout != null) {
            play_bar_layout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mOrientation starts at 0 and only picks up a real value on the first configuration
        // change. The container is shown in portrait and hidden otherwise.
        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation;
        }
        updatePlayBar(mOrientation == Configuration.ORIENTATION_PORTRAIT);
    }

    private void initListener(Intent intent) {
        mOnItemClickListener = new MOnItemClickListener();
        singerclassify_lv.setOnItemClickListener(mOnItemClickListener);
        //向下滑动加载数据
        singerclassify_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Paging runs only at idle, with no load in progress, and only if no page has
                    // arrived yet or the last page was full.
                    if (
                            !isLoading
                            &&
                            (
                                    lastResultCount == -1
                                    ||
                                    lastResultCount == pageCount
                            )
                    ) {
                        //最后一个可见项的位置
                        int lastposition = view.getLastVisiblePosition();
                        // With 60 rows the first test passes from position 30 and the second from
                        // 40, so the earlier threshold wins below 90 rows. With 30 rows the first
                        // threshold is 0, so any idle scroll fetches the next page.
                        if (
                                lastposition >= view.getCount() - pageCount
                                ||
                                lastposition >= view.getCount() * 2 / 3
                        ) {
                            requestDatasOnline(false);
                        }
                    }

                    //最后一个可见项的位置
                    int lastposition = view.getLastVisiblePosition();
                    // Shows the spinner only while a load is pending and the user is within the
                    // last two rows.
                    if (isLoading && lastposition >= (view.getCount() - 2)) {
                        singerclassify_mBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int visibleItemCount, int totalItemCount) {

            }
        });

        navbar_back.setOnClickListener(this);
        navber_title.setText("HiFi音乐歌单");
        navber_title.setGravity(Gravity.CENTER);

        // First load: a refresh from offset 0.
        updateDatas();
    }

    private void initView() {
        setContentView(R.layout.activity_hifisingerclassify);

        SlidingFinishFrameForLToRLayout slidingFinishFrameLayout = findViewById(R.id.container_sliding_finish_frame_layout);
        // Finishes the activity when the left-to-right sliding gesture completes.
        slidingFinishFrameLayout.setOnSlidingFinish(container -> {
            finish();
        });

        singerclassify_lv = (ListView) findViewById(R.id.singerclassify_lv);
        singerclassify_mBar = (ProgressBar) findViewById(R.id.singerclassify_mBar);
        SkinManager.getInstance().tintIndeterminateProgress(singerclassify_mBar);

        navber_title = (TextView) findViewById(R.id.navbar_title);
        navbar_back = (ImageButton) findViewById(R.id.navbar_back);
        navbar_add = (ImageButton) findViewById(R.id.navbar_add);
        SkinManager.getInstance().setSrc(navbar_add, R.drawable.d_navbar_button_add);
        navbar_add.setVisibility(View.VISIBLE);
        navbar_add.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        navbar_add.setContentDescription(getString(R.string.create_a_song));
        myListViewAdapter = new MyListViewAdapter();

        singerclassify_lv.setAdapter(myListViewAdapter);
        navbar_add.setOnClickListener(this);
    }

    private void updateDatas() {
        requestDatasOnline(true);
    }

    private void requestDatasOnline(boolean refresh) {
        // A refresh resets the offset and drops all cached pages, so the list is rebuilt from the
        // first page only. A next-page request uses the current row count as its offset; after one
        // full page that is 30.
        if (refresh) {
            startPos = 0;
            arrayMap.clear();
            singerclassify_mBar.setVisibility(View.VISIBLE);
        } else {
            startPos = infoList.size();
        }

        UserManager.getInstance().getSongSheetList(startPos, pageCount).call(new Callback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray response) {
                try {
                    // Recorded before parsing so the scroll rule sees this page's size.
                    lastResultCount = response.length();
                    arrayMap.put(startPos, response);

                    // The whole list is rebuilt from every cached page on each success, so the
                    // adapter always gets the complete set in offset order.
                    infoList.clear();
                    JSONArray array;
                    JSONObject itemObject;
                    for (Map.Entry<Integer, JSONArray> item : arrayMap.entrySet()) {
                        array = item.getValue();
                        for (int i = 0; i < array.length(); i++) {
                            itemObject = array.getJSONObject(i);
                            CustomPlaylistInfo rankingInfo = new CustomPlaylistInfo(itemObject);
                            infoList.add(rankingInfo);
                        }
                    }
                } catch (JSONException e) {
                    // A parse error stops the loop part-way. Rows parsed so far are kept and still
                    // passed to the adapter.
                    HibyMusicSdk.printStackTrace(e);
                }

                onRequestSuccess(infoList);
            }

            @Override
            public void onError(Throwable t) {
                // Only the spinner is hidden; the list, the cache and lastResultCount keep their
                // old values.
                singerclassify_mBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Strips filtered characters, truncates to maxLength, and writes back only when the result
     * differs. Because setText fires the text watcher again, the equality check is what ends the
     * recursion. The caret goes to selection end minus one, clamped to maxLength and to the new
     * length. For example, typing "!" after "abc" gives "abc!" with selection end 4, which becomes
     * "abc" with the caret at 3.
     */
    public static void onEditTextTextChangeInCreatePlaylist(EditText editText, int maxLength) {
        final String text = editText.getText().toString();
        String tempText = stringFilterInCreatePlaylist(text);

        if (tempText.length() > maxLength) {
            tempText = tempText.substring(0, maxLength);
        }

        if (!text.equals(tempText)) {
            int selectionStart = editText.getSelectionEnd();

            selectionStart = selectionStart - 1;
            if (selectionStart > maxLength) {
                selectionStart = maxLength;
            }

            if (selectionStart > tempText.length()) {
                selectionStart = tempText.length();
            }

            editText.setText(tempText);
            editText.setSelection(selectionStart);
        }
    }

    /**
     * Every character in the bracket class is removed, covering both ASCII and full-width
     * punctuation. The pattern is compiled again on each call. An input with no such characters
     * comes back with the same content.
     */
    public static String stringFilterInCreatePlaylist(String str) throws PatternSyntaxException {
        String regEx = "[`~!$%^&*()+=|{}':;',\\[\\].<>/?~！#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    private void onRequestSuccess(List<CustomPlaylistInfo> singerList) {
        // The adapter copies the list, so clearing infoList later leaves the adapter's contents
        // untouched until the next setData.
        myListViewAdapter.setData(singerList);
        singerclassify_lv.setVisibility(View.VISIBLE);
        singerclassify_mBar.setVisibility(View.GONE);
        isLoading = false;
    }

    private void onRequestFailed() {
        singerclassify_lv.setVisibility(View.VISIBLE);
        singerclassify_mBar.setVisibility(View.GONE);
        isLoading = false;
    }

    private void downLoadImage(String imageUrl, ImageView imageview) {
        // Glide ties the load to this activity's lifecycle and shows the default album image until
        // the URL loads.
        Glide.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.hifi_album_default_bg)
                .into(imageview);
    }

    public class MyListViewAdapter extends BaseAdapter implements View.OnClickListener {

        private List<CustomPlaylistInfo> albumList = new ArrayList<>();

        /**
         * Copies the elements rather than keeping the caller's list, then redraws the ListView.
         */
        private void setData(List<CustomPlaylistInfo> singerInfoList) {
            this.albumList.clear();
            this.albumList.addAll(singerInfoList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return albumList == null ? 0 : albumList.size();
        }

        @Override
        public Object getItem(int position) {
            return albumList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids passed to item clicks do not identify playlists.
            return 0;
        }

        @Override
        public View getView(final int position, View converView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates only when no recycled view is given; otherwise it reuses the holder stored
            // in the view's tag.
            if (converView == null) {
                converView = LayoutInflater.from(HiFiCustomPlaylistActivity.this).inflate(R.layout.item_hifisinger_classify, null);
                holder = new ViewHolder();
                holder.singerclassify_title_iv = (ImageView) converView.findViewById(R.id.singerclassify_title_iv);
                holder.singerclassify_name_tv = (TextView) converView.findViewById(R.id.singerclassify_name_tv);
                holder.singerclassify_title_tv = (TextView) converView.findViewById(R.id.singerclassify_title_tv);
                holder.singerclassify_arrow = (ImageView) converView.findViewById(R.id.singerclassify_arrow);
                holder.container_songformat = (LinearLayout) converView.findViewById(R.id.container_songformat);
                converView.setTag(holder);
            } else {
                holder = (ViewHolder) converView.getTag();
            }

            // Row data comes from the activity's infoList at the same position.
            CustomPlaylistInfo info = infoList.get(position);

            downLoadImage(info.imgurl(), holder.singerclassify_title_iv);
            // The position tag is reset on every bind because recycled rows would otherwise carry
            // a stale position into onClick.
            holder.singerclassify_arrow.setOnClickListener(this);
            holder.singerclassify_arrow.setTag(position);

            holder.singerclassify_name_tv.setText(info.name());
            holder.singerclassify_title_tv.setText(info.count() + "首歌曲");

            return converView;
        }

        @Override
        public void onClick(View v) {
            // Reads the position stored by getView to find the playlist whose menu is opened.
            int position = (int) v.getTag();
            CustomPlaylistInfo info = infoList.get(position);
            DingFanOptionMenuUtil.showOptionMenuForCustomPlaylist(HiFiCustomPlaylistActivity.this, info);
        }


        public class ViewHolder {
            ImageView singerclassify_title_iv;
            TextView singerclassify_name_tv;
            TextView singerclassify_title_tv;
            ImageView singerclassify_arrow;
            LinearLayout container_songformat;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of whichever navbar button was clicked.
        switch (v.getId()) {
            case R.id.navbar_back:
                finish();
                break;
            case R.id.navbar_add:
                showCreatePlaylistDialog();
                break;
        }
    }

    public void showCreatePlaylistDialog() {
        Context context = HiFiCustomPlaylistActivity.this;
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, 96);
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.music_sleep_dialog);

        EditText editText = (EditText) dialog.getCustomView().findViewById(R.id.music_sleep_time);
        initContentUI(context, dialog, editText);

        // Asks for the keyboard to be visible whenever the dialog window gains focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        dialog.show();
        // The 500 ms delay lets the shown dialog's window take focus before focus and the keyboard
        // are requested.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            showKeyboard(editText);
        }, 500);
    }

    private static void showKeyboard(EditText editText) {
        if (editText != null) {
            // Makes the field focusable in both modes before requestFocus, so the focus request
            // and showSoftInput can take effect.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }

    private void initContentUI(Context context, CommonDialog dialog, EditText editText) {
        editText.setHint(NameString.getResoucesString(context, R.string.song_list_name));
        TextView tv_CurrentCount = dialog.getCustomView().findViewById(R.id.tv_CurrentCount);
        TextView tv_TotalCount = dialog.getCustomView().findViewById(R.id.tv_TotalCount);

        // Maximum name length. It is shown as the total, applied by the filter, and used as the
        // toast threshold.
        int len = 20;

        String temp_tv_TotalCount = len + "";
        tv_TotalCount.setText(temp_tv_TotalCount);
        dialog.titleView.setText(context.getResources().getString(R.string.create_a_song));
        View positiveButton = dialog.secondText;
        View negativeButton = dialog.firstText;

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The filter may call setText, which re-enters this watcher. The counter is set
                // afterwards, so it shows the filtered length.
                onEditTextTextChangeInCreatePlaylist(editText, len);

                tv_CurrentCount.setText(editText.getText().length() + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String toString = editable.toString();
                int maxLen = len;
                // Uses >=, so reaching exactly 20 characters also shows the over-limit toast.
                if (toString.length() >= maxLen) {
                    ToastTool.showToast(context, R.string.input_over_toast);
                }
            }
        });

        // secondText only cancels; firstText submits the name.
        positiveButton.setOnClickListener((v) -> dialog.cancel());
        negativeButton.setOnClickListener((v) -> {
            String songSheetName = editText.getText().toString();
            // An empty name is rejected with a toast that reuses the hint string.
            if (TextUtils.isEmpty(songSheetName)) {
                ToastTool.showToast(context, context.getResources().getString(R.string.song_list_name));
                return;
            }

            if (StringUtilities.containsEmoji(songSheetName)) {
                ToastTool.showToast(context, context.getResources().getString(R.string.not_support_emoji));
                return;
            }

            UserManager.getInstance().addSongSheet(songSheetName).call(new Callback<String>() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject responseObj = new JSONObject(response);

                        // On a true resultCode it shows the server message and reloads from offset
                        // 0. The dialog is dismissed whatever the code, but a JSON parse error
                        // skips the dismiss and leaves it open.
                        if (responseObj.getBoolean("resultCode")) {
                            String resultmsg = responseObj.getString("resultmsg");
                            ToastTool.setToast(context, resultmsg);
                            //成功更新列表数据
                            requestDatasOnline(true);
                        }

                        dialog.dismiss();
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // A failed request closes the dialog without any message.
                    dialog.dismiss();
                }
            });
        });
    }

    private void startPlaylistForTrackListActivity(CustomPlaylistInfo info) {
        // Passes the playlist id and name as the extras "contentid" and "playlistname".
        Intent intent = new Intent(this, OnlineCustomTrackListActivity.class);
        intent.putExtra("contentid", info.playlistId());
        intent.putExtra("playlistname", info.name());
        startActivity(intent);
    }

    public class MOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // When checkExtraClick returns true the tap is dropped and nothing opens.
            if (com.zalvira.music.sydavik.utils.Util.checkExtraClick()) {
                return;
            }
            //点击跳转到下一页面
            startPlaylistForTrackListActivity(infoList.get(position));
        }
    }
}
