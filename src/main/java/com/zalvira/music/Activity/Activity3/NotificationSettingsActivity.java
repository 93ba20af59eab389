/*
 * Lets the user pick the style of the playback notification from a list and stores the choice as
 * an index in shared preferences under NameString.NOTIFICATION_SET. onCreate fills OptionsAdapter
 * from getOptions, whose order defines what each stored index means. ItemClickListener writes the
 * tapped position, redraws the list and posts a PlayBarEvent so the notification side can react.
 * OptionsAdapter marks the selected row by comparing each position with loadSavedOption, so the
 * check mark follows the stored value rather than any adapter state. On API 33 and above some
 * choices also trigger a notification permission check.
 */
package com.zalvira.music.Activity.Activity3;

import playbar.PlayBarNotifier;
import playbar.PlayBarEvent;

import io.reactivex.disposables.Disposable;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.ui.widgets.UserInfoItem3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NotificationSettingsActivity extends BaseActivity {

    public ListView listView;
    public OptionsAdapter adapter;
    public UserInfoItem3 userInfoItem;

    public Disposable disposable;
    public Dialog dialog;

    /**
     * When nothing is stored, the default is index 3 (the fourth option) if
     * Util.isAndroidONotification() returns true, else index 0 (the first option).
     */
    private int loadSavedOption() {
        ShareprefenceTool instance = ShareprefenceTool.getInstance();
        int uriGet = instance.getIntShareprefence(NameString.NOTIFICATION_SET, this, Util.isAndroidONotification() ? 3 : 0);
        return uriGet;
    }

    /**
     * Index order here must match the stored integers; the fourth option exists only on API 26 and
     * later, so a stored 3 has no row on older devices and no row is checked.
     */
    private List<String> getOptions() {
        List<String> optionsList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            optionsList = Arrays.asList(getString(R.string.notification_type_default),
                    getString(R.string.notification_type_mini_player),
                    getString(R.string.notification_type_media_control),
                    getString(R.string.notification_type_immersion));
        } else {
            optionsList = Arrays.asList(getString(R.string.notification_type_default),
                    getString(R.string.notification_type_mini_player),
                    getString(R.string.notification_type_media_control));
        }
        return optionsList;
    }

    /**
     * Static launcher that starts this screen from the given context with a plain explicit intent.
     */
    public static void start(Context activity) {
        Intent intent = new Intent(activity, NotificationSettingsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_playing_theme);

        SlidingFinishFrameForLToRLayout slidingFinishLinearLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.id_parent);
        // Sliding the layout closes the screen the same way the back button does.
        slidingFinishLinearLayout.setOnSlidingFinish(finished -> finish());
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.system_nav_bar_choose_set));

        ImageButton backButton = (ImageButton) findViewById(R.id.ib_back);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.talk_back));
        backButton.setOnClickListener(v -> {
            finish();
        });
        userInfoItem = findViewById(R.id.id_music_theme_user_info);
        userInfoItem.setVisibility(View.GONE);
        listView = findViewById(R.id.listview);
        listView.setDivider(null);
        adapter = new OptionsAdapter(this);
        adapter.setItems(getOptions());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());
        // On TV builds the title is made non-focusable and the back button is passed to
        // setFoucsMove.
        if (Util.checkAppIsProductTV()) {
            tvTitle.setFocusable(false);
            setFoucsMove(backButton, 0);
        }
        final View topLinear = findViewById(R.id.id_header_fill);
        setStatusBarHeight(topLinear);
    }

    public class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            // The list position is stored directly as the option value, so reordering getOptions
            // changes the meaning of saved settings.
            ShareprefenceTool.getInstance().setIntSharedPreference(NameString.NOTIFICATION_SET, i, NotificationSettingsActivity.this);
            // Redrawing makes getView reread the preference, moving the check mark to the tapped
            // row.
            adapter.notifyDataSetChanged();
            // Posted after the preference is written, so receivers reading NOTIFICATION_SET see
            // the new value.
            EventBus.getDefault().post(new PlayBarEvent(PlayBarEvent.NOTIFICATION_CHANGED));
            if (Util.isTalkbackEnabled(SydaVikApplication.getInstance())) {
                // Announces the chosen option text for TalkBack users, taken from a fresh
                // getOptions list at the same index.
                ToastTool.showUiToast(SydaVikApplication.getInstance(), getString(R.string.talkback_choice) + getOptions().get(i));
            }
            // On API 33+, check the notification permission for the first three options
            if (Build.VERSION.SDK_INT >= 33){
                // Index 3, the immersion option, never triggers the check.
                if (i <= 2) {
                    PlayBarNotifier.getInstance().checkNotificationPermission(NotificationSettingsActivity.this);
                }
            }
        }
    }

    /**
     * Plain list adapter over the option strings; it holds no selection of its own and asks the
     * enclosing activity for the saved index on every bind.
     */
    public class OptionsAdapter extends BaseAdapter {

        public List<String> items = new ArrayList<>();
        public Context context;

        public OptionsAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the list reference without notifying; onCreate calls it before setAdapter, so
         * the first layout already sees the items.
         */
        public void setItems(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused as is; inflation and the TV focus setup happen only for new
            // rows.
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.play_theme_list_item, null);
                if (Util.checkAppIsProductTV()) {
                    setFoucsMove(view, 0);
                }
            }
            ImageView checkImageView = (ImageView) view.findViewById(R.id.iv_checked);
            TextView contentTextView = (TextView) view.findViewById(R.id.id_list_item_name);
            contentTextView.setText(items.get(i));
            // loadSavedOption reads shared preferences once per bound row, e.g. with option 2
            // saved, only the third row shows its check.
            if (i == loadSavedOption()) {
                checkImageView.setVisibility(View.VISIBLE);
            } else {
                checkImageView.setVisibility(View.INVISIBLE);
            }
            View dividerView = view.findViewById(R.id.id_divider_view);
            // The divider is hidden from accessibility so screen readers skip it.
            dividerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            return view;
        }
    }

    @Override
    public void onDestroy() {
        // Disposes only a live subscription and clears the field so it is not disposed twice.
        if (disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
            disposable = null;
        }

        super.onDestroy();
    }
}
