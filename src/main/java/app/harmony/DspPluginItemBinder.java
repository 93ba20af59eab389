/*
 * Binds the rows of the plugin store list: the display name, the version, a new-version marker and
 * an info icon. The icon's tag holds the model, so its click handler opens a description for
 * whichever item was bound last. openDescription forwards to showDescriptionDialog, which shows
 * the plugin's description in a scrollable dialog, and dismissDialog closes that dialog from its
 * first button. The marker is shown or hidden again on every bind, so recycled rows do not keep a
 * stale marker.
 */
package app.harmony;

import app.dialog.CommonDialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.R;
import com.zalvira.music.tools.DspManagerUtils;
import com.zalvira.music.tools.DspPluginItemInfo;
import com.zalvira.music.tools.SydaVikApplication;

import androidx.annotation.NonNull;
import itembinder.ItemBinder;
import itembinder.ItemViewHolder;

public class DspPluginItemBinder extends ItemBinder<DspPluginItemInfo> {



    @Override
    public int getLayoutId() {
        return com.zalvira.music.R.layout.dsp_plugin_item;
    }

    @Override
    public void convert(@NonNull ItemViewHolder holder, @NonNull DspPluginItemInfo model) {
        TextView title        = getView(holder, com.zalvira.music.R.id.dsp_linear_list_text);
        TextView version      = getView(holder, com.zalvira.music.R.id.dsp_linear_list_text2);
        TextView newVersion   = getView(holder, com.zalvira.music.R.id.dsp_new_version);
        ImageView description = getView(holder, com.zalvira.music.R.id.plugin_description);

        title.setText(model.getShowName());
        version.setText(model.getVersionNumber());
        // The model is stored on the view rather than captured in the listener, so the click
        // handler reads the tag at click time.
        description.setTag(com.zalvira.music.R.id.tag_plugin_item, model);
        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DspPluginItemInfo dspPluginItemInfo = (DspPluginItemInfo) v.getTag(com.zalvira.music.R.id.tag_plugin_item);
                openDescription(DspPluginItemBinder.this, v.getContext(), dspPluginItemInfo);
            }
        });


        // Both branches set the visibility; with only the VISIBLE branch, a recycled row could
        // keep showing the marker for a plugin that has no update.
        boolean isUpdate = DspManagerUtils.checkIsHaveNewVersion(SydaVikApplication.getAppContext(),model);
        if (isUpdate){
            newVersion.setVisibility(View.VISIBLE);
        }else {
            newVersion.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a dialog that closes on an outside touch, inflates the description layout into it and
     * fills the text from the item's description.
     */
    public final void showDescriptionDialog(Context context, DspPluginItemInfo item){
        CommonDialog dialog = new CommonDialog(context, R.style.MmsDialog,93);//普通对话框
        dialog.setCanceledOnTouchOutside(true);
        dialog.titleView.setText(item.getShowName());
        dialog.inflateContent(R.layout.plugin_description_djalog);

        TextView describeText = dialog.getCustomView().findViewById(R.id.description_text);
        describeText.setText(item.getDescribes());
        describeText.setTextSize(15);
        SkinManager.getInstance().setTextColor3(describeText,R.color.color_d9);
        describeText.setScrollbarFadingEnabled(true);
        // Without a movement method a long description would be cut off; this makes the text view
        // scroll inside the dialog.
        describeText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The first button only closes the dialog; there is no other action on this path.
        dialog.firstText.setOnClickListener(v -> dismissDialog(dialog,v));





        dialog.show();
    }

    public static void dismissDialog(CommonDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Static entry point used by the icon's click handler; it forwards to the given binder's
     * showDescriptionDialog.
     */
    public static void openDescription(DspPluginItemBinder dspPluginItemBinder, Context context, DspPluginItemInfo data) {
        dspPluginItemBinder.showDescriptionDialog(context,data);
    }
}
