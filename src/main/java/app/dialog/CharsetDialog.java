/*
 * Shows a searchable list of character sets in a CommonDialog and passes the tapped row to a
 * listener. The constructor builds the dialog, then the RecyclerView, its adapter and the search
 * field. show() rebuilds the items each time: from a JSON asset map that loadCharsets reads once,
 * or from the platform's available charsets if that map is null. It marks the row whose value
 * equals the given one, scrolls to it, sizes the list container and shows the dialog. Search
 * builds a fresh filtered array for the adapter only, so the items field always keeps the full
 * list.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class CharsetDialog {

    public Context                      context;
    public CommonDialog                 dialog;
    public View                         contentView;
    public RecyclerView                 list;
    public CharsetAdapter               adapter;
    /**
     * The full list from the last selectCharset, keyed densely 0..n-1. The search filter reads it
     * and adjustHeight counts it, so a filtered view never changes either of them.
     */
    public SparseArray<CharsetItem>     items;
    public OnSelectedListener           selectedListener;
    /**
     * Parsed from charsets.json: the key is the charset value, the first list entry is the display
     * name, and an optional second entry is shown in parentheses. It stays null until loading
     * succeeds, and while it is null selectCharset uses Charset.availableCharsets() instead.
     */
    public Map<String, List<String>>    charsetMap;

    // TextViews taken from CommonDialog
    public TextView titleView;
    public TextView closeButton;

    // -------------------------------------------------------------------------
    // Inner types
    // -------------------------------------------------------------------------

    public static class CharsetItem {
        /**
         * Text shown in the row; for the platform fallback this is Charset.displayName().
         */
        public String name;
        /**
         * Key compared against the value passed to show(); the search placeholder row carries an
         * empty string here.
         */
        public String value;
        public boolean selected;

        public CharsetItem(String name,
                           String value,
                           boolean selected) {
            this.name     = name;
            this.value    = value;
            this.selected = selected;
        }
    }

    public interface OnSelectedListener {
        void onCharsetSelected(CharsetItem item);
    }

    // -------------------------------------------------------------------------
    // Adapter
    // -------------------------------------------------------------------------

    public class CharsetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context             context;
        /**
         * The array currently displayed, either the full list or a search result. getItemCount
         * reads it directly, so setItems has to have run before the list lays out rows.
         */
        public SparseArray<CharsetItem> items;

        public CharsetAdapter(Context context) {
            this.context = context;
        }

        public void setItems(SparseArray<CharsetItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            ViewHolder2 holder = (ViewHolder2) viewHolder;
            // Looking up by key works as a position lookup only because every array built in this
            // class is keyed 0..n-1 without gaps, through append or put at size().
            CharsetItem item = items.get(position);

            holder.checkBox.setChecked(item.selected);
            // Only the selected row shows its checkbox. INVISIBLE rather than GONE keeps the box's
            // space, so titles stay aligned across rows.
            holder.checkBox.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
            holder.titleText.setText(item.name);
            holder.itemView.setOnClickListener(view -> onItemClick(item, view));
        }

        /**
         * Any row, including the "[Not Found]" placeholder with its empty value, reaches the
         * listener and then closes the dialog.
         */
        public final void onItemClick(CharsetItem item, View view) {
            if (selectedListener != null) {
                selectedListener.onCharsetSelected(item);
            }
            dismissDialog();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.addsongpopup_item, null);
            return new ViewHolder2(view);
        }

        public class ViewHolder2 extends RecyclerView.ViewHolder {

            public AlwaysMarqueeTextView    titleText;
            public CheckBox                 checkBox;

            public ViewHolder2(@NonNull View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.text1);
                checkBox  = itemView.findViewById(R.id.selectBox);
                // Applies the skin's tint to the checkbox using the given drawable.
                SkinManager.getInstance().setCheckBoxButtonColor(checkBox,
                        R.drawable.btn_check_100_100);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    public CharsetDialog(Context context) {
        this.context = context;
        // createDialog must run first, because setupList reads closeButton and contentView, which
        // createDialog assigns.
        createDialog();
        setupList();
    }

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    public void setItems(SparseArray<CharsetItem> items) {
        // Keeps the full list for filtering and sizing, and shows it in full even if the search
        // field still holds text.
        this.items = items;
        adapter.setItems(items);
    }

    public void scrollTo(int position) {
        // -1, the "not found" marker from selectCharset, and any other negative value are ignored.
        if (position < 0) return;
        list.scrollToPosition(position);
    }

    public void show(String title, String selectedValue) {
        titleView.setText(title);
        // Rebuilds the items on every show, so the checked row always follows selectedValue.
        selectCharset(selectedValue);
        Dialog shownDialog = dialog;
        // Only sizes and shows when not already visible. adjustHeight must follow selectCharset,
        // because it counts the items that call has just set.
        if (shownDialog != null && !shownDialog.isShowing()) {
            adjustHeight(contentView.findViewById(R.id.container_dialog_listview));
            dialog.show();
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void dismissDialog() {
        Dialog shownDialog = dialog;
        if (shownDialog != null && shownDialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // -------------------------------------------------------------------------
    // Private helpers
    // -------------------------------------------------------------------------

    public final void createDialog() {
        dialog = new CommonDialog(
                context, R.style.customdialog_noSize, 93);
        // Both callbacks point at empty methods of this class.
        dialog.setOnDialogShowListener(this::onShown);
        dialog.setCancelListener(this::onCancelled);
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.charset_dialog_layout);

        contentView = dialog.getCustomView();
        titleView   = dialog.titleView;
        // The dialog's firstText view serves as the close button.
        closeButton = dialog.firstText;
    }

    public final void setupList() {
        // Labelled with the cancel string; tapping it dismisses the dialog.
        closeButton.setText(R.string.cancel);
        closeButton.setOnClickListener(this::onCloseClick);

        list = contentView.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false));

        adapter = new CharsetAdapter(context);
        list.setAdapter(adapter);

        EditText search = contentView.findViewById(R.id.search_text);
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // no-op
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field's text rather than s; both hold the same content after the edit.
                String searchKey = search.getText().toString();
                SparseArray<CharsetItem> filtered = new SparseArray<>();
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    CharsetItem item = items.valueAt(i);
                    // An empty key keeps every item. Otherwise the match is a case-insensitive
                    // substring test, so "utf" matches a row named "UTF-8".
                    if (TextUtils.isEmpty(searchKey)
                            || item.name.toLowerCase().contains(searchKey.toLowerCase())) {
                        // Putting at the current size keeps the keys dense from 0, which
                        // onBindViewHolder relies on.
                        filtered.put(filtered.size(), item);
                    }
                }
                if (filtered.size() == 0) {
                    // A placeholder row keeps the list from going blank when nothing matches.
                    filtered.append(0, new CharsetItem("[Not Found]", "", false));
                }
                adapter.setItems(filtered);
                // adapter.setItems has already notified; this posts one more notify to run after
                // the current frame.
                list.post(this::refresh);
            }

            public final void refresh() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds a new item array in map iteration order and records the index of the entry matching
     * charset. For example, if the match is the third entry, selectedPos becomes 2 and the list
     * scrolls there. With no match the list is still rebuilt but not scrolled.
     */
    public final void selectCharset(String charset) {
        loadCharsets();
        int selectedPos = -1;
        SparseArray<CharsetItem> newItems = new SparseArray<>();

        if (charsetMap != null) {
            int idx = 0;
            for (Map.Entry<String, List<String>> entry : charsetMap.entrySet()) {
                // In the asset case the match is against the map key, not the shown name.
                boolean selected = entry.getKey().equals(charset);
                if (selected) selectedPos = idx;

                // Each value list must hold at least one entry. Exactly two entries A and B
                // produce the name "A (B)"; one entry or more than two entries show only A.
                String name = entry.getValue().get(0);
                if (entry.getValue().size() == 2) {
                    name = name + " (" + entry.getValue().get(1) + ")";
                }
                newItems.append(newItems.size(),
                        new CharsetItem(name, entry.getKey(), selected));
                idx++;
            }
        } else {
            int idx = 0;
            for (Map.Entry<String, Charset> entry
                    : Charset.availableCharsets().entrySet()) {
                // In the fallback case the canonical name is both the match key and the stored
                // value, while the display name is what the row shows.
                boolean selected = entry.getValue().name().equals(charset);
                if (selected) selectedPos = idx;
                newItems.append(newItems.size(), new CharsetItem(
                        entry.getValue().displayName(),
                        entry.getValue().name(),
                        selected));
                idx++;
            }
        }

        setItems(newItems);
        if (-1 != selectedPos) {
            scrollTo(selectedPos);
        }
    }

    public final void loadCharsets() {
        // Loads only once. After a failure charsetMap stays null, so the next call tries to load
        // again.
        if (charsetMap != null) return;
        try {
            InputStream is = context.getAssets().open("charsets.json");
            // Reads as many bytes as available() reports for the asset stream.
            byte[] data = IOUtils.readFully(is, is.available());
            // A LinkedTreeMap keeps insertion order, so the rows follow the order of the keys in
            // the JSON file.
            Type type = new TypeToken<LinkedTreeMap<String, List<String>>>() {}.getType();
            charsetMap = new Gson().fromJson(new String(data), type);
        } catch (Exception e) {
            // Any error, whether I/O or parsing, is only logged, which leaves the platform list in
            // use.
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Sizes the list container at 46dp per row, capped at five rows. For example, 3 items give
     * 3×46dp, 12 items give 5×46dp, and an empty list gets 20dp.
     */
    public final void adjustHeight(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int listSize = items.size();
        if (listSize > 5) {
            lp.height = GetSize.dip2px(context, 46.0F) * 5;
        } else if (listSize > 0) {
            lp.height = GetSize.dip2px(context, 46.0F) * listSize;
        } else {
            lp.height = GetSize.dip2px(context, 20.0F);
        }
        view.setLayoutParams(lp);
    }

    // -------------------------------------------------------------------------
    // Callbacks
    // -------------------------------------------------------------------------

    public final void onShown() {
    }

    public final void onCancelled() {
    }

    public final void onCloseClick(View v) {
        // Closes the dialog directly without going through the cancel path.
        dialog.dismiss();
    }
}
