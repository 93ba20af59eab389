/*
 * Shows a ListSetting's LinkItems in a list through MenuListAdapter, and keeps the rows in step
 * with device values from TelroTraSettingUtils. Adapter events for toggle, primary option and
 * secondary option are forwarded to an optional TrackActionListener; a toggle also writes "1" or
 * "0" into its item. applyLinkUpdate and refreshLinkItem read the item's link action, a
 * "#&#"-separated list that starts with "refresh_link", and refresh each named item according to
 * the link type. A row refresh pushes the whole item list back to the adapter, then rebinds a
 * visible row through the UI handler.
 */
package app.dsp.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import app.contract.TrackActionListener;
import dsp.DspSetting;
import dsp.LinkItem;
import dsp.ListSetting;
import com.zalvira.music.R;
import com.zalvira.music.tools.TelroTraSettingUtils;
import com.zalvira.music.ui.adapters3.MenuListAdapter;

import java.util.List;

public class LinkSettingMenuView extends DspBaseView {
    public static final String TAG = "TelroTraSettingMenuView";
    public DspSetting setting;
    public Context context;
    public View view;
    /**
     * Created with the constructing thread's Looper, so the view must be built on a thread that
     * has one. Posted row rebinds run there, and release clears them.
     */
    public Handler handler = new UiHandler();
    public ListView listView;
    public MenuListAdapter adapter;
    public List<LinkItem> items;
    public String settingKey;
    public static class UiHandler extends Handler {
        public UiHandler() {
            super();
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Items must be loaded before initView, because the adapter is filled from them. The setting
     * must be a ListSetting, or the cast in loadItems throws.
     */
    public LinkSettingMenuView(Context context, DspSetting dspSetting) {
        this.context  = context;;
        this.setting = dspSetting;
        loadItems();
        initView();
    }

    /**
     * Performs the same linked refresh as refreshLinkItem, then adds one step: it registers a
     * value listener for the item at position itself, using the value read for keyName.
     */
    public void applyLinkUpdate(int position, String deciveName, String keyName) {
        LinkItem linkItem = items.get(position);
        String key = linkItem.getLinkAction();
        // The type comes from the name of the triggering item and applies to every linked item.
        // Type 102 waits for a value update, 101 writes the value at once, and any other type
        // leaves the linked items unchanged.
        int itemType = TelroTraSettingUtils.getLinkType(linkItem.getName());
        if (!TextUtils.isEmpty(key)) {
            String[] parts = key.split("#&#");

            // For example, the link action "refresh_link#&#gain#&#mode" refreshes the items whose
            // names end with "gain" and "mode". If parts[0] is not exactly "refresh_link", nothing
            // is refreshed.
            if (parts.length >= 1 && "refresh_link".equals(parts[0])) {
                for (int i = 1; i < parts.length; i++) {
                    String settingKey = parts[i];
                    // Linked keys that match no item name are skipped; their value is still read
                    // before the check.
                    int index = findItemIndex(settingKey);
                    String value = TelroTraSettingUtils.getInstance().getValue(deciveName, settingKey);
                    if (index < 0) {
                        continue;
                    }

                    if (102 == itemType) {
                        listenForValue(index, value);
                    } else if (101 == itemType) {
                        setItemValue(index, value);
                    }
                }
            }
        }

        String value = TelroTraSettingUtils.getInstance().getValue(deciveName, keyName);
        listenForValue(position, value);
    }

    /**
     * Same linked refresh as applyLinkUpdate, without the final listener for the triggering item.
     */
    public void refreshLinkItem(int position, String deciveName) {
        LinkItem linkItem = items.get(position);
        String key = linkItem.getLinkAction();
        int itemType = TelroTraSettingUtils.getLinkType(linkItem.getName());
        if (!TextUtils.isEmpty(key)) {
            String[] parts = key.split("#&#");

            if (parts.length >= 1 && "refresh_link".equals(parts[0])) {
                for (int i = 1; i < parts.length; i++) {
                    String settingKey = parts[i];
                    int index = findItemIndex(settingKey);
                    String value = TelroTraSettingUtils.getInstance().getValue(deciveName, settingKey);
                    if (index < 0) {
                        continue;
                    }

                    if (102 == itemType) {
                        listenForValue(index, value);
                    } else if (101 == itemType) {
                        setItemValue(index, value);
                    }
                }
            }
        }
    }

    /**
     * Empty or null values are ignored, so an item keeps its previous value when the device
     * returns nothing.
     */
    public final void setItemValue(int index, String value) {
        if (!TextUtils.isEmpty(value)) {
            LinkItem item = items.get(index);
            item.setValue(value);
            refreshRow(index);
        }
    }

    /**
     * Drops the context and removes every pending row rebind posted to the handler.
     */
    @Override
    public void release() {
        super.release();
        context = null;
        this.handler.removeCallbacksAndMessages(null);
    }

    public View getView() {
        return this.view;
    }

    /**
     * Returns the first item whose name ends with value, or -1 if none does. Because of the suffix
     * match, "gain" also matches an item named "input_gain".
     */
    public final int findItemIndex(String value) {
        int ret = -1;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().endsWith(value)) {
                ret = i;
                break;
            }
        }

        return ret;
    }

    /**
     * Registers a listener that waits for the first update whose device name equals key. It then
     * writes that update's value into the item at index, refreshes the row and unregisters itself.
     */
    public final void listenForValue(final int index, final String key) {
        TelroTraSettingUtils.getInstance().addlGetValueLienter(new TelroTraSettingUtils.SettingUtilGetValueLienter() {
            @Override
            public void onDeciveConfigsUpdate(String deciveName, String value, boolean didConnect) {
                if (deciveName.equals(key)) {
                    items.get(index).setValue(value);
                    refreshRow(index);
                    TelroTraSettingUtils.getInstance().removeGetValueLienter(this);
                }
            }
        });
    }

    /**
     * Keeps the list that the setting returns and the setting's key; initView hands both to the
     * adapter.
     */
    public final void loadItems() {
        ListSetting mSetting = (ListSetting) this.setting;
        items = mSetting.getItems();
        settingKey = mSetting.getKey();
    }

    public final void initView() {
        view = View.inflate(this.context, R.layout.view_dspmanger_item, null);
        view.setTag(R.id.tag_dsp_view, this);
        listView = view.findViewById(R.id.lv_dsp_state);
        adapter = new MenuListAdapter(this.listView, this.context);
        listView.setAdapter(adapter);
        adapter.setItems(items);
        adapter.setKey(settingKey);
        adapter.setMenuActionListener(new MenuListAdapter.MenuActionListener() {
            @Override
            public void onToggle(int position, String title, boolean isChecked) {
                // The listener is told about the toggle before the item's value is set to "1" or
                // "0" and the adapter is refreshed.
                notifyToggle(position, title, isChecked);
                LinkItem item = items.get(position);
                item.setValue(isChecked ? "1" : "0");
                adapter.updateItems(items);
            }

            @Override
            public void onSecondaryOption(int position, String title, String value) {
                notifyAction(title, value);
            }

            @Override
            public void onPrimaryOption(int position, String title, String value) {
                notifyChange(position, title, value);
            }
        });
    }

    public final void notifyToggle(int itemType, String id, boolean checked) {
        if (listener != null) {
            listener.onItemToggled(itemType, id, checked);
        }
    }

    public final void notifyChange(int position, String id, String value) {
        if (listener != null) {
            listener.onItemAction(position, id, value);
        }
    }

    /**
     * Secondary options are reported as file selections, with the value passed as the path.
     */
    public final void notifyAction(String id, String path) {
        if (listener != null) {
            listener.onFileSelected(id, path);
        }
    }

    /**
     * Always pushes the full list to the adapter. It then rebinds the row in place only if the row
     * lies from the first visible position up to the one before the last. For example, with rows 3
     * to 9 visible, index 5 rebinds child 2, while index 9 or 2 relies on the adapter update
     * alone.
     */
    public final void refreshRow(final int index) {
        adapter.updateItems(items);
        int first  = this.listView.getFirstVisiblePosition();
        int last   = this.listView.getLastVisiblePosition();
        if (index < first || index >= last) return;
        this.handler.post(new Runnable() {
            @Override public void run() {
                View row = listView.getChildAt(index - first);
                //这里 adapter.getView() 会修改 row 内子控件/internal 状态
                adapter.getView(index, row, listView);
            }
        });
    }

    /**
     * Optional; while it is null, every notify method does nothing.
     */
    public TrackActionListener listener;
    public void setListener(TrackActionListener listener) {
        this.listener = listener;
    }
}
