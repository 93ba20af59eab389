/*
 * Builds the quality-authentication settings page: the bind-device, description and
 * supported-device items forward a page switch to the DeviceContract listener, and the website
 * item opens a browser. The bind-device item is shown only when the active user's getMmq() is
 * above zero, rechecked on every resume. The advanced item appears only while mqaEnabled is true,
 * and its checkbox mirrors and writes SydaVik's MQA decode setting. setListener must run before
 * any item is tapped.
 */
package app.cover2;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.AdavabcedItem3;
import com.zalvira.music.ui.widgets.UserInfoItem3;

import androidx.annotation.Nullable;

import app.contract.DeviceContract;

/**
 * 音质认证功能页面
 */
@SuppressLint("ValidFragment")
public class QualityAuthFunctionFragment extends LazyFragment implements View.OnClickListener {
    public static final String TAG = "QualityAuthFunctionFrag";
    public UserInfoItem3 bindDeviceItem;
    public UserInfoItem3 descriptionItem;
    public UserInfoItem3 websiteItem;
    public UserInfoItem3 supportDeviceItem;
    public AdavabcedItem3 advancedItem;

    public DeviceContract listener;
    public int mode_Default = 0;
    public int mode_AlternateResampling = 1;
    public int mode_Extended = 2;
    public boolean mqaEnabled = false;

    private void initUI(View view) {
        bindDeviceItem = view.findViewById(R.id.bind_device_item);
        descriptionItem = view.findViewById(R.id.description_item);
        websiteItem = view.findViewById(R.id.website_item);
        supportDeviceItem = view.findViewById(R.id.supportDeviceItem);

        bindDeviceItem.setOnClickListener(this);
        descriptionItem.setOnClickListener(this);
        websiteItem.setOnClickListener(this);
        supportDeviceItem.setOnClickListener(this);

        advancedItem = view.findViewById(R.id.advanced_item);
        // Runs here because setMqaEnabled may arrive before the view exists, when advancedItem is
        // still null and its refresh does nothing; the stored flag is applied now.
        refreshAdvancedItem();


    }


    private void openUrl(String str) {
        Uri uri = Uri.parse(str);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastTool.showToast(getActivity(), R.string.no_suitable_app_found);
        }
    }

    @Override
    public void onClick(View v) {
        // Item ids pick the page to show; a view with any other id falls through without action.
        switch (v.getId()) {
            case R.id.bind_device_item:
                listener.setDeviceType(DeviceContract.DeviceType.BINDDEVICETYPE);
                break;
            case R.id.description_item:
                listener.setDeviceType(DeviceContract.DeviceType.DESCRIPTIONTYPE);
                break;
            case R.id.supportDeviceItem:
                listener.setDeviceType(DeviceContract.DeviceType.SUPPORTDEVICETYPE);
                break;
            case R.id.website_item:
                // Builds the site address from Util.getMmqFlag() and opens it through openUrl.
                openUrl("https://www." + Util.getMmqFlag() + ".co.uk");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quality_auth_function, container, false);
        initUI(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume so the bind-device item follows changes to the active user made
        // while the page was hidden.
        refreshMqaItem();
    }

    public final boolean hasMmq() {
        HibyUser user = UserManager.getInstance().currentActiveUser();
        // No active user, or getMmq() of zero or below, gives false; e.g. getMmq() 1 shows the
        // bind-device item, while 0 hides it.
        if (user != null && user.getMmq() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setMqaEnabled(boolean mqaEnabled) {
        this.mqaEnabled = mqaEnabled;
        refreshAdvancedItem();
    }

    public void setListener(DeviceContract listener) {
        this.listener = listener;
    }

    public void refreshMqaItem() {
        //Refresh the mmq item
        if (bindDeviceItem != null) {
            // Public and callable before onCreateView, so the null check skips the work until the
            // item exists.
            bindDeviceItem.setVisibility(hasMmq() ? View.VISIBLE : View.GONE);
        }
    }

    public final void refreshAdvancedItem() {
        //Refresh the mqa advanced item
        if (advancedItem != null) {
            if (mqaEnabled) {
                advancedItem.setVisibility(View.VISIBLE);

                // The checkbox shows the inverse of the disable flag: decoding disabled means
                // unchecked.
                boolean checked = !SydaVik.getInstance().isDisableMqaDecode();
                advancedItem.getCheckBox().setChecked(checked);
                advancedItem.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecking passes true to disableMqaDecode and checking passes false.
                        SydaVik.getInstance().disableMqaDecode(!isChecked, true);
                    }
                });
            } else {
                advancedItem.setVisibility(View.GONE);
            }
        }
    }


}
