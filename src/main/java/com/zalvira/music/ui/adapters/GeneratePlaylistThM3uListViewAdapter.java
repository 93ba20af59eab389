/*
 * Lists files and folders with their name, full path and a folder or music icon. Per-position
 * check state lives in maps, and setdata resets it to false for every position, while the checkbox
 * itself is hidden in each row. setdata copies the new files into mData and redraws.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GeneratePlaylistThM3uListViewAdapter extends CommonBaseAdapter {

	private Context mContext;
	/**
	 * Maps each position to its checked state; SparseBooleanArray.get returns false for positions
	 * never stored.
	 */
	public SparseBooleanArray maps;
	public ListView mListView;
	public List<File> mData;
	public GeneratePlaylistThM3uListViewAdapter(Context context,ListView listView) {
		super(context);
		mData = new ArrayList<File>();
		maps = new SparseBooleanArray();
		mContext = context;
		mListView = listView;
	}

	@Override
	public int getCount() {
		if (mData == null || mData.size() == 0) {
			return 0;
		}
		
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {  
        if (convertView == null) {  
            convertView = View.inflate(mContext, R.layout.root_directory_list_item, null);  
        }  
          
    	ImageView playImage = (ImageView) ViewHolder.get(convertView, R.id.item_playing);
    	ImageView list_icon= (ImageView) ViewHolder.get(convertView, R.id.filemanager_foldericon);
        TextView Text = (TextView) ViewHolder.get(convertView,
				R.id.filemanager_filePath);
        TextView Path = (TextView) ViewHolder.get(convertView,
				R.id.filemanager_folderPath);
        LinearLayout rebackParent = (LinearLayout) ViewHolder.get(convertView,
				R.id.item_information_parent);
        // Rows are recycled, so the info strip and the playing marker are hidden on every bind,
        // not only when the row is inflated.
        rebackParent.setVisibility(View.GONE);
        playImage.setVisibility(View.INVISIBLE);
        
        // A null entry leaves the row's recycled content as it was, apart from the two views
        // hidden above.
        if (position < mData.size() && mData.get(position) != null) {
        	File file = mData.get(position);
        	final CheckBox checkBox = (CheckBox) ViewHolder.get(
        			convertView, R.id.check_generate_thm3u);
    		// The check state is still bound even though the checkbox is hidden right after.
    		checkBox.setChecked(maps.get(position));
    		Text.setCompoundDrawables(null, null, null, null);
    		checkBox.setVisibility(View.GONE);
    		// Directories get the folder icon and everything else gets the music icon, with no
    		// check of the file type.
    		if (file.isDirectory()) {
    			list_icon.setImageResource(R.drawable.file_directory);	
    		} else {
    			list_icon.setImageResource(R.drawable.file_music);
    		}
    		Text.setText(file.getName());
    		Path.setText(file.getAbsolutePath());

    		
        }
		
		return convertView;  
	}  
	
	/**
	 * Copies the entries, so the caller's list can change afterwards without affecting the rows.
	 * Each new position is reset to unchecked, while positions beyond the new size keep their old
	 * values in maps.
	 */
	public void setdata(List<File> data){
		mData.clear();
		mData.addAll(data);
		for (int i = 0; i < mData.size(); i++) {
            maps.put(i, false);
            
        }
		
		if (!mData.isEmpty()) {
			if (mData.get(0) != null && mData.get(0) != null && mData.get(0).getPath() != null) {
				String playlistString = Recorder.getPlaylistName(mData.get(0).getPath());
				if (playlistString != null) {
					Recorder.getPlaylistName(mData.get(0).getPath());
				}
			
			}

		}
	    notifyDataSetChanged();

		
	}
}
