/*
 * Lists the user's earphones or DACs and lets the user add one by name. The mode comes from the
 * "device" intent extra. onCreate sets the title and adapter mode, then pads the title bar for the
 * status bar on API 19 and later. The add button opens a ConfirmDialog with a name field.
 * Confirming trims and validates the name, builds a ClientInfoEarphone or ClientInfoDAC, and sends
 * it through LoginUserUtils.sendUsbInfo. The callback receives the adapter's current list.
 * showDeviceList only switches between the empty hint and the list.
 */
package com.sydavik.Activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvira.music.R;
import com.lormelor.sydavik.ui.adapter.DeviceListAdapter;
import com.lormelor.sydavik.ui.widgets.ConfirmDialog;
import com.lormelor.userlogin.LoginUserUtils;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoAudioDevice;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoDAC;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoEarphone;
import com.sydavik.tools.AppUtils;
import com.sydavik.tools.DensityUtils;
import com.sydavik.tools.LoginLauncher;
import com.zalvira.music.tools.SystemBarTintManager;

import java.util.List;

public class DeviceInfoActivity extends Activity {

    private ListView deviceListView;
    private RelativeLayout emptyHintLayout;
    private ImageButton addButton;
    private DeviceListAdapter deviceAdapter;
    private int deviceType; //0  :Earphone    1:DAC
    private LoginLauncher helper;
    /**
     * Set from deviceType in onCreate. It chooses the title, the adapter mode, the dialog texts
     * and which bean type is created.
     */
    private boolean isHeadset = true;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.hideVirtualKeys(this);
        setContentView(R.layout.device_info);
        titleView = (TextView) findViewById(R.id.device_title);
        // A missing extra defaults to 0, which means earphone mode. Any non-zero value, not only
        // 1, selects DAC mode.
        deviceType = getIntent().getIntExtra("device", 0);
        if (deviceType == 0) {
            isHeadset = true;
            titleView.setText(getResources().getString(R.string.my_headset));
        } else {
            isHeadset = false;
            titleView.setText(getResources().getString(R.string.my_audiogenic));
        }
        deviceListView = (ListView) findViewById(R.id.device_listview);
        emptyHintLayout = (RelativeLayout) findViewById(R.id.null_content_hint);
        addButton = (ImageButton) findViewById(R.id.device_add_item);
        // The same adapter instance goes to the add listener, so the callbacks can read its
        // current device list.
        deviceAdapter = new DeviceListAdapter(this, isHeadset);
        addButton.setOnClickListener(new AddDeviceClickListener(deviceAdapter));
        deviceListView.setAdapter(deviceAdapter);
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.device_title_layout);
        // On API 19 and up, the title bar, the title text and the add button are padded down by
        // the status bar height. The bar's height becomes that height plus 50dp. For example, a 75
        // px status bar with 50dp converting to 150 px gives 225 px.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusHeight = new SystemBarTintManager(DeviceInfoActivity.this).getConfig().getStatusBarHeight();
            titleLayout.setPadding(0, statusHeight, 0, 0);
            titleView.setPadding(0, statusHeight, 0, 0);
            addButton.setPadding(0, statusHeight, 0, 0);
            ViewGroup.LayoutParams lp = titleLayout.getLayoutParams();
            lp.height = statusHeight + DensityUtils.dpToPx(this, 50.0F);
            titleLayout.setLayoutParams(lp);
        }

    }


    /**
     * Changes visibility only. Null or an empty list shows the hint and hides the list; anything
     * else does the reverse. The list itself is not passed to the adapter.
     */
    public void showDeviceList(List<ClientInfoAudioDevice> deviceList) {
        if (deviceList == null || deviceList.size() <= 0) {
            emptyHintLayout.setVisibility(View.VISIBLE);
            deviceListView.setVisibility(View.GONE);
        } else {
            emptyHintLayout.setVisibility(View.GONE);
            deviceListView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each click builds a fresh dialog and rebinds nameEdit and progressBar, so the confirm
     * listener always reads the field of the latest dialog.
     */
    class AddDeviceClickListener implements View.OnClickListener {
        ConfirmDialog dialog;
        private View dialogView;
        private EditText nameEdit;
        private ProgressBar progressBar;
        DeviceListAdapter deviceAdapter;

        public AddDeviceClickListener(DeviceListAdapter deviceAdapter) {
            this.deviceAdapter = deviceAdapter;
        }

        @Override
        public void onClick(View v) {
            dialog = new ConfirmDialog(DeviceInfoActivity.this, R.style.MyDialogStyle);
            dialog.setCanceledOnTouchOutside(true);
            if (isHeadset) {
                dialog.titleView.setText(getResources().getString(R.string.add_headset));
            } else {
                dialog.titleView.setText(getResources().getString(R.string.add_audiogenic));
            }
            dialog.setBodyLayout(R.layout.modify_username);
            dialogView = dialog.getBodyView();
            nameEdit = (EditText) dialogView.findViewById(R.id.edittext_name);
            progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar_name);
            // The progress bar inside the modify_username layout is hidden; nothing in this flow
            // shows it again.
            progressBar.setVisibility(View.GONE);
            if (isHeadset) {
                nameEdit.setHint(getResources().getString(R.string.mode_headset_hint));
            } else {
                nameEdit.setHint(getResources().getString(R.string.mode_audiogenic_hint));
            }

            dialog.confirmButton.setOnClickListener(new ConfirmDeviceClickListener());
            dialog.cancelButton.setOnClickListener(new CancelDialogClickListener(this));
            dialog.show();
        }

        class ConfirmDeviceClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // The name is trimmed, so input made only of whitespace counts as empty. It is
                // then rejected with a toast, and the dialog stays open.
                String deviceName = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(deviceName) || deviceName.equals("")) {
                    Toast.makeText(DeviceInfoActivity.this, getResources().getString(R.string.input_no_null), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Once input passes validation, the empty hint is hidden and the list is shown at
                // once, without waiting for the callback.
                emptyHintLayout.setVisibility(View.GONE);
                deviceListView.setVisibility(View.VISIBLE);
                // The adapter's list as it stands now is handed to the callback together with the
                // new bean.
                final List<ClientInfoAudioDevice> oldList = deviceAdapter.getDeviceList();
                if (isHeadset) {
                    final ClientInfoEarphone earphoneBean = new ClientInfoEarphone(deviceName);
                    LoginUserUtils.sendUsbInfo(DeviceInfoActivity.this, earphoneBean, true, new AddEarphoneCallback(this, oldList, earphoneBean, deviceName));
                } else {
                    // A DAC bean gets only its name; the other three constructor arguments are
                    // null.
                    final ClientInfoDAC dacBean = new ClientInfoDAC(null, null, deviceName, null);
                    LoginUserUtils.sendUsbInfo(DeviceInfoActivity.this, dacBean, true, new AddDacCallback(this, oldList, dacBean));
                }
                // The dialog closes right after the request is issued; whatever follows is left to
                // the callback.
                dialog.dismiss();
            }
        }
    }
}
