/*
 * Shows a tree of device settings pages built from JSON fetched through TelroTraSettingUtils.
 * Loading starts with the main page and a two-second delayed runnable, and each fetch result
 * reaches this fragment through a listener object. Pages replace one another in a single
 * container, and each new page is tagged with the one it replaced so that back steps can walk the
 * chain. Input from a page comes through SettingsEventHandler, which either writes a value or
 * requests another page or value. onDestroy stops pending runnables and clears the shared utility
 * and DSP state.
 */
package com.zalvira.music.ui.fragment3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.tools.DSPCtrl;
import com.zalvira.music.tools.DspManagerUtils;
import com.zalvira.music.tools.TelroTraSettingUtils;
import com.zalvira.music.tools.TelroTraSettingViewCtrl;

import app.player.core.ui.fragment.CancelClickListener;
import app.player.core.ui.fragment.ConfirmClickListener;
import app.player.core.ui.fragment.DelayedLoadRunnable;
import app.player.core.ui.fragment.DialogDismissListener;
import app.player.core.ui.fragment.SettingsJsonCallback;
import app.player.core.ui.fragment.SettingsKeyListener;
import app.player.core.ui.fragment.SettingsLoadListener;
import app.player.core.ui.fragment.SettingValueCallback;
import app.player.core.ui.view.SettingParentView;
import app.dialog.CommonDialog;
import dsp.DspViewLayout;
import app.player.core.settings.SettingsLink;
import app.player.core.settings.SettingValueListener;
import app.player.core.settings.SettingController;

public class TelroTraSettingsFragment extends BaseFragment implements SettingsLink.SettingsLinkListener {
    /**
     * Log tag, 23 characters long, which is Android's historical limit for log tags.
     */
    private static final String TAG = "TelroTraSettingsFragmen";

    private LinearLayout settingsContainer;
    private SettingController controller;
    private SettingParentView parentSettingView;
    private String settingsKey;
    /**
     * Only runs posted runnables; it is cleared and set to null in onDestroy.
     */
    private Handler handler = new SettingsHandler();
    /**
     * Page currently shown; null until the first page is switched in.
     */
    private View mView ;
    private boolean loading = false;
    private Context hostContext;


    private void stopController() {
        if (controller != null) {
            controller.stop();
        }
    }

    private void loadSettingsData() {
        // The timeout is armed before the main page request goes out.
        startLoadTimeout();
        TelroTraSettingUtils.getInstance().getGetJsonString("ui_main");
        TelroTraSettingUtils.getInstance().addlGetValueLienter (new SettingsLoadListener(this));
    }

    private void showLoadingDialog() {
        // Cannot be dismissed by touching outside, so it closes only through the confirm or cancel
        // listener.
        CommonDialog commonDialog = new CommonDialog(hostContext, R.style.MyDialogStyle, 96);
        View dialogCloakView = View.inflate(hostContext, R.layout.message_item_dialog_layout, null);
        ((TextView) dialogCloakView.findViewById(R.id.tv_message)).setText(R.string.telrotra_setting_data_load);
        commonDialog.setCustomView(dialogCloakView);
        commonDialog.titleView.setVisibility(View.INVISIBLE);
        commonDialog.firstText.setText(R.string.ensure);
        commonDialog.secondText.setText(R.string.cancle);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.firstText.setOnClickListener(new ConfirmClickListener(this, commonDialog));
        commonDialog.secondText.setOnClickListener(new CancelClickListener(this, commonDialog));
        commonDialog.show();
    }

    private void startLoadTimeout() {
        loading = false;
        // Resets the loading flag, then runs DelayedLoadRunnable after 2000 ms unless onDestroy
        // removes it first.
        handler.postDelayed(new DelayedLoadRunnable(this), 2000L);
    }

    /**
     * Shows the page stored in the given view's back tag; that page keeps its own tag, so later
     * back steps can go further up.
     */
    private void restoreView(View view) {
        settingsContainer.removeAllViews();
        View lastView = (View) view.getTag(R.id.tag_hibylnksetting_last_view);
        lastView.requestFocus();
        lastView.setFocusableInTouchMode(true);
        settingsContainer.addView(lastView);
        mView = lastView;
    }

    /**
     * Steps back through the shown setting views; stops the controller when there is nothing to go back to.
     */
    public void restoreLastView() {
        // When a view's back tag is null, there is nothing earlier to return to, so the
        // controller is stopped instead.
        if(mView != null){
            View lastView = (View) mView.getTag(R.id.tag_hibylnksetting_last_view);
            if (lastView == null) {
                stopController();
            } else {
                restoreView(mView);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        hostContext = getActivity();
        View view = View.inflate(getContext(), R.layout.telrotra_settings_fragment_layout, null);
        initUI(view);
        loadSettingsData(); //加载数据
        return view;
    }

    private void initUI(View view) {
        settingsContainer = (LinearLayout) view.findViewById(R.id.fragment_settings);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        TelroTraSettingUtils.getInstance().clear();
        DSPCtrl.getInstance().onActivityDestroy();
    }

    @Override
    public void onLinkViewSelected(View view) {
        switchView(view);
    }

    /**
     * Tags the new page with the current one before replacing it. The first page therefore gets a
     * null tag: with main page A and sub-page B, back from B restores A, and back from A finds
     * null and stops the controller.
     */
    private void switchView(View view) {
        view.setTag(R.id.tag_hibylnksetting_last_view, mView);
        view.requestFocus();
        view.setFocusableInTouchMode(true);
        // Each page gets its own key listener so that key presses on it reach this fragment.
        bindKeyListener(view);
        settingsContainer.removeAllViews();
        settingsContainer.addView(view);
        mView = view;
    }

    private void bindKeyListener(View view) {
        view.requestFocus();
        view.setOnKeyListener(new SettingsKeyListener(this));
    }

    public void setController(SettingController controller) {
        this.controller = controller;
    }

    private void loadSettingPage(String key) {
        TelroTraSettingUtils.getInstance().getGetJsonString(key);
        TelroTraSettingUtils.getInstance().addlGetValueLienter(new SettingsJsonCallback(this, key));
    }

    private void loadSettingValue(int position, String dsp, String set) {
        TelroTraSettingUtils.getInstance().getGetJsonString(set);
        TelroTraSettingUtils.getInstance().addlGetValueLienter(new SettingValueCallback(this, set, position, dsp));
    }

    /**
     * If the layout or the view cannot be built, nothing changes. parentSettingView is replaced
     * only when the new view carries a parent tag, otherwise the previous one is kept.
     */
    private void applyDspLayout(String dsp, String set) {
        DspViewLayout mDspViewLayout = DspManagerUtils.getDspViewLaytout(dsp, true, set);
        SettingsEventHandler eventHandler = new SettingsEventHandler();
        if (mDspViewLayout != null) {
            View view = TelroTraSettingViewCtrl.getInstance().createView(hostContext, mDspViewLayout.getLayout(), eventHandler);
            if (view != null) {
                Object tag = view.getTag(R.id.tag_hibylnksetting_parent_of_view);
                if (tag != null) {
                    parentSettingView = (SettingParentView) tag;
                }
                switchView(view);
            }
        }
    }

    private void showSettingDialog(int position, String dsp, String set, String protocol) {
        // This dialog, unlike the loading dialog, closes on an outside touch; its dismiss listener
        // gets the row position and set key.
        CommonDialog settingDialog = new CommonDialog(getContext(), R.style.MyDialogStyle, false);
        settingDialog.setCanceledOnTouchOutside(true);
        settingDialog.titleView.setText(dsp);
        settingDialog.setOnDismissListener(new DialogDismissListener(this, position, set));
        DspViewLayout mViewLayout = DspManagerUtils.getDspViewLaytout(protocol, true, set);
        View contentView = DSPCtrl.getInstance().creatView(0, mViewLayout, hostContext, settingDialog, true);
        settingDialog.setCustomView(contentView);
        settingDialog.show();
    }


    /**
     * Static, so it holds no reference to the fragment, and it adds nothing to default message
     * handling.
     */
    private static class SettingsHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    public class SettingsEventHandler implements SettingValueListener {

        @Override
        public void onSettingValueChanged(int position, String set, boolean isSelected) {
            // Stores a boolean as "1" or "0" under settingsKey, then asks the parent page to
            // redraw that row, so parentSettingView must already be set.
            TelroTraSettingUtils.getInstance().setValue(settingsKey, set, isSelected ? "1" : "0");
            parentSettingView.updateValue(position, settingsKey);
        }

        @Override
        public void onSettingLoadRequested(int position, String dsp, String set) {
            loadSettingValue(position, dsp, set);
        }

        @Override
        public void onSettingPageRequested(String protocol, String set) {
            loadSettingPage(set);
        }
    }
}
