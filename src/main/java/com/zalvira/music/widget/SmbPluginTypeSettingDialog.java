/*
 * Builds and immediately shows a dialog for choosing which SMB plugin type is stored, using a
 * radio group inside a CommanDialog. The stored type is read once when the dialog opens to
 * preselect a button. OK maps the checked button back to its type string and saves it before
 * dismissing, while cancel dismisses without saving.
 */
package com.zalvira.music.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbManager;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;

public class SmbPluginTypeSettingDialog {
    private Context mContext;
    private Activity  mActivity;
    private CommanDialog mCommanDialog;
    private View mView;
    private RadioGroup mRg_smb;

    /**
     * Constructing the object is enough to show the dialog; the preference is read and written
     * through the application context while the views use the activity.
     */
    public SmbPluginTypeSettingDialog(Activity activity) {
        this.mContext = activity.getApplicationContext();
        this.mActivity = activity;
        initDialog();
    }

    private void initDialog() {
        mCommanDialog = new CommanDialog(mActivity, R.style.MyDialogStyle, 96);

        mView = View.inflate(mActivity, R.layout.smb_plugin_type_setting_dialog_layout, null);
        mCommanDialog.setCanceledOnTouchOutside(true);

        mRg_smb = mView.findViewById(R.id.rg_smb);

        mCommanDialog.titleTextView.setText(R.string.smb_plugin_type_setting_title);

        updatePluginRadioGroup();

        initListener();

        mCommanDialog.addView(mView);
        mCommanDialog.show();

    }

    /**
     * Any stored value other than the three known strings preselects the jcifs-ng button, so a
     * button is checked whenever the dialog opens.
     */
    private void updatePluginRadioGroup() {
        String pluginType = SmbManager.getInstance().getPluginTypeInSP(mContext);
        switch (pluginType) {
            case "type_smb_plugin_jcifs":
                mRg_smb.check(R.id.rb_jcifs);
                break;
            case "type_smb_plugin_jcifs_ng":
                mRg_smb.check(R.id.rb_jcifs_ng);
                break;
            case "type_smb_plugin_smbj_rpc":
                mRg_smb.check(R.id.rb_smbj_rpc);
                break;
            default:
                mRg_smb.check(R.id.rb_jcifs_ng);
                break;
        }
    }

    private void initListener() {
        mCommanDialog.ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no button checked the id would be -1, so nothing is saved, yet the dialog
                // is still dismissed.
                int checkedRadioButtonId = mRg_smb.getCheckedRadioButtonId();
                if (checkedRadioButtonId == R.id.rb_jcifs_ng) {
                    SmbManager.getInstance().savePluginTypeInSP(mContext, "type_smb_plugin_jcifs_ng");
                } else if (checkedRadioButtonId == R.id.rb_jcifs) {
                    SmbManager.getInstance().savePluginTypeInSP(mContext, "type_smb_plugin_jcifs");
                } else if (checkedRadioButtonId == R.id.rb_smbj_rpc) {
                    SmbManager.getInstance().savePluginTypeInSP(mContext, "type_smb_plugin_smbj_rpc");
                }
                if (mCommanDialog != null)
                    mCommanDialog.dismiss();
            }
        });

        mCommanDialog.cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommanDialog != null)
                    mCommanDialog.dismiss();
            }
        });
    }



}
