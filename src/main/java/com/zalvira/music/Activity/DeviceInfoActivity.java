/*
 * Lists the user's earphones or DAC devices and lets the user add one by name through a dialog.
 * The integer "device" extra picks the mode once in onCreate: 0 means earphones and any other
 * value means DACs, and that choice sets the title, the adapter's mode and the dialog texts.
 * AddDeviceClickListener builds a fresh CommonDialog on each tap, and its ConfirmClickListener
 * sends the new device through LoginUserUtils.sendUsbInfo, adding it to the adapter's list only in
 * the success callback. The static accessors let the nested listeners reach fields of the activity
 * and of the listener.
 */
package com.zalvira.music.Activity;

import app.dialog.CommonDialog;

import android.content.Intent;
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

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.LoginActivity;
import com.zalvira.music.sydavik.userlogin.LoginUserUtils;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoAudioDevice;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoDAC;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoEarphone;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.MyGestureDetector;
import com.zalvira.music.tools.SystemBarTintManager;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DeviceAdapter;

import java.util.List;

public class DeviceInfoActivity extends BaseActivity {
	public ListView 					deviceListView;
	public RelativeLayout 				emptyView;

	public ImageButton 				addButton;
	public DeviceAdapter 				deviceAdapter;

	public TextView 					titleView;
	/**
	 * Defaults to true and is overwritten in onCreate before any view uses it.
	 */
	public boolean 					earphoneMode = true;
	public MyGestureDetector 			gestureDetector;
	public int 						deviceType;

	public static boolean isEarphoneMode(DeviceInfoActivity activity) {
		return activity.earphoneMode;
	}

	public static RelativeLayout getEmptyView(DeviceInfoActivity activity) {
		return activity.emptyView;
	}

	public static ListView getDeviceListView(DeviceInfoActivity activity) {
		return activity.deviceListView;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        titleView = findViewById(R.id.title);
        // A missing extra reads as 0, so the screen opens in earphone mode by default.
        deviceType = getIntent().getIntExtra("device", 0);
        if(deviceType == 0) {
            earphoneMode = true;
            titleView.setText(getResources().getString(R.string.device_earphones));
        } else {
            earphoneMode = false;
            titleView.setText(getResources().getString(R.string.device_dac));
        }
		deviceListView = findViewById(R.id.lv_device);
		emptyView = findViewById(R.id.rl_device_empty);
        addButton = findViewById(R.id.ib_add);
		// The adapter is created only after the mode is settled, because the mode is passed to it.
		deviceAdapter = new DeviceAdapter(this, earphoneMode);

		addButton.setOnClickListener(new AddDeviceClickListener(deviceAdapter));
		deviceListView.setAdapter(deviceAdapter);


        RelativeLayout rl_skin = (RelativeLayout) findViewById(R.id.topbar_rl);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
        int statusBarHeight = config.getStatusBarHeight();
        // The status bar height becomes the top bar's top padding so its content sits below the
        // status bar.
        rl_skin.setPadding(0, statusBarHeight, 0, 0);
        //找到的是 标题 下面的标题那个View
        titleView.setPadding(0, statusBarHeight, 0, 0);

        ViewGroup.LayoutParams layoutParams = rl_skin.getLayoutParams();
        // The bar grows by the same amount; for example, if dip2px gives 150 px for 50 dp and the
        // status bar is 72 px, the bar becomes 222 px tall.
        layoutParams.height = GetSize.dip2px(this, 50) + statusBarHeight;
        rl_skin.setLayoutParams(layoutParams);

        rl_skin.setPadding(0, statusBarHeight, 0, 0);
    }

	/**
	 * A null or empty list shows the empty placeholder and hides the list; one or more items do
	 * the reverse.
	 */
	public void updateEmptyState(List<ClientInfoAudioDevice> data) {
		if (data != null && data.size() > 0) {
			// 显示列表
			emptyView.setVisibility(View.GONE);
			deviceListView.setVisibility(View.VISIBLE);
		} else {
			// 显示空页提示
			emptyView.setVisibility(View.VISIBLE);
			deviceListView.setVisibility(View.GONE);
		}
	}

    /**
     * Holds the dialog and input views from the latest tap; each click replaces them, and
     * ConfirmClickListener reads them back through the static getters.
     */
    public class AddDeviceClickListener implements View.OnClickListener {

        public CommonDialog 	dialog;
        public DeviceAdapter adapter;

        public AddDeviceClickListener(DeviceAdapter adapter) {
            this.adapter = adapter;
        }

        public static CommonDialog getDialog(AddDeviceClickListener listener) {
            return listener.dialog;
        }

        public static EditText getInputEdit(AddDeviceClickListener listener) {
            return listener.inputEdit;
        }
        public View dialogView;
        public EditText inputEdit;
        public ProgressBar progressBar;
        @Override
        public void onClick(View v) {
            // A new dialog is built on every tap, so text typed into an earlier dialog is not
            // kept.
            dialog = new CommonDialog(DeviceInfoActivity.this, R.style.customDialog);
            // Tapping outside closes the dialog without adding anything.
            dialog.setCanceledOnTouchOutside(true);
            if(isEarphoneMode(DeviceInfoActivity.this)) {
				dialog.titleView.setText(getResources().getString(R.string.device_add_earphones));
			} else {

                dialog.titleView.setText(getResources().getString(R.string.device_addDAC_title));
			}
            dialog.inflateContent(R.layout.device_input_dialog_layout);
            dialogView = dialog.getCustomView();
            inputEdit = (EditText) dialogView.findViewById(R.id.et_input_member);
            progressBar = (ProgressBar) dialogView.findViewById(R.id.alertview_progress_bar);
            // The spinner starts hidden, and nothing in this listener shows it.
            progressBar.setVisibility(View.GONE);
            if(isEarphoneMode(DeviceInfoActivity.this)) {
                inputEdit.setHint(getResources().getString(R.string.device_add_earphones_name));
            } else {
                inputEdit.setHint(getResources().getString(R.string.device_add_dac_name));
            }
            // firstText confirms the entry; secondText only closes the dialog.
            dialog.firstText.setOnClickListener(new ConfirmClickListener());
            dialog.secondText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog(AddDeviceClickListener.this).dismiss();
                }
            });
            dialog.show();
        }

        public class ConfirmClickListener implements View.OnClickListener {

            @Override
            public void onClick(View _v) {
				// Surrounding whitespace is trimmed, so input of only spaces counts as empty and
				// leads to the hint toast.
				String inputStr = getInputEdit(AddDeviceClickListener.this).getText().toString().trim();
				if (!TextUtils.isEmpty(inputStr) && !inputStr.equals("")) {
					// The list replaces the placeholder as soon as a name is entered, before any
					// server reply.
					getEmptyView(DeviceInfoActivity.this).setVisibility(View.GONE);
					getDeviceListView(DeviceInfoActivity.this).setVisibility(View.VISIBLE);
					// The callbacks below add the new device to this list and then notify the
					// adapter.
					List<ClientInfoAudioDevice> dataList = getAdapter(AddDeviceClickListener.this).getData();
					if(isEarphoneMode(DeviceInfoActivity.this)) {
                        final ClientInfoEarphone clientInfoEarphone = new ClientInfoEarphone(inputStr);


                        // An earphone is sent by name alone; on badToken the user is sent to the
                        // login screen and this screen closes.
                        LoginUserUtils.sendUsbInfo(DeviceInfoActivity.this, clientInfoEarphone, true,new LoginUserUtils.Success(){

                            @Override
                            public void badToken() {
                                Intent i = new Intent(DeviceInfoActivity.this, LoginActivity.class);
                                startActivity(i);
                                finish();
                            }

                            @Override
                            public void ctrlsuccess() {
                                // Only success adds the device, so a failed request leaves the
                                // list as it was.
                                dataList.add(clientInfoEarphone);
                                getAdapter(AddDeviceClickListener.this).notifyDataSetChanged();
                                getDialog(AddDeviceClickListener.this).dismiss();
                            }

                            @Override
                            public void ctrlerror(int responseCode) {
                                getDialog(AddDeviceClickListener.this).dismiss();
                                // On failure the typed name string is removed from the user's
                                // stored audio device list.
                                UserBaseinfo.getInstance(DeviceInfoActivity.this).getmHibyUserBaseInfo().getAudioDeviceList().remove(inputStr);
                            }
                        });

                    } else {
                        // A DAC is built with only the name set and the other three constructor
                        // arguments null.
                        final ClientInfoDAC clientInfoDAC = new ClientInfoDAC(null, null, inputStr, null);
                        LoginUserUtils.sendUsbInfo(DeviceInfoActivity.this, clientInfoDAC, true, new LoginUserUtils.Success() {
                            @Override
                            public void badToken() {
                                Intent i = new Intent(DeviceInfoActivity.this, LoginActivity.class);
                                startActivity(i);
                                finish();
                            }

                            @Override
                            public void ctrlsuccess() {
                                dataList.add(clientInfoDAC);
                                getAdapter(AddDeviceClickListener.this).notifyDataSetChanged();
                                getDialog(AddDeviceClickListener.this).dismiss();
                            }

                            @Override
                            public void ctrlerror(int responseCode) {
                                getDialog(AddDeviceClickListener.this).dismiss();
                                // In DAC mode the DAC object itself, not the name, is removed from
                                // the stored list.
                                UserBaseinfo.getInstance(DeviceInfoActivity.this).getmHibyUserBaseInfo().getAudioDeviceList().remove(clientInfoDAC);
                            }
                        });
                    }
					// Dismisses as soon as sendUsbInfo returns, without waiting for either
					// callback; the callbacks dismiss the same dialog again when they run.
					getDialog(AddDeviceClickListener.this).dismiss();
				} else {
					// Empty input keeps the dialog open and shows a hint toast.
					ToastTool.showToast(DeviceInfoActivity.this, getResources().getString(R.string.member_input_name_hint));
				}
            }
        }

        public static DeviceAdapter getAdapter(AddDeviceClickListener listener) {
            return listener.adapter;
        }
    }
}
