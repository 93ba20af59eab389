/*
 * Shows a CommonDialog listing SoundEffectConfig rows in a RecyclerView and reports picks through
 * OnItemSelectListener. The constructor must run initDialog before initViews, because initViews
 * uses the content view and confirm button that initDialog captures. A row tap reports its
 * position and config, the cancel view reports -1 and null before closing, and the save button
 * only closes. Callers add rows with addItems and display the dialog through setTitle.
 */
package app.dialog;

import adapter.BaseRecyclerAdapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.ViewHolder2;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.soundeffect.SoundEffectConfig;

import java.util.ArrayList;
import java.util.List;

public class SoundEffectDialog {


    public Context context;
    public CommonDialog dialog;
    public OnItemSelectListener listener;
    public View dialogView;
    public RecyclerView recyclerView;
    public BaseRecyclerAdapter2<SoundEffectConfig> adapter;
    public TextView titleView;
    public TextView confirmButton;
    
    /** 存储对话框中的音效列表数据 */
    public List<SoundEffectConfig> items = new ArrayList<SoundEffectConfig>();

    public SoundEffectDialog(Context context) {
        this.context = context;
        initDialog();
        initViews();
    }

    /**
     * Sizes the list at 46 dp per row, capped at five rows, and uses 20 dp when empty; if
     * dip2px(46) returns 92, three items give 276 px and eight give 460 px.
     */
    public final void updateListHeight(View listView) {
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        int itemCount = this.items.size();
        int itemHeight = GetSize.dip2px(context, 46.0f);
        if (itemCount > 5) {
            layoutParams.height = itemHeight * 5;
        } else if (itemCount > 0) {
            layoutParams.height = itemCount * itemHeight;
        } else {
            layoutParams.height = GetSize.dip2px(context, 20.0f);
        }
        listView.setLayoutParams(layoutParams);
    }

    public void dismissIfShowing() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void initViews() {
        confirmButton.setText(R.string.str_save);
        confirmButton.setOnClickListener(v -> onCloseClick(v));

        recyclerView = dialogView.findViewById(R.id.rv_sound_effects);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new BaseRecyclerAdapter2<SoundEffectConfig>(context, R.layout.dialog_item_sound_effect, new ArrayList<>()) {
            @Override
            public void convert(ViewHolder2 holder, SoundEffectConfig config, int position) {
                holder.setText2(R.id.tv_sound_effect_name, config.getName());
                holder.setChecked2(R.id.cb_sound_effect_select, config.isChecked());
                // The checkbox ignores touches, so a tap anywhere on the row reaches the row
                // listener; the box only shows isChecked as it was when the row was bound.
                holder.findView(R.id.cb_sound_effect_select).setClickable(false);
                SkinManager.getInstance().setCheckBoxButtonColor((CheckBox) holder.findView(R.id.cb_sound_effect_select), R.drawable.checkbox_soundeffect);
                // The lambda captures the position at bind time, so the listener receives that
                // bound position.
                holder.itemView.setOnClickListener(v -> onItemClick(position, config, v));
            }

            public final void onItemClick(int position, SoundEffectConfig config, View v) {
                if (listener != null) {
                    listener.onItemSelected(position, config);
                }
            }
        };
        recyclerView.setAdapter(adapter);

        View cancel = dialogView.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(v -> onCancelClick(v));

    }

    public final void initDialog() {
        dialog = new CommonDialog(context, R.style.SoundEffectDialogStyle, 93);
        dialog.setOnDialogShowListener(() -> onShown());
        dialog.setCancelListener(() -> onDismissed());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.sound_effect_layout);
        dialogView = dialog.getCustomView();
        titleView = dialog.titleView;
        confirmButton = dialog.firstText;
    }

    public final void onCloseClick(View v){
        // Save closes the dialog without calling the listener.
        dialog.dismiss();
    }

    public final void onCancelClick(View v) {
        if (listener != null) {
            // -1 with a null config marks a cancel rather than a row pick.
            listener.onItemSelected(-1, null);
        }
        dismissIfShowing();
    }
    public final void onDismissed() {
    }
    public final void onShown() {
    }

    public void addItems(List<SoundEffectConfig> items) {
        // items keeps the latest list for the row count in updateListHeight, and the adapter
        // receives the same rows through addData.
        this.items = items;
        adapter.addData(items);
    }

    public void setTitle(String title) {
        // Setting the title also shows the dialog if it is hidden, so this is the call that
        // displays it.
        titleView.setText(title);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setOnSaveListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int index, SoundEffectConfig config);
    }

}
