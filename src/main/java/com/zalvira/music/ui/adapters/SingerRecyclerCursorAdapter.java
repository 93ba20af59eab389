/*
 * Shows one row per cursor record, reading the "Name" column into each row's marquee text view.
 * swapCursor replaces the cursor and refreshes the whole list. Without a cursor the list is empty.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;

public class SingerRecyclerCursorAdapter extends RecyclerView.Adapter<SingerRecyclerCursorAdapter.MyViewHolder> {
  private Cursor mCursor;
  private Context mContext;

  public class MyViewHolder extends RecyclerView.ViewHolder {
    TextView artrsitView;
    public AlwaysMarqueeTextView songName;

    public MyViewHolder(View view) {
      super(view);
      // Both views are looked up, but binding fills only songName.
      this.songName = (AlwaysMarqueeTextView) view.findViewById(R.id.colume1);
      this.artrsitView = (TextView) view.findViewById(R.id.colume2);
    }
  }

  public SingerRecyclerCursorAdapter(Context context) {
    this.mContext = context;
  }

  public int getItemCount() {
    if (this.mCursor != null) {
      return this.mCursor.getCount();
    }
    return 0;
  }

  /**
   * Only the reference is replaced. The adapter does not close the cursor it held before.
   */
  public void swapCursor(Cursor cursor) {
    this.mCursor = cursor;
    notifyDataSetChanged();
  }

  public void onBindViewHolder(MyViewHolder viewHolder, int position) {
    // Safe to read because getItemCount is 0 while no cursor is set. The column index is looked up
    // by name on every bind.
    this.mCursor.moveToPosition(position);
    viewHolder.songName.setText(this.mCursor.getString(this.mCursor.getColumnIndex("Name")));
  }

  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new MyViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.item_recyclerview_gridlayout, null));
  }
}
