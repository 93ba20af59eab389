/*
 * Binds one row of the active plugin list: a title and a checkbox that mirrors the plugin's
 * "enable" integer in DspUtil, looked up by adapter position. Toggling the box writes 1 or 0 back
 * to DspUtil and saves the current DSP data.
 */
package app.harmony;

import com.zalvira.music.R;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.DspManagerUtils;
import com.zalvira.music.tools.DspPluginItemInfo;

import androidx.annotation.NonNull;
import itembinder.ItemBinder;
import itembinder.ItemViewHolder;

public class DspEnableBinder extends ItemBinder<DspPluginItemInfo> {



    /**
     * Key for the per-plugin enable value in DspUtil, used both when reading the value and when
     * writing it.
     */
    public static String enableKey = "enable";


    @Override
    public int getLayoutId() {
        return com.zalvira.music.R.layout.dsp_enable;
    }

    @Override
    public void convert(@NonNull ItemViewHolder holder, @NonNull DspPluginItemInfo model) {
        TextView title = findView(holder.itemView, com.zalvira.music.R.id.dsp_title);
        CheckBox  enable = findView(holder.itemView, com.zalvira.music.R.id.dsp_enable);
        title.setText(model.getShowName());


        SkinManager.getInstance().setCheckBoxLeftDrawable(enable,com.zalvira.music.R.drawable.selector_comon_check_button);


        // Any value of 1 or more counts as enabled, so a stored 2 also shows as checked.
        if (DspUtil.getInstance().GetDspInfoInt(holder.getAdapterPosition(), enableKey) >=1)
            enable.setChecked(true);
        else
            enable.setChecked(false);

        // The listener is attached after setChecked, so the state set above does not pass through
        // this new listener; it reads the adapter position when the toggle happens, not at bind
        // time.
        enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                DspUtil.getInstance().SetDspInfoInt(holder.getAdapterPosition(), enableKey, isChecked ? 1 : 0);
                // The change is saved right away with the application context, so each toggle is
                // persisted.
                DspManagerUtils.saveCurrentDspData(buttonView.getContext().getApplicationContext(), false);

            }
        });

    }
}
