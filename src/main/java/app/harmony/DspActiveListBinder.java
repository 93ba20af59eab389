/*
 * Renders one header item that holds a nested RecyclerView of activated DSP plugins, with each row
 * bound by DspEnableBinder. onViewHolderCreated builds the inner adapter from the constructor's
 * item snapshot and stores drag flags as RecyclerView tags; addPluginItem later copies those tags
 * onto each inserted item. A long press hands a row to the shared SlideDragHelper. A tap goes to
 * onPluginClicked, which uses the row's adapter position as the index into DspUtil's plugin data
 * and either starts an activity or opens a dialog. dialogShowing is set when that dialog opens and
 * cleared in onDialogDismissed, and convert must run before any tap because it supplies the
 * context used there.
 */
package app.harmony;

import app.dialog.CommonDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.PrameticEqualizerActivity;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.R;
import com.zalvira.music.tools.DSPCtrl;
import com.zalvira.music.tools.DspLanguageTransformUtlis;
import com.zalvira.music.tools.DspManagerUtils;
import com.zalvira.music.tools.DspPluginItemInfo;

import androidx.annotation.NonNull;
import dsp.DspViewLayout;
import adapter.MultiTypeAdapter;
import app.recycler2.ItemClickListener;
import app.recycler2.ItemLongClickListener;
import dragsort.ScaleFoldHelper;
import dragsort.SlideDragHelper;
import itembinder.ItemBinder;
import itembinder.ItemViewHolder;
import model.HeaderFooterModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binder for the list of activated DSP plugins.
 */
public class DspActiveListBinder extends ItemBinder<HeaderFooterModel> {
    /**
     * Base for the inner list's minimum height: onViewHolderCreated takes 34% of it, so 1000 gives
     * a minimum of 340 pixels.
     */
    public final int listHeightRatio;
    /**
     * Null until onViewHolderCreated creates it, which is why removeItemAt, refreshItemAt and
     * addPluginItem check it before use.
     */
    public MultiTypeAdapter adapter;
    /**
     * Snapshot filled by the constructor; the adapter receives its own copy, so inserts and
     * removals made through the adapter do not change this list.
     */
    public List<Object> items=new ArrayList<>();
    public SlideDragHelper listener;
    public ScaleFoldHelper itemHelper;
    public RecyclerView recyclerView;
    public Context context;
    /**
     * True while a plugin settings dialog is open; onPluginClicked returns early while it is set,
     * and onDialogDismissed clears it.
     */
    public boolean dialogShowing = false;

    /**
     * A null items argument leaves the list empty; otherwise the entries are copied, so later
     * changes to the caller's list are not seen here.
     */
    public DspActiveListBinder(List<Object> items, int listHeightRatio, SlideDragHelper listener, ScaleFoldHelper itemHelper) {
        if(items!=null)this.items.addAll(items);
        this.listHeightRatio=listHeightRatio;
        this.itemHelper=itemHelper;
        this.listener=listener;
    }


    /**
     * The call does nothing when no adapter exists yet or when id is not below the adapter's
     * current item count.
     */
    public void removeItemAt(int id) {
        if(adapter!=null&&id<adapter.getItems().size()) {
            adapter.removeItem(id);
        }
    }

    public void refreshItemAt(int id) {
        if(adapter!=null) {
            adapter.notifyItemChanged(id);
        }
    }

    /**
     * Appends a clone, so the source list and this list never share one info object, and stamps it
     * with this list's drag flags read back from the RecyclerView tags. recyclerView is read
     * without a check, so this needs onViewHolderCreated to have run first.
     */
    public void addPluginItem(Object copy) {
        DspPluginItemInfo item = ((DspPluginItemInfo) copy).cloneInfo();
        Boolean canReDrag = (Boolean) recyclerView.getTag(R.id.parent_can_drag);
        Boolean canMove = (Boolean) recyclerView.getTag(R.id.item_can_move);
        Boolean canChangeRecycler = (Boolean) recyclerView.getTag(R.id.can_change_recycler);
        Boolean canSlideRemove = (Boolean) recyclerView.getTag(R.id.allow_recumbent_slide);
        item.setCanChangeRecycler(canChangeRecycler);
        item.setCanReDrag(canReDrag);
        item.setCanMove(canMove);
        item.setCanSlideRemove(canSlideRemove);
        item.setVisibility(View.VISIBLE);
        if(adapter!=null) {
            List<Object> items = adapter.getItems();
            adapter.insertItem(items.size(), item);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dsp_active_list;
    }

    @Override
    public void onViewHolderCreated(@NonNull ItemViewHolder holder) {
        super.onViewHolderCreated(holder);


        View view = holder.itemView;


        // Forces the header to span the full width, whatever width its layout params had before.
        view.getLayoutParams().width = (ViewGroup.LayoutParams.MATCH_PARENT);
        // Registers the header view with the fold helper passed in by the caller.
        itemHelper.addChild(view);


        recyclerView = findView(view, R.id.list);
        // Worked example: with listHeightRatio 500 the inner list is at least 170 pixels tall,
        // even when it has no rows.
        recyclerView.setMinimumHeight((int) (listHeightRatio * 0.34));

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter=new MultiTypeAdapter();
        DspEnableBinder binder = new DspEnableBinder();
        adapter.register(DspPluginItemInfo.class, binder);
        // A separate list is handed to the adapter so that its later edits leave this.items as the
        // original snapshot.
        List<Object> items=new ArrayList<>();
        items.addAll(this.items);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(new ItemLongClickListener() {
            @Override
            public void onItemLongClick(ItemViewHolder holder) {
                listener.startDrag(holder);
            }
        });


        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ItemViewHolder holder) {
                onPluginClicked(holder);
            }
        });

        // drag flags, copied onto items added to this list
        recyclerView.setTag(R.id.recycler_bind_data,this);
        // The store list sets each of these four tags to the opposite value, so items here can
        // move and be slid away but cannot be dragged to another recycler.
        recyclerView.setTag(R.id.item_can_move,true);
        recyclerView.setTag(R.id.parent_can_drag,false);
        recyclerView.setTag(R.id.allow_recumbent_slide,true);
        recyclerView.setTag(R.id.can_change_recycler,false);

        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
    }


    // --- helper ---

    public final DspPluginItemInfo findPluginByName(String name, List<Object> adapterItems) {
        // Linear scan that returns the first item whose plugin name equals name, or null. Every
        // element is cast to DspPluginItemInfo, and name must not be null because equals is called
        // on it.
        for (Object object : adapterItems) {
            DspPluginItemInfo item = (DspPluginItemInfo) object;
            if (name.equals(item.getPlugin_name())) {
                return item;
            }
        }
        return null;
    }


    /**
     * Check if the given position is an active (enabled) plugin.
     */
    public boolean isActivePluginAt(String sectionTitle, int position) {
        // Returns true only when the name matches and the adapter holds exactly as many rows as
        // activatedDsp has entries; for example, 3 rows against 4 activated names gives false even
        // when the name matches.
        if (position >= adapter.getItemCount()) return false;
        DspPluginItemInfo item = (DspPluginItemInfo) adapter.getItem(position);
        // For the active list: verify adapter items match activatedDsp
        boolean countMatch = adapter.getItems().size() == DspUtil.getInstance().activatedDsp.size();
        return sectionTitle.equals(item.getPlugin_name()) && countMatch;
    }


    // =========================================================================
    //  Click handling & dialog
    // =========================================================================

    public final void onDialogDismissed(int itemPosition, DialogInterface dialog) {
        // Clears DSPCtrl's listener collection, rebinds the row so its checkbox shows any change
        // made in the dialog, and then allows the next tap to open a dialog again.
        DSPCtrl.getInstance().getAllViewlintener().clear();
        adapter.notifyItemChanged(itemPosition);
        dialogShowing = false;
    }

    @Override
    public void convert(@NonNull ItemViewHolder holder, @NonNull HeaderFooterModel model) {
        TextView title = findView(holder.itemView, R.id.dsp_list_title);
        title.setText(R.string.dsp_active_list);

        // The context is captured at bind time; onPluginClicked and the dialog it opens depend on
        // it being set here.
        this.context = holder.itemView.getContext();
    }

    public void onPluginClicked(ItemViewHolder holder) {
            // This position indexes DspUtil's data directly, so the adapter order must match
            // DspUtil's plugin order.
            int position = holder.getAdapterPosition();
        //避免重复点击
        if (dialogShowing) return;
        //点击事件
        String DspInfo = DspUtil.getInstance().GetDspInfo(position, "param_list");
        // The language table is fetched for the same position and pushed into
        // DspLanguageTransformUtlis before any view is built, so the dialog or activity reads
        // translated strings.
        int languageCode = DspUtil.getInstance().getLangusgecode(context);
        HashMap<String, String> languageTable = DspUtil.getInstance().GetDsplayTableString
                (position, "param_list", languageCode);

        //注入
        DspLanguageTransformUtlis.getInstance().setmLaguageStringMap(languageTable);

        // When the plugin has no parameter info, nothing opens and the guard flag stays cleared.
        if (!TextUtils.isEmpty(DspInfo)) {

            //eq使用另开activity 跳转
            List<String> activedPlugin = DspUtil.getInstance().activatedDsp;

            // A position beyond activatedDsp is ignored, which keeps the get below in bounds.
            if (position >= activedPlugin.size()) return;



            String pluginNameTag = activedPlugin.get(position);
            // This is a substring test, so any plugin name containing "eq" anywhere goes to
            // PrameticEqualizerActivity with the info string and position as extras.
            if (pluginNameTag.contains("eq")) {
                Intent intent = new Intent(context, PrameticEqualizerActivity.class);
                intent.putExtra("DspInfo", DspInfo);
                intent.putExtra("DspPosition", position);
                context.startActivity(intent);
            } else {

                // All other plugins get a dialog that closes on an outside touch; its dismiss
                // listener captures position so the correct row is refreshed afterwards.
                CommonDialog dspDialog = new CommonDialog(context, R.style.MmsDialog,false);
                dspDialog.setCanceledOnTouchOutside(true);
                dspDialog.titleView.setText(pluginNameTag);

                dspDialog.setOnDismissListener(dialog ->
                        onDialogDismissed(position, dialog));

                // The flag is raised before the view is built and shown, so only the dismiss
                // listener can clear it on this path.
                dialogShowing = true;
                DspViewLayout r = DspManagerUtils.getDspViewLaytout(DspInfo, false, null);
                // The parsed layout, the position and the dialog are passed to DSPCtrl, which
                // builds the parameter view that is then placed in the dialog.
                View view = DSPCtrl.getInstance().creatView(position, r, context, dspDialog, false);
                dspDialog.addView(view);
                dspDialog.show();
            }
        } else {
            dialogShowing = false;
        }
    }
}
