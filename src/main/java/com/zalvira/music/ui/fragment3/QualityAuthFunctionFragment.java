/*
 * Menu page for the Mmq feature with four rows: bound devices, description, supported devices and
 * a web link. onClick asks the host's MmqNavigator to open the matching page, or opens the link in
 * any activity that can view it. The bound-devices row is shown only while the active user has an
 * Mmq value above zero, and this is checked again on every resume.
 */
package com.zalvira.music.ui.fragment3;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.UserInfoItem3;

import app.media.player.presenter.MmqNavigator;

@SuppressLint("ValidFragment")
public class QualityAuthFunctionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * onClick uses this directly for three of the rows, so setCallback must run before the first
     * tap on those rows.
     */
    public MmqNavigator callback;

    public UserInfoItem3 urlItem;
    public UserInfoItem3 bindDeviceItem;
    public UserInfoItem3 descriptionItem;
    public UserInfoItem3 supportDeviceItem;

    /**
     * The values 0, 1 and 2 are not read anywhere in this class. Pages are chosen through
     * MmqNavigator.MmqPageType instead.
     */
    public int typeBindDevice = 0;
    public int typeDescription = 1;
    public int typeSupportDevice = 2;

    public QualityAuthFunctionFragment() {
    }

    private boolean hasMmq() {
        HibyUser user = UserManager.getInstance().currentActiveUser();
        // True only with an active user whose getMmq() is above zero. A value of 0 or below, or no
        // user at all, hides the bound-devices row.
        return null != user && user.getMmq() > 0;
    }

    private void openUrl(String url) {
        Uri link = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, link);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastTool.showToast(getActivity(), R.string.action_fail);
        }
    }

    private void initUI(View view) {
        bindDeviceItem = view.findViewById(R.id.mmq_bind_device);
        descriptionItem = view.findViewById(R.id.mmq_description);
        urlItem = view.findViewById(R.id.mmq_url);
        supportDeviceItem = view.findViewById(R.id.mmq_support_device);
        bindDeviceItem.setOnClickListener(this);
        descriptionItem.setOnClickListener(this);
        urlItem.setOnClickListener(this);
        supportDeviceItem.setOnClickListener(this);
    }

    public void updateVisibility() {
        // The null check covers a call made before onCreateView has found the row.
        if (bindDeviceItem != null) {
            bindDeviceItem.setVisibility(hasMmq() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mmq_function, container, false);
        initUI(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    public void setCallback(MmqNavigator callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // View ids that match no case are ignored.
        switch (v.getId()) {
            case R.id.mmq_bind_device:
                callback.openPage(MmqNavigator.MmqPageType.BINDDEVICETYPE);
                break;
            case R.id.mmq_description:
                callback.openPage(MmqNavigator.MmqPageType.DESCRIPTIONTYPE);
                break;
            case R.id.mmq_url:
                // The address is built from Util.getMmqFlag() placed between a fixed prefix and
                // suffix.
                openUrl("https://www." + Util.getMmqFlag() + ".co.uk");
                break;
            case R.id.mmq_support_device:
                callback.openPage(MmqNavigator.MmqPageType.SUPPORTDEVICETYPE);
                break;
        }
    }
}
