package dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvira.music.R;
import com.zalvira.music.soundeffect.SoundEffectConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Where to save the current sound effect values: the first row is a new preset (position -1),
 * the others are the given presets, the checked one marked.
 */
public class SavePresetDialog extends Dialog {

    public interface OnSaveListener {
        void onSave(int position, SoundEffectConfig config);
    }

    private final List<SoundEffectConfig> items = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final ListView listView;
    private OnSaveListener onSaveListener;

    public SavePresetDialog(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice);
        adapter.add(context.getString(R.string.new_preset));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (onSaveListener == null) return;
            if (position == 0) {
                onSaveListener.onSave(-1, null);
            } else {
                onSaveListener.onSave(position - 1, items.get(position - 1));
            }
        });
        setContentView(listView);
    }

    public void addItems(List<SoundEffectConfig> configs) {
        for (SoundEffectConfig config : configs) {
            items.add(config);
            adapter.add(config.getName());
            if (config.isChecked()) listView.setItemChecked(adapter.getCount() - 1, true);
        }
    }

    public void setOnSaveListener(OnSaveListener onSaveListener) {
        this.onSaveListener = onSaveListener;
    }

    public void dismissIfShowing() {
        if (isShowing()) dismiss();
    }
}
