/*
 * Shows the current user's bound devices and lets the user revoke any device other than this
 * phone. Navigation goes back through a DeviceContract listener. Each onResume feeds
 * DeviceAdapter2 with the user's stored list and a fresh list from updateMmqStatus. A row's action
 * click calls UpdateMmqDevice, whose returned list refreshes the adapter and decides which toast
 * to show.
 */
package app.cover2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.user.BindQualityAuthDevice;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.UserInfoItem3;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.contract.DeviceContract;

// 绑定设备列表页面
@SuppressLint("ValidFragment")
public class BindDeviceListFragment extends LazyFragment {

    public ListView listView;

    public UserInfoItem3 userInfoItem;

    public HibyUser user;

    public DeviceAdapter2 adapter;

    public DeviceContract listener;

    private void initUI(View view) {
        userInfoItem = view.findViewById(R.id.user_info_item);
        userInfoItem.arrowView.setImageResource(R.drawable.ic_music);

        listView = (ListView) view.findViewById(R.id.list_view);
        // The adapter belongs to the fragment, not the view, so a recreated view reuses it and its
        // last device list instead of starting empty.
        if (adapter == null) {
            adapter = new DeviceAdapter2();
        }
        listView.setAdapter(adapter);
        // Tapping a row does nothing; revoking is reached only through each row's action view.
        listView.setOnItemClickListener(null);

        // Tapping the header item asks the listener to switch to the function page; listener stays
        // null until setListener runs, so that call must come first.
        userInfoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setDeviceType(DeviceContract.DeviceType.FUNCTIONTYPE);
            }
        });
    }

    public void setListener(DeviceContract listener) {
        this.listener = listener;
    }

    private void updateDatas() {
        user = UserManager.getInstance().currentActiveUser();
        if (user == null) {
            return;
        }
        // Asks for a fresh device list; only a non-null result replaces the adapter's contents,
        // and an error leaves the list as it is.
        user.updateMmqStatus(new Callback<List<BindQualityAuthDevice>>() {
            @Override
            public void onSuccess(List<BindQualityAuthDevice> result) {
                if (result != null) {
                    adapter.setDevices(result);
                }
            }

            @Override
            public void onError(Throwable t) {

            }
        });

        // The user's stored list is pushed here regardless of the request above; whichever
        // setDevices call runs last decides what is shown, and an equal list causes no redraw.
        if (user != null && user.getBindQualityAuthDevices() != null) {
            adapter.setDevices(user.getBindQualityAuthDevices());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_list, container, false);
        initUI(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDatas();
    }

    /**
     * Turns a millisecond epoch timestamp held as a string into "yyyy-MM-dd HH:mm:ss" text in the
     * default time zone, e.g. "0" becomes 1970-01-01 00:00:00 under UTC; null gives null, and a
     * non-numeric string throws NumberFormatException from Long.parseLong.
     */
    public final String formatTime(String time) {
        if (time != null) {
            long date = Long.parseLong(time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(new Date(date));
        } else {
            return null;
        }
    }

    public class DeviceAdapter2 extends BaseAdapter implements View.OnClickListener {
        public List<BindQualityAuthDevice> devices = new ArrayList<>();
        public TextView deviceNameView;
        public TextView createTimeView;
        public TextView actionView;
        public TextView currentDeviceView;

        public void setDevices(List<BindQualityAuthDevice> devices) {
            // List.equals compares element by element, so an equal list neither replaces the
            // current one nor triggers a redraw.
            if (!this.devices.equals(devices)) {
                this.devices = devices;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The four view fields are reassigned on every call, so after a pass they point at the
            // last row built; all per-row state is set within this call.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.device_mmq, null);
            BindQualityAuthDevice device = devices.get(position);
            deviceNameView = view.findViewById(R.id.device_name_view);
            createTimeView = view.findViewById(R.id.create_time_view);
            deviceNameView.setText(device.getDeviceName());
            createTimeView.setText(formatTime(device.getCreateTime()));
            currentDeviceView = view.findViewById(R.id.tv_card);
            actionView = view.findViewById(R.id.tv_action);

            // 当前设备不可取消授权
            if (Util.getAndroidId(getActivity()).equals(device.getDeviceNumber())) {
                // Device number matches this phone's Android ID: the action is disabled and has no
                // listener, so it carries no tag and cannot reach onClick.
                currentDeviceView.setVisibility(View.VISIBLE);
                actionView.setEnabled(false);
                actionView.setOnClickListener(null);
                currentDeviceView.setFocusable(true);
                actionView.setTextColor(getResources().getColor(R.color.gray_text));
            } else {
                currentDeviceView.setVisibility(View.GONE);
                actionView.setEnabled(true);
                actionView.setTag(devices.get(position).getId());
                actionView.setOnClickListener(this);
                SkinManager.getInstance().setTextColor3(actionView, R.color.global_textview);
            }


            // Applied after either branch, so both the disabled and the enabled action view get
            // the skin's custom color.
            SkinManager.getInstance().applyCustomColor(actionView, true);
            return view;
        }

        @Override
        public void onClick(View view) {
            final String deviceId = (String) view.getTag();
            user.UpdateMmqDevice(deviceId, new Callback<List<BindQualityAuthDevice>>() {
                @Override
                public void onSuccess(List<BindQualityAuthDevice> result) {
                    if (result != null) {
                        adapter.setDevices(result);
                        // Revocation counts as successful when the returned list no longer holds
                        // the id: with ids [a, b] and deviceId c the success toast shows, while
                        // [a, c] shows the failure toast; a null result shows neither.
                        boolean isCancelSuccess = true;
                        for (int index = 0; index < result.size(); index++) {
                            if (result.get(index).getId().equals(deviceId))
                                isCancelSuccess = false;
                        }

                        if (isCancelSuccess) {
                            ToastTool.showToast(getActivity(), R.string.cacelauthorizer_success);
                        } else {
                            ToastTool.showToast(getActivity(), R.string.cacelauthorizer_fail);
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {

                }
            });
        }
    }
}
