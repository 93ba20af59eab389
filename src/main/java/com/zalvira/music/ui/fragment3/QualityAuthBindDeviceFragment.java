/*
 * Lists the devices bound to the active user for the Mmq feature and lets any device other than
 * this one be unbound. On every resume it reads the active user from UserManager and asks that
 * user to update its Mmq status through an MmqStatusCallback. It then fills the adapter from the
 * user's bound-device list. The listener classes (BindTitleClickListener, MmqStatusCallback,
 * UnbindCallback) reach this fragment's fields through the static accessor methods.
 */
package com.zalvira.music.ui.fragment3;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.user.BindQualityAuthDevice;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.widgets.UserInfoItem3;

import app.media.player.presenter.MmqNavigator;
import com.zalvira.music.skinloader.SkinManager;
import app.media.player.ui.listener.BindTitleClickListener;
import app.media.player.ui.listener.MmqStatusCallback;
import app.media.player.ui.listener.UnbindCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class QualityAuthBindDeviceFragment extends BaseFragment {
    /**
     * Set by the host through setCallback and read by the listener classes through callbackOf. It
     * stays null until setCallback runs.
     */
    public MmqNavigator callback;

    public UserInfoItem3 titleItem;
    public ListView deviceList;
    public DeviceAdapter adapter;

    /**
     * Re-read on each resume. It is null when there is no active user, and in that case unbind
     * clicks do nothing.
     */
    public HibyUser user;

    public QualityAuthBindDeviceFragment() {
        super();
    }

    // Accessors used by the listener classes
    public static MmqNavigator callbackOf(QualityAuthBindDeviceFragment fragment) {
        return fragment.callback;
    }

    public static DeviceAdapter adapterOf(QualityAuthBindDeviceFragment fragment) {
        return fragment.adapter;
    }

    public static HibyUser userOf(QualityAuthBindDeviceFragment fragment) {
        return fragment.user;
    }

    public static String formatTimestampOf(QualityAuthBindDeviceFragment fragment, String timestamp) {
        return fragment.formatTimestamp(timestamp);
    }

    /**
     * Reads the string as decimal milliseconds since the epoch. For example, "1000" becomes one
     * second after the epoch, printed in the device's default time zone. A null input returns
     * null, and non-numeric text throws NumberFormatException from Long.parseLong.
     */
    private String formatTimestamp(String timestamp) {
        if (timestamp != null) {
            long timestampCount = Long.parseLong(timestamp);
            Date date = new Date(timestampCount);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return simpleDateFormat.format(date);
        }
        return null;
    }

    private void initUI(View view) {
        this.titleItem = view.findViewById(R.id.mmq_bind_device_title);
        this.titleItem.arrowImage.setImageResource(R.drawable.icon_guide_bottom_arrow);

        this.deviceList = view.findViewById(R.id.mmq_bind_device_list);

        // The adapter is created only once and reused when the view is rebuilt, so its device list
        // survives view recreation.
        if (this.adapter == null) {
            this.adapter = new DeviceAdapter();
        }
        this.deviceList.setAdapter(this.adapter);
        // Rows have no item-click action. Only the unbind text in each row reacts to taps.
        this.deviceList.setOnItemClickListener(null);
        this.titleItem.setOnClickListener(new BindTitleClickListener(this));
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mmq_bind_device, container, false);
        initUI(view);
        return view;
    }

    @Override public void onResume() {
        super.onResume();
        refreshDevices();
    }

    private void refreshDevices() {
        this.user = UserManager.getInstance().currentActiveUser();
        if (this.user != null) {
            // The status update is requested, but the adapter below is filled at once from the
            // list the user already holds, without waiting for the callback.
            this.user.updateMmqStatus(new MmqStatusCallback(this));
        }

        // With no user or no list, the adapter keeps its previous contents.
        if (this.user == null || this.user.getBindQualityAuthDevices() == null) {
            return;
        }
        this.adapter.setDevices(this.user.getBindQualityAuthDevices());
    }

    public void setCallback(MmqNavigator callback2) {
        this.callback = callback2;
    }

    public class DeviceAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Starts empty so getCount is 0 before the first setDevices. setDevices replaces this
         * reference rather than copying into it.
         */
        public List<BindQualityAuthDevice> devices = new ArrayList<>();
        public TextView nameView;
        public TextView selfTagView;
        public TextView timeView;
        public TextView unbindView;

        public void setDevices(List<BindQualityAuthDevice> list) {
            // List.equals compares elements in order, so a list with the same devices in the same
            // order skips the redraw.
            if (this.devices.equals(list)) {
                return;
            }
            this.devices = list;
            notifyDataSetChanged();
        }

        @Override public int getCount() {
            return this.devices.size();
        }

        @Override public Object getItem(int position) {
            return this.devices.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and the recycled view is ignored. The four
            // view fields end up holding the views of the row bound last.
            view = LayoutInflater.from(QualityAuthBindDeviceFragment.this.getActivity())
                    .inflate(R.layout.mmq_device_info_item_3, null);
            BindQualityAuthDevice device = this.devices.get(position);
            this.nameView = view.findViewById(R.id.bind_device_name);
            this.timeView = view.findViewById(R.id.bind_device_time);
            this.nameView.setText(device.getDeviceName());
            this.timeView.setText(QualityAuthBindDeviceFragment.this.formatTimestamp(device.getCreateTime()));
            this.selfTagView = view.findViewById(R.id.onself_device);
            this.unbindView = view.findViewById(R.id.tv_unbind);
            // This device is found by comparing the Android id from Util with the bound device's
            // number. Its own row is marked, and its unbind text is disabled, has no listener and
            // is greyed.
            if (Util.getAndroidId(QualityAuthBindDeviceFragment.this.getActivity()).equals(device.getDeviceNumber())) {
                this.selfTagView.setVisibility(View.VISIBLE);
                this.unbindView.setEnabled(false);
                this.unbindView.setOnClickListener(null);
                this.selfTagView.setFocusable(true);
                this.unbindView.setTextColor(QualityAuthBindDeviceFragment.this.getResources().getColor(R.color.black_02));
            } else {
                this.selfTagView.setVisibility(View.GONE);
                this.unbindView.setEnabled(true);
                // The tag carries the device id, which onClick reads back. Only rows for other
                // devices get a tag and a listener.
                this.unbindView.setTag(this.devices.get(position).getId());
                this.unbindView.setOnClickListener(this);
                SkinManager.getInstance().setTextColor3(this.unbindView, R.color.skin_button_text);
            }

            // Applied in both branches, after the text colour has been chosen.
            SkinManager.getInstance().applyCustomColor(this.unbindView, true);
            return view;
        }

        @Override public void onClick(View v) {
            String id = (String) v.getTag();
            if (QualityAuthBindDeviceFragment.this.user == null) {
                return;
            }
            // Sends the unbind request for this id. UnbindCallback receives the adapter and the id
            // to handle the result.
            QualityAuthBindDeviceFragment.this.user.UpdateMmqDevice(id, new UnbindCallback(this, id));
        }
    }
}
