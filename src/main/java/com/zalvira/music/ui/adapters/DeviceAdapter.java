/*
 * Lists the logged-in user's saved audio devices of one kind: earphones when built with isheadset,
 * DACs otherwise. Each row shows a name and a delete button. The constructor filters the stored
 * device set by type and reports the result to the hosting DeviceInfoActivity, so the context must
 * be that activity. Delete sends the device through LoginUserUtils.sendUsbInfo, and only on
 * success removes the row and reports the new list again. A bad token sends the user to
 * LoginActivity.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.LoginActivity;
import com.zalvira.music.Activity.DeviceInfoActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.userlogin.HibyUserBaseInfo;
import com.zalvira.music.sydavik.userlogin.LoginUserUtils;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoAudioDevice;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoDAC;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoEarphone;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DeviceAdapter extends BaseAdapter {
    private Context context;
    private boolean isheadset;
    public List<ClientInfoAudioDevice> list = new ArrayList<ClientInfoAudioDevice>();
    /**
     * Assigned only when user info exists, and not read again after the constructor.
     */
    private Set<ClientInfoAudioDevice> audioDeviceList;

    public DeviceAdapter(Context context, boolean isheadset) {
        this.isheadset = isheadset;
        this.context = context;
        // Keeps type 3 entries in headset mode and type 1 entries otherwise. With no user info the
        // list stays empty, and that empty list is still reported to the activity.
        if (isheadset) {
            HibyUserBaseInfo hibyUserBaseInfo = UserBaseinfo.getInstance(context).getmHibyUserBaseInfo();
            if (hibyUserBaseInfo != null) {
                audioDeviceList = hibyUserBaseInfo.getAudioDeviceList();
                Iterator<ClientInfoAudioDevice> iterator = audioDeviceList.iterator();

                while (iterator.hasNext()) {
                    ClientInfoAudioDevice next = iterator.next();
                    if (next.type == 3) {
                        this.list.add(next);
                    }
                }
            }
        } else {
            HibyUserBaseInfo hibyUserBaseInfo = UserBaseinfo.getInstance(context).getmHibyUserBaseInfo();
            if (hibyUserBaseInfo != null) {
                audioDeviceList = hibyUserBaseInfo.getAudioDeviceList();
                Iterator<ClientInfoAudioDevice> iterator = audioDeviceList.iterator();

                while (iterator.hasNext()) {
                    ClientInfoAudioDevice next = iterator.next();
                    if (next.type == 1) {
                        this.list.add(next);
                    }
                }
            }

        }
        ((DeviceInfoActivity) context).updateEmptyState(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public List<ClientInfoAudioDevice>  getData(){
        return list;
    }

    /**
     * Replaces the list reference itself, so a list obtained earlier from getData is no longer the
     * one this adapter shows.
     */
    public void setdata(List<ClientInfoAudioDevice> list) {
       this.list=list;
       notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Recycled rows reuse the holder stored in their tag; new rows inflate device_item without
        // a parent and store a fresh holder.
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.device_item, null);
            viewHolder.device_item_text = (TextView) view.findViewById(R.id.device_item_text);
            viewHolder.device_tiem_delete = (ImageButton) view.findViewById(R.id.device_tiem_delete);
            view.setTag(viewHolder);
        }

        // The cast follows the mode: an entry that is not a ClientInfoEarphone in headset mode, or
        // not a ClientInfoDAC otherwise, throws ClassCastException.
        if (isheadset) {
            ClientInfoEarphone headAudioDevice = (ClientInfoEarphone) list.get(i);
            viewHolder.device_item_text.setText(headAudioDevice.model);
        } else {
            ClientInfoDAC dacAudioDevice = (ClientInfoDAC) list.get(i);
            viewHolder.device_item_text.setText(dacAudioDevice.productName);
        }

        // A new listener is made on each bind, fixed to the position this row had when it was
        // bound.
        viewHolder.device_tiem_delete.setOnClickListener(new DeleteListener(i));
        return view;
    }

    public class ViewHolder {
        public ImageButton device_tiem_delete;
        public TextView device_item_text;
    }

    public class DeleteListener implements View.OnClickListener {

        private int position;

        public DeleteListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Ignores clicks whose position no longer exists in the list.
            if (list.size() <= 0 || list.size() - 1 < position) {
                return;
            }
            ClientInfoAudioDevice audioDevice = list.get(position);

            LoginUserUtils.Success success = new LoginUserUtils.Success() {
                @Override
                public void ctrlsuccess() {
                    // 在线更新
                    if (list.size() - 1 >= position) {
                        // The range is checked again because the list may have shrunk between the
                        // click and the reply. Removal goes by that stored position, not by
                        // matching the device.
                        list.remove(position);
                    }
                    ((DeviceInfoActivity) context).updateEmptyState(list);
                    notifyDataSetChanged();
                }

                // A failed request leaves the row and the list unchanged.
                @Override
                public void ctrlerror(int error) {

                }

                @Override
                public void badToken() {
                    // A rejected token opens the login screen and then finishes the hosting
                    // activity.
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    ((DeviceInfoActivity) context).finish();

                }
            };
            // Both modes send the same request with the same arguments; the outcome is handled
            // only through the callbacks above.
            if (isheadset) {
                LoginUserUtils.sendUsbInfo(context, audioDevice, false, success);
            } else {
                LoginUserUtils.sendUsbInfo(context, audioDevice, false, success);
            }

        }
    }
}
