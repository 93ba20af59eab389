package menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;

import java.util.List;

/**
 * Shows option menu rows (icon and label) in a list; the caller runs the chosen row's action.
 * textOnly hides the icons; enabled decides whether the rows can be chosen.
 */
public class OptionMenuAdapter extends BaseAdapter {
    public final Context context;
    public final List<OptionMenuItem> items;
    public final boolean textOnly;
    public final boolean enabled;

    public OptionMenuAdapter(Context context, List<OptionMenuItem> items, boolean textOnly, boolean enabled) {
        this.context = context;
        this.items = items;
        this.textOnly = textOnly;
        this.enabled = enabled;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return enabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.songmenu_item, null);
        }
        OptionMenuItem item = items.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.songmenu_icon);
        TextView text = (TextView) convertView.findViewById(R.id.songmenu_item_text);
        text.setText(item.getTitle());
        if (textOnly) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(item.getIconRes());
        }
        return convertView;
    }
}
