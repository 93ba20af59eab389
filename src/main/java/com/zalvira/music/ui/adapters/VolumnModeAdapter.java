/*
 * Shows the three volume control modes of the current render as a checkable list and applies the
 * one the user clicks. The constructor reads the render's mode once and turns it into
 * selectPosition. getView uses that value to check one row, and onItemClick uses it to decide
 * whether a warning comes first. A click maps the row back to a mode code, writes the mode's name
 * to the optional info item, passes the code to SydaVik and closes the picker dialog. Leaving the
 * high software mode on a render with hardware control can first ask for confirmation in a second
 * dialog.
 */
package com.zalvira.music.ui.adapters;

import app.dialog.CommonDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.widgets.UserInfoItem3;

/**
 * Adapter for the volume control mode picker. It lists three modes, checks the one the current
 * render uses, and applies the clicked mode through SydaVik. The hosting dialog is then
 * dismissed.
 */
public class VolumnModeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
    /**
     * Index of the checked row. It is set only in the constructor, so it always reflects the mode
     * read when the adapter was built.
     */
    public int selectPosition = 0;
    private Context context;
    /**
     * Row labels in list order: software, high software, hardware. Positions 0 to 2 index this
     * array.
     */
    private String[] volumnMode;
    /**
     * Picker dialog that hosts the list. It may be null, in which case a click applies the mode
     * without closing anything.
     */
    private CommonDialog commanDialog = null;
    /**
     * Warning dialog, created anew by each call to getConfirmationDialog.
     */
    private CommonDialog volumeMode_dialog;
    /**
     * Render captured at construction. getView and onItemClick use it for the hardware volume
     * control check.
     */
    private MediaPlayer.MediaRender renderer;
    /**
     * Optional row that receives the chosen mode's name. A null value skips that update.
     */
    private UserInfoItem3 modeItem;

    public VolumnModeAdapter(Context context, CommonDialog commonDialog, UserInfoItem3 item){
        this.context = context;
        Resources resources = context.getResources();
        volumnMode = new String[]{
                resources.getString(R.string.set_software),
                resources.getString(R.string.set_software_high),
                resources.getString(R.string.set_hardware)};
        commanDialog = commonDialog;
        modeItem = item;
        renderer = MediaPlayer.getInstance().getCurrentRender();

        // Mode codes do not follow list order: code 2 is the second row and code 1 is the third. A
        // code outside 0 to 2 leaves the first row checked.
        int mode = MediaPlayer.getInstance().getForceUseVolCtl(renderer);

        // list position shown for each volume control mode of the render
        switch (mode) {
            case 0:
                selectPosition = 0;
                break;
            case 2:
                selectPosition = 1;
                break;
            case 1:
                selectPosition = 2;
                break;
        }
    }

    public class ViewHolder{
        private TextView sampling_item_text;
        private CheckBox check_sampling;
    }

    @Override
    public int getCount() {
        return volumnMode.length;
    }

    @Override
    public Object getItem(int position) {
        return volumnMode[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder =new ViewHolder();
            convertView= View.inflate(context, R.layout.sampling_item, null);
            holder.sampling_item_text = (TextView) convertView.findViewById(R.id.sampling_item_text);
            holder.check_sampling = (CheckBox) convertView.findViewById(R.id.check_sampling);
            convertView.setTag(holder);

        // The focus highlight is attached only when a row is first inflated. Recycled rows keep
        // the listener they already have.
        if (Util.checkAppIsProductTV()){
            convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        v.setBackgroundResource(R.drawable.bg_item_selected);
                    } else {
                        v.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                }
            });
        }

        }else{
            holder =(ViewHolder) convertView.getTag();
        }
        
        holder.sampling_item_text.setText(volumnMode[position]);
        // The checked state is set on every bind because a recycled row still holds the state of
        // the row it showed before.
        SkinManager.getInstance().setCheckBoxButtonColor(holder.check_sampling, R.drawable.checkbox_submit_selector);

        if(selectPosition==position){
            holder.check_sampling.setChecked(true);
        }else{
            holder.check_sampling.setChecked(false);
        }

        // The hardware row stays clickable when the render has no hardware volume control, but it
        // is drawn with dimmer text and onItemClick ignores it.
        if (position == 2 && !renderer.hasHwVolCtrl()) {
            SkinManager.getInstance().setTextColor3(holder.sampling_item_text, R.color.color_b3ffffff);
        } else {
            SkinManager.getInstance().setTextColor3(holder.sampling_item_text, R.color.color_ffffffff);
        }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // volume control mode for the clicked list position
        int type = 0;
        switch (position) {
            case 0:
                type = 0;
                break;
            case 1:
                type = 2;
                break;
            case 2:
                // Without hardware control the method returns here, before the picker is
                // dismissed, so the dialog stays open and the mode is unchanged.
                if (renderer.hasHwVolCtrl())
                    type = 1;
                else
                    return;
        }

        // The warning applies only when leaving the high software row (position 1, code 2) for
        // code 0 or 1 on a render with hardware control, and only when getDefEmuVolume(128)
        // returns less than 128. For example, with code 2 current, a click on the first row and a
        // result of 100, the dialog appears; with a result of 128, code 0 is applied at once.
        if (selectPosition == 1 && renderer.hasHwVolCtrl() && type != 2
                && MediaPlayer.getInstance().getDefEmuVolume(128) < 128) {
            final int defType = type;
            // The mode changes only when the first button is pressed. Cancel and Back have no
            // listener, so they close the warning and leave the mode as it was.
            getConfirmationDialog(R.string.high_volume_warning, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(modeItem !=null){
                        modeItem.setinfo(getVolumnName(position));
                    }
                    SydaVik.getInstance().setForceUseVolCtl(defType);
                }
            }, null);
        } else {
            if(modeItem !=null){
                modeItem.setinfo(getVolumnName(position));
            }
            SydaVik.getInstance().setForceUseVolCtl(type);
        }

        // The picker closes right after the click, even while the warning dialog is still waiting
        // for an answer.
        if(commanDialog != null){
            commanDialog.dismiss();
        }
    }

    /**
     * Builds the name shown on the info item. Position 0 gets the software label followed, in
     * parentheses, by the hardware label if the current render has hardware volume control, or
     * else by the high software label. Other positions use their row label.
     */
    private String getVolumnName(int position) {

        String name = context.getResources().getString(R.string.set_software);
        if (position == 0) {
            name = name +"(" + context.getResources().getString(MediaPlayer.getInstance().getCurrentRender().hasHwVolCtrl() ? R.string.set_hardware : R.string.set_software_high) + ")";
        } else {
            name = volumnMode[position];
        }

        return name;
    }

    /**
     * Builds and shows a modal note dialog with the given text; a touch outside does not close it.
     * The first button runs the OK listener. The second button and the Back key run the cancel
     * listener, with Back passing a null view, and each path then dismisses the dialog. Either
     * listener may be null.
     */
    private void getConfirmationDialog(int contentResId, View.OnClickListener mOKOnClickListener , View.OnClickListener mCancelClickListener) {
        volumeMode_dialog = new CommonDialog(context, R.style.dialog, 96);
        volumeMode_dialog.setCanceledOnTouchOutside(false);
        volumeMode_dialog.titleView.setText(NameString.getResoucesString(context,R.string.dialog_note));
        TextView textView = new TextView(context);
        textView.setText(contentResId);
        int padding = GetSize.dip2px(context,10);
        textView.setPadding(padding,padding,padding,padding);
        textView.setSingleLine(false);
        textView.setTextSize(15);
        textView.setTextColor(Color.GRAY);
        volumeMode_dialog.addView( textView );
        volumeMode_dialog.firstText.setOnClickListener((V)->{
            if (mOKOnClickListener != null)
                mOKOnClickListener.onClick(V);
            volumeMode_dialog.dismiss();
        });

        volumeMode_dialog.secondText.setOnClickListener((V)->{
            if (mCancelClickListener != null)
                mCancelClickListener.onClick(V);
            volumeMode_dialog.dismiss();
        });
        volumeMode_dialog.show();
        // The key listener is attached after show(). Returning true for Back consumes the key, so
        // the dialog's own Back handling does not also run.
        volumeMode_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (mCancelClickListener != null)
                        mCancelClickListener.onClick(null);
                    volumeMode_dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }
}
