package lib.player.core.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** One row of text a name, such as the tracks of a cue sheet or a playlist file. */
public class NameListAdapter extends ArrayAdapter<String> {

    public NameListAdapter(Context context, List<String> names) {
        super(context, android.R.layout.simple_list_item_1, names);
    }
}
