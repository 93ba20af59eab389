/*
 * Holder for a WebDAV list row: it keeps the root view and looks up the name text, path text and
 * quick-context tip by id once, when it is built.
 */
package com.zalvira.music.Model;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalvira.music.R;

public class WebdavListItemRecyclerViewViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView pathText;
    public View quickContextTip;
    public View rootView;
    public WebdavListItemRecyclerViewViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
        nameText = (TextView) rootView.findViewById(R.id.listview_item_name);
        pathText = (TextView) rootView.findViewById(R.id.listview_item_path);
        quickContextTip = rootView.findViewById(R.id.quick_context_tip);

    }
}
