/*
 * RecyclerView row holder that finds the title, description and favorite views once, when it is
 * created, so binding code can reuse them.
 */
package app.event;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;

public class TrackViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView titleView;
    public TextView subtitleView;
    public View actionView;

    public TrackViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        // findViewById returns null when the row layout lacks an id; the casts expect these ids to
        // be TextViews.
        titleView = (TextView) itemView.findViewById(R.id.title);
        subtitleView = (TextView) itemView.findViewById(R.id.desc);
        actionView = itemView.findViewById(R.id.favorite);
    }
}
