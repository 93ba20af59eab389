/*
 * Single-choice setting screen with three options (launch app, launch player, do not care) whose
 * position is stored as an int under NameString.SYSTEM_APP. Each row shows a check mark when its
 * position equals Util.getSystemLockScreen(this). On Android Q and later, choosing the first
 * option without overlay permission opens a confirm dialog instead of saving. Accepting it
 * requests the permission with REQUEST_OVERLAY, and onActivityResult then calls refreshOptionState
 * after 500 ms, which stores 0 or 1 depending on whether the permission is granted.
 */
package com.zalvira.music.Activity.Activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.ui.widgets.UserInfoItem3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SystemAppLuckActivity extends BaseActivity {

    public ListView   listView;

    /**
     * onDestroy disposes it only when it is set and not yet disposed.
     */
    public io.reactivex.disposables.Disposable disposable;

    public Dialog dialog;

    public SystemAppLuckActivity.OptionAdapter adapter;

    public UserInfoItem3 optionItem;

    /**
     * Request code for the overlay settings screen, matched again in onActivityResult.
     */
    public static final int REQUEST_OVERLAY = 0x14C;

    public static void start(Context context) {
        Intent i = new Intent(context, SystemAppLuckActivity.class);
        context.startActivity(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY) {
            // Runs whatever resultCode the settings screen returns; the permission is read again
            // 500 ms later on the main looper.
            new Handler(Looper.getMainLooper())
                    .postDelayed(this::refreshOptionState, 500);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_lock);
        SlidingFinishFrameForLToRLayout slidingFinishFrameForLToRLayout = (SlidingFinishFrameForLToRLayout) this.findViewById(R.id.slidingFinishFrameForLToRLayout);
        // Sliding the frame closes the screen the same way as the back button.
        slidingFinishFrameForLToRLayout.setOnSlidingFinish(flag -> finish());
        ((TextView) this.findViewById(R.id.title)).setText(getResources().getString(R.string.system_app_luck));

        //返回键
        View returnButton  = (ImageButton) this.findViewById(R.id.back);
        returnButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        returnButton.setContentDescription(getString(R.string.back));
        returnButton.setOnClickListener(view -> finish());

        optionItem = (UserInfoItem3) this.findViewById(R.id.option);
        // The single option item is hidden, so the list is the only control.
        optionItem.setVisibility(View.GONE);

        listView  = (ListView)    this.findViewById(R.id.online);
        listView.setDivider(null);

        // The order of buildOptions sets the stored values: position 0, 1 or 2 is what gets saved.
        adapter = new SystemAppLuckActivity.OptionAdapter(this);
        adapter.setItems(buildOptions());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SystemAppLuckActivity.OptionClickListener());
        setStatusBarHeight(findViewById(R.id.status_bar));
    }

    public final void refreshOptionState() {
        // On M and later the stored value follows the permission: granted stores 0 (launch app)
        // and denied stores 1 (launch player); below M it always stores 0.
        boolean androidMOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        boolean canDraw         = androidMOrLater && Settings.canDrawOverlays(this);


        if (androidMOrLater) {
            int targetIndex = canDraw ? 0 : 1;
            ShareprefenceTool.getInstance().setIntSharedPreference(NameString.SYSTEM_APP, targetIndex, this);
        } else {
            ShareprefenceTool.getInstance().setIntSharedPreference(NameString.SYSTEM_APP, 0, this);
        }

        // The list is not refreshed once the activity is finishing.
        if (!isFinishing()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

        super.onDestroy();
    }

    /**
     * Positions in this fixed-size list are the values stored under SYSTEM_APP, so reordering it
     * changes what saved values mean.
     */
    private List<String> buildOptions() {
        return Arrays.asList(
                getString(R.string.launch_app),
                getString(R.string.launch_player),
                getString(R.string.do_not_care));
    }

    public class OptionAdapter extends BaseAdapter {
        /**
         * setItems replaces this list rather than copying into it.
         */
        public List<String> items = new ArrayList<>();
        public Context      context;

        public OptionAdapter(Context context) {
            this.context = context;
        }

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
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                // Rows are inflated with no parent and reused through convertView.
                convertView = LayoutInflater.from(context).inflate(R.layout.skin_layout_item_option, null);
            }

            ImageView iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            TextView tv_title = convertView.findViewById(R.id.tv_title);
            tv_title.setText(items.get(position));

            // Every row bind reads the stored choice again, so notifyDataSetChanged is enough to
            // move the check mark.
            int systemLockScreen = readLockScreenType();
            if(position == systemLockScreen){
                iv_selected.setVisibility(View.VISIBLE);
            }else{
                iv_selected.setVisibility(View.INVISIBLE);
            }
            View di_view = convertView.findViewById(R.id.id_di_view);
            // The divider view is hidden from accessibility services.
            di_view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            return convertView;
        }
    }

    public class OptionClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Below Q canOverlay stays false, but the dialog branch also needs androidQOrLater, so
            // any choice is saved there.
            boolean androidQOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
            boolean canOverlay = androidQOrLater && Settings.canDrawOverlays(SystemAppLuckActivity.this);

            // Android Q+ 且没权限且点的第一项 → 弹窗引导，不写 share
            if (androidQOrLater && !canOverlay && i == 0) {
                OptionMenuUtils.showConfirmDialog(SystemAppLuckActivity.this,getString(R.string.requires_overlay_permission),getString(R.string.overlay_permission_msg),getString(R.string.to_set),
                        () -> requestOverlayPermission(),
                        () -> doNothing());
            } else {
                // 版本不支持 / 已有权限 / 点的非第一项 → 正常写 share 刷新列表
                ShareprefenceTool.getInstance().setIntSharedPreference(NameString.SYSTEM_APP, i, SystemAppLuckActivity.this);
                adapter.notifyDataSetChanged();            }

            // This runs in both branches, so with TalkBack on, a tap that only opened the dialog
            // still announces the first option.
            if (com.zalvira.music.sydavik.utils.Util.isTalkbackEnabled(SydaVikApplication.getInstance())) {
                ToastTool.showUiToast(
                        SydaVikApplication.getInstance(),
                        getString(R.string.set_text) + buildOptions().get(i)
                );
            }
        }

        public final void requestOverlayPermission() {
            // The REQUEST_OVERLAY code makes onActivityResult refresh the stored choice when the
            // settings screen returns.
            AcquirePermissionsHelper.requestSettingCanDrawOverlays(SystemAppLuckActivity.this, REQUEST_OVERLAY);
        }
        /**
         * Cancel action of the dialog: nothing is stored and the list stays as it was.
         */
        public void doNothing() {}
    }

    private int readLockScreenType() {
        return Util.getSystemLockScreen(this);
    }

}
