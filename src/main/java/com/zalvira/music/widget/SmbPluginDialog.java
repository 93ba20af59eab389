/*
 * Shows a dialog as soon as it is constructed, letting the user choose which SMB plugin type
 * SmbManager stores. initDialog inflates the radio-button layout, preselects the saved type, wires
 * the two buttons and only then shows the dialog. The first button saves the checked option and
 * closes; the second closes without saving. Three type strings are recognised, each tied to one
 * radio button.
 */
package com.zalvira.music.widget;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbManager;

public class SmbPluginDialog {

    public RadioGroup radioGroup;

    public CommonDialog dialog;

    public Activity activity;
    public View view;
    public Context context;

    public SmbPluginDialog(Activity activity) {
        // The stored type is read and written with the application context; the activity is kept
        // for inflating and hosting the dialog.
        this.context = activity.getApplicationContext();
        this.activity = activity;
        initDialog();
    }

    public final void initDialog() {
        int type = R.style.MyDialogStyle;
        int height = 96;
        dialog = new CommonDialog(activity, type, height);

        view = View.inflate(activity, R.layout.dialog_smb_plugin_select, null);

        dialog.setCanceledOnTouchOutside(true);
        // radioGroup has to be found here, before selectCurrentPlugin and the listeners use it.
        radioGroup = view.findViewById(R.id.rg_smb_plugin);

        dialog.titleView.setText(R.string.select_smb_plugin);

        //选中对应的插件Type
        selectCurrentPlugin();

        //绑定监听事件
        bindListeners();

        dialog.addView(view);

        dialog.show();
    }

    public final void bindListeners() {
        dialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                // An unmatched id, such as -1 when nothing is checked, saves nothing, but the
                // dialog still closes.
                if(checkedRadioButtonId == R.id.rb_smb_plugin_jcifs_ng){
                    SmbManager.getInstance().savePluginTypeInSP(context, "type_smb_plugin_jcifs_ng");
                }else if(checkedRadioButtonId == R.id.rb_smb_plugin_jcifs){
                    SmbManager.getInstance().savePluginTypeInSP(context, "type_smb_plugin_jcifs");
                }else if(checkedRadioButtonId == R.id.rb_smb_plugin_smbj_rpc){
                    SmbManager.getInstance().savePluginTypeInSP(context, "type_smb_plugin_smbj_rpc");
                }
                if(dialog != null){
                    dialog.dismiss();
                }
            }
        });

        dialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog != null){
                    dialog.dismiss();
                }
            }
        });
    }

    public final void selectCurrentPlugin() {
        String type = SmbManager.getInstance().getPluginTypeInSP(context);
        switch (type){
            case "type_smb_plugin_jcifs_ng":
                radioGroup.check(R.id.rb_smb_plugin_jcifs_ng);
                break;
            case "type_smb_plugin_jcifs":
                radioGroup.check(R.id.rb_smb_plugin_jcifs);
                break;
            case "type_smb_plugin_smbj_rpc":
                radioGroup.check(R.id.rb_smb_plugin_smbj_rpc);
                break;
            // Any unrecognised stored value, including an empty one, preselects jcifs_ng, the same
            // choice as its explicit case.
            default:
                radioGroup.check(R.id.rb_smb_plugin_jcifs_ng);
        }

    }
}
