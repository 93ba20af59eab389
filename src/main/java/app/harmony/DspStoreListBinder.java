/*
 * Renders the header of the plugin store: a nested list of available plugins bound by
 * DspPluginItemBinder. A tap on a plugin that is neither downloaded nor a local copy starts a
 * download and adds the plugin to the active set 500 ms after success. Otherwise, a plugin with a
 * newer version asks for an upgrade, and any other plugin is added to the active set at once.
 * Adding goes through DspUtil.OnDspAdd, appends the name to activatedDsp, saves and notifies
 * localListener. Results of downloads and upgrades come back through handler messages that refresh
 * a row or show a toast, using the context set in convert.
 */
package app.harmony;

import app.dialog.CommonDialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.helpers.DspUpgradeNewHelper;
import com.zalvira.music.helpers.PluginDownloadHelper;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.DspManagerUtils;
import com.zalvira.music.tools.DspPluginItemInfo;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import androidx.annotation.NonNull;
import adapter.MultiTypeAdapter;
import app.recycler2.ItemClickListener;
import app.recycler2.ItemLongClickListener;
import dragsort.ScaleFoldHelper;
import dragsort.SlideDragHelper;
import itembinder.ItemBinder;
import itembinder.ItemViewHolder;
import model.HeaderFooterModel;

import java.util.ArrayList;
import java.util.List;

public class DspStoreListBinder extends ItemBinder<HeaderFooterModel> {
    /**
     * Base for the inner list's minimum height, 34% of it; for example, 800 gives 272 pixels.
     */
    public final int listHeightRatio;
    public List<Object> pluginItems=new ArrayList<>();
    public SlideDragHelper listener;
    public ScaleFoldHelper helper;
    public MultiTypeAdapter adapter;
    public Context context;
    /**
     * Optional listener told about each plugin that is successfully activated; null means nobody
     * is notified.
     */
    public PluginListListener localListener=null;
    /**
     * The handler is built with the callback-only constructor, which binds it to the looper of the
     * thread that creates this binder. Codes 100, 101 and 102 come from the upgrade success,
     * upgrade failure and download failure paths in this class.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what){
                // Upgrade success: the message carries the row position, which is rebound so its
                // new-version marker updates, and a success toast is shown.
                case 100:
                    Bundle bundle = msg.getData();
                    if (bundle!=null){
                        int position = bundle.getInt("itemPosition");
                        adapter.notifyItemChanged(position);
                        ToastTool.showToast(context.getApplicationContext(),context.getString(R.string.download_new_version_success));
                    }
                    break;
                // 101 reports a failed upgrade and 102 a failed download; both only show a toast.
                case 101:
                    ToastTool.showToast(context.getApplicationContext(),context.getString(R.string.download_new_version_fail));
                    break;
                case 102:
                    ToastTool.showToast(context.getApplicationContext(),context.getResources().getString(R.string.download_fail));
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * A null items argument leaves pluginItems empty; otherwise the entries are copied.
     */
    public DspStoreListBinder(List<Object> items, int listHeightRatio, SlideDragHelper listener, ScaleFoldHelper helper) {
        if(items!=null)this.pluginItems.addAll(items);
        this.listHeightRatio=listHeightRatio;
        this.helper=helper;
        this.listener=listener;
    }

    /**
     * Replaces the snapshot and hands the adapter a fresh copy. With null, pluginItems is left
     * unchanged but an existing adapter is still given an empty list.
     */
    public void updateData(List<Object> items) {
        List<Object> ItemToadd = new ArrayList<>();
        if(items!=null) {
            this.pluginItems.clear();
            this.pluginItems.addAll(items);
            ItemToadd.addAll(items);
        }
        if(adapter!=null)adapter.setItems(ItemToadd);

    }


    @Override
    public int getLayoutId() {
        return R.layout.dsp_active_list;
    }

    @Override
    public void onViewHolderCreated(@NonNull ItemViewHolder holder) {
        super.onViewHolderCreated(holder);



        View view = holder.itemView;

        view.getLayoutParams().width = (ViewGroup.LayoutParams.MATCH_PARENT);
        helper.addChild(view);



        RecyclerView recyclerView = findView(view, R.id.list);


        // The minimum height follows the same 34% rule as the active list.
        recyclerView.setMinimumHeight((int) (listHeightRatio*0.34));
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter=new MultiTypeAdapter();
        DspPluginItemBinder binder = new DspPluginItemBinder();
        adapter.register(DspPluginItemInfo.class, binder);
        List<Object> items=new ArrayList<>();
        items.addAll(this.pluginItems);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(new ItemLongClickListener() {
            @Override
            public void onItemLongClick(ItemViewHolder holder) {
                listener.startDrag(holder);
            }
        });
        // drag flags for items of this list
        recyclerView.setTag(R.id.dsp_store_list_data,this);
        // These flags are the opposite of the active list's: store items can be dragged out to
        // another recycler but cannot be moved in place or slid away.
        recyclerView.setTag(R.id.item_can_move,false);
        recyclerView.setTag(R.id.parent_can_drag,true);
        recyclerView.setTag(R.id.can_change_recycler,true);
        recyclerView.setTag(R.id.allow_recumbent_slide,false);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));


        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ItemViewHolder holder) {
                DspPluginItemInfo model = (DspPluginItemInfo) holder.getData();
                // A download is needed only when the plugin is neither downloaded nor marked as a
                // local copy.
                if (!DspManagerUtils.checkIsDownloaded_new(model) && !model.isFromLocalCopy()) {
                    PluginDownloadHelper instance = PluginDownloadHelper.getHelper();
                    instance.setDownLoadLisenter(new PluginDownloadHelper.PluginDownLoadLisenter() {
                        @Override
                        public void onSuccess() {
                            // Activation is posted 500 ms later on the handler, so it runs on the
                            // handler's looper and not in the download callback.
                            handler.postDelayed(()->addPluginItemToActive(model),500);
                        }

                        @Override
                        public void onFailed() {
                            handler.sendEmptyMessage(102);
                        }
                    }).downloadPlugin(model);
                } else {
                    DspPluginItemInfo data  = (DspPluginItemInfo) holder.data;
                    // The position is captured now so that, after an upgrade, the handler rebinds
                    // this row.
                    int position = holder.getAdapterPosition();

                    boolean isUpdate = DspManagerUtils.checkIsHaveNewVersion(SydaVikApplication.getAppContext(), data);

                    if (isUpdate) {//更新
                        showUpgradeConfirm(data, position);
                    }
                    else addPluginToActive(holder);

                }
            }
        });

    }

    public final void addPluginToActive(ItemViewHolder holder) {
        addPluginItemToActive((DspPluginItemInfo) holder.data);
    }

    /**
     * Only a return of 0 from OnDspAdd activates the plugin: the name is appended to activatedDsp,
     * the data is saved and the listener is notified. Any other return shows the "plugin is
     * enabled" toast and changes nothing.
     */
    private void addPluginItemToActive(DspPluginItemInfo pluginItemInfo) {
        String pluginNameTag = pluginItemInfo.getPlugin_name();
        //enable
        boolean ONdspadd = DspUtil.getInstance().OnDspAdd(pluginNameTag) == 0;
        if (ONdspadd){
            DspUtil.getInstance().activatedDsp.add(pluginNameTag);
            DspManagerUtils.saveCurrentDspData(SydaVikApplication.getAppContext(),false);
            if(localListener!=null)localListener.updataLocalPluginLIst(pluginItemInfo);
        }else {
            ToastTool.showToast(context.getApplicationContext(),context.getResources().getString(R.string.plugin_is_enable));
        }
    }

    @Override
    public void convert(@NonNull ItemViewHolder holder, @NonNull HeaderFooterModel model) {
        TextView title = findView(holder.itemView, R.id.dsp_list_title);
        title.setText(R.string.dsp_store_list);
        // The context captured here is used by the handler's toasts, the activation toast and the
        // upgrade dialog.
        this.context = holder.itemView.getContext();
    }

    public void setLocalPluginListener(PluginListListener listener){
        this.localListener = listener;
    }

    public interface PluginListListener{
        void updataLocalPluginLIst(Object bridge);
    }

    /**
     * A confirmation dialog that an outside touch cannot close. The first button closes it and
     * then starts performUpgrade; the second button only closes it.
     */
    public final void showUpgradeConfirm(DspPluginItemInfo item, int position) {

        final CommonDialog dialog = new CommonDialog(context, R.style.MmsDialog,96);//普通对话框
        dialog.setCanceledOnTouchOutside(false);
        dialog.titleView.setText(R.string.text_plugin_new_version_update_message_title);
        TextView textView = new TextView(context);
        textView.setText(R.string.text_plugin_new_version_update_message);
        // Ten density-independent pixels are converted to pixels and used as padding on all four
        // sides.
        int padding= GetSize.dip2px(context,10);
        textView.setPadding(padding,padding,padding,padding);
        textView.setSingleLine(false);
        textView.setTextSize(15);
        SkinManager.getInstance().setTextColor3(textView,R.color.color_d9);
        dialog.addView(textView);



        dialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                performUpgrade(item,position);
            }
        });


        dialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }




    /**
     * Success stores the item's version under its plugin name plus "Version" (for example,
     * "reverb" gives the key "reverbVersion") and then posts code 100 with the row position.
     * Failure posts code 101, so the UI work runs through the handler either way.
     */
    public final void performUpgrade(DspPluginItemInfo item, int position) {
        DspUpgradeNewHelper.getInstance().startSaveOldPluginDataAndDeleteOldSoFile ( new DspUpgradeNewHelper.DspUpgradeHelperListener() {
            @Override
            public void Success() {
                ShareprefenceTool.getInstance().setStringSharedPreference(item.getPlugin_name() + "Version",item.getVersionNumber(),context);

                Message message = Message.obtain();
                message.what = 100;
                Bundle bundle = new Bundle();
                bundle.putInt("itemPosition",position);
                message.setData(bundle);

                handler.sendMessage(message);

            }

            @Override
            public void Failed() {
                handler.sendEmptyMessage(101);
            }
        },item);
    }

}
