/*
 * Shows a picker of DLNA devices inside a CommonDialog, listing each device's name and identifier
 * in a vertical RecyclerView and marking the rows the caller's filter accepts. The constructor
 * must run initLayout2 before initViews, because the layout step fills contentView and initViews
 * then searches it for the list, title and close button. Callers push devices in with setDevices
 * and react through the item, search, show and dismiss hooks. The dialog itself never changes
 * which device counts as selected. updateLayoutSize recomputes the panel size each time the dialog
 * is shown and each time the device list is replaced.
 */
package app.dialog;

import adapter.BaseRecyclerAdapter2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.ViewHolder2;

import com.zalvira.dlna.dlnaserver.DlnaDevice;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.StatusBarUtil;
import com.zalvira.music.tools.Util;

import java.util.ArrayList;
import java.util.List;

public class DlnaDeviceDialog extends CommonDialog{
    public Context context2;
    public View contentView;
    public RecyclerView deviceList;
    public Button closeButton;
    /**
     * Starts with an empty list and is filled only through setDevices. Its getDatas result drives
     * the portrait height calculation.
     */
    public BaseRecyclerAdapter2<DlnaDevice> adapter;
    public Runnable onShowCallback;
    public Runnable onDismissCallback;
    /**
     * When this is null, isDeviceAccepted returns false for every device, so no row shows a check
     * mark.
     */
    public DeviceFilter deviceFilter;
    public OnItemClickListener itemClickListener;
    public View.OnClickListener searchClickListener;

    public interface DeviceFilter {
        boolean accept(DlnaDevice device);
    }

    public interface OnItemClickListener {
        void onItemClick(DlnaDevice device);
    }

    // The dialog theme the player screens open this dialog with, as the SMB device dialog uses.
    public static int getTitleResId(Context context) {
        return R.style.MyDialogStyle;
    }

    public DlnaDeviceDialog(Context context, int theme) {
        super(context, theme, 97);
        context2 = context;
        initLayout2();
        initViews();
    }

    public final void initViews() {
        deviceList = contentView.findViewById(R.id.rv);
        TextView tvDialogTitle = contentView.findViewById(R.id.title);
        closeButton = contentView.findViewById(R.id.btn_dialog_ok);
        closeButton.setOnClickListener(this::onCancelClick);
        tvDialogTitle.setText(context2.getResources().getString(R.string.dlna_select_device));

        deviceList.setLayoutManager(new LinearLayoutManager(context2, RecyclerView.VERTICAL, false));
        
        adapter = new BaseRecyclerAdapter2<DlnaDevice>(
            context2, 
            R.layout.item_dmr_list_layout, 
            new ArrayList<>()
        ) {
            @Override
            public void bindItem(ViewHolder2 viewHolder2, final DlnaDevice item, int index) {
                // The row text comes straight from the device fields: R.id.udn receives nameString
                // and R.id.uuid receives udnString, as the ids stand.
                viewHolder2.setText2(R.id.udn, item.nameString);
                viewHolder2.setText2(R.id.uuid, item.udnString);
                
                // The filter is asked again on every bind, so a change in its answer shows only
                // after the rows are rebound, for example by setDevices.
                boolean isChecked = isDeviceAccepted(item);
                viewHolder2.setImageResource2(R.id.iv_play_song, 
                    isChecked ? R.drawable.skin_img_select_checked : R.drawable.skin_img_select_uncheck);
                // INVISIBLE rather than GONE keeps the icon's space, so checked and unchecked rows
                // keep the same text alignment.
                viewHolder2.setVisibility2(R.id.iv_play_song, isChecked ? View.VISIBLE : View.INVISIBLE);
                
                // A new listener is set on every bind, so a recycled row view always reports the
                // device it currently shows and not the one it was first bound to.
                viewHolder2.getItemView().setOnClickListener(v -> handleItemClick(item, v));
            }

            public final void handleItemClick(final DlnaDevice item, View itemView) {
                // Taps are only forwarded; with no listener registered, a tap does nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        };
        
        deviceList.setAdapter(adapter);

        // In LAN-show mode a tap anywhere on the outer custom view dismisses the dialog.
        // updateLayoutSize gives the inner panel its own empty click handler so that taps inside
        // the panel stop there.
        if (Util.checkIsLanShow(context2)) {
            getCustomView().setOnClickListener(this::onBackClick);
        }

        View searchButton = contentView.findViewById(R.id.btn_transfer);
        // The search button may be absent from the chosen layout, so it is null-checked. It is
        // hidden but still wired, so it forwards to searchClickListener if it is shown later.
        if (searchButton != null) {
            searchButton.setVisibility(View.GONE);
            searchButton.setOnClickListener(this::onSearchClick);
        }
    }

    public final void initLayout2() {
        int ret = R.layout.dialog_dmr_list_layout;
        // The same two conditions choose the sizing branch in updateLayoutSize, so the layout
        // variant and its sizing stay matched.
        if (Util.checkIsLanShow(context2) || isLandscape()) {
            ret = R.layout.dialog_dmr_list_layout_land;
        }
        setupDialog(ret);
    }

    public final void setupDialog(int layoutId) {
        // The listeners are registered before the layout is added, and contentView is read back
        // only after addContentView has inflated the layout.
        setOnDialogShowListener(this::onShown);
        setCancelListener(this::onDismissed);
        setCanceledOnTouchOutside(true);
        addContentView(layoutId);
        contentView = getCustomView();
    }

    public final boolean isLandscape() {
        return context2.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public final void updateLayoutSize(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The skin background is reapplied to the close button on every resize, which means on
        // every show and every setDevices call.
        SkinManager.getInstance().applyBackgroundColor(closeButton, R.drawable.skin_button_background_selector_5dp);

        // 竖屏: 按设备数量计算高度, 不超过屏幕可用高度
        if (!Util.checkIsLanShow(context2) && !isLandscape()) {
            // If the adapter has no list, the height is left as it was and only the screen-height
            // clamp below applies.
            List<DlnaDevice> dataSource = adapter.getDatas();
            if (dataSource != null) {
                int deviceCount = dataSource.size();
                // Eight or more devices cap the height at 540dp. Otherwise each row adds 60dp to a
                // 104dp base, each term converted to pixels separately: 3 devices give 3×60+104 =
                // 284dp, and 7 give 524dp, just under the cap.
                if (deviceCount > 7) {
                    layoutParams.height = GetSize.dip2px(context2, 540.0f);
                } else {
                    layoutParams.height = GetSize.dip2px(context2, 60.0f) * deviceCount 
                        + GetSize.dip2px(context2, 104.0f);
                }
            }
            // Example: a computed 1620px on a device 1600px tall with a 75px status bar overflows,
            // because 1620+75 > 1600, so the height becomes 1600−75 = 1525px.
            if (layoutParams.height + StatusBarUtil.getStatusBarHeight(context2) > Util.getDeviceHeight(context2)) {
                layoutParams.height = Util.getDeviceHeight(context2) - StatusBarUtil.getStatusBarHeight(context2);
            }
            view.setLayoutParams(layoutParams);
            // Portrait sizing returns here, so the width, cutout and click steps below apply only
            // to the LAN-show or landscape layout.
            return;
        }
        // 否则宽度取屏幕宽度的2/5
        layoutParams.width = (getScreenWidth() * 2) / 5;
        // Display-cutout window attributes exist from API 28 on. The attributes are changed
        // through DisplayCutoutHelper and then written back with setAttributes, which is what
        // applies them to the window.
        if (Build.VERSION.SDK_INT >= 28) {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams attrs = window.getAttributes();
                DisplayCutoutHelper.setCutoutMode(attrs, 1);
                window.setAttributes(attrs);
            }
        }
        // With a 1920px screen width the panel gets 1920×2/5 = 768px; integer division drops any
        // remainder.
        view.setLayoutParams(layoutParams);
        view.setOnClickListener(DlnaDeviceDialog::onEmptyClick);
    }

    // 拦截内容区域的点击, 不触发外层的关闭
    public static void onEmptyClick(View view) {
    }

    public final int getScreenWidth() {
        // Requires context2 to be an Activity, or the cast throws ClassCastException. Only the
        // landscape or LAN-show sizing branch calls this.
        return ((Activity) context2).getWindowManager().getDefaultDisplay().getWidth();
    }

    public final boolean isDeviceAccepted(DlnaDevice device) {
        if (deviceFilter == null) {
            return false;
        }
        return deviceFilter.accept(device);
    }

    public final void onCancelClick(View view) {
        dismiss();
    }

    public final void onBackClick(View view) {
        dismiss();
    }

    public final void onSearchClick(View view) {
        if (searchClickListener != null) {
            searchClickListener.onClick(view);
        }
    }

    public final void onDismissed() {
        if (onDismissCallback != null) {
            onDismissCallback.run();
        }
    }

    public final void onShown() {
        // Sizing runs on every show, before the caller's show hook.
        updateLayoutSize(contentView.findViewById(R.id.app));
        if (onShowCallback != null) {
            onShowCallback.run();
        }
    }

    public void setDevices(List<DlnaDevice> devices) {
        if (adapter != null) {
            // The list is replaced, not merged: old entries are cleared first, then the new ones
            // are added, and the panel is resized for the new count.
            adapter.clearData();
            adapter.addData(devices);
            updateLayoutSize(contentView.findViewById(R.id.app));
        }
    }

    public void setOnDismissCallback(Runnable callback) {
        this.onDismissCallback = callback;
    }

    public void setOnShowCallback(Runnable callback) {
        this.onShowCallback = callback;
    }

    public void setDeviceFilter(DeviceFilter filter) {
        this.deviceFilter = filter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnSearchClickListener(View.OnClickListener listener) {
        this.searchClickListener = listener;
    }

    @Override
    public void show() {
        super.show();
    }
}
