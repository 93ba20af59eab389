package com.zalvira.music.tools;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.BlockingImageView;

/** The views of a song row in the song lists, found once per row. */
public class ViewHolderList {
    public RelativeLayout mRelativeLayout;
    public AlwaysMarqueeTextView songName;
    public TextView artrsitView;
    public ImageView mViewHolderImage;
    public BlockingImageView imageViewAnimation;
    public ImageView mQuality;
    public ImageView mMmqShow;
    public ImageView songformat;
    public ImageView mSongSource;
    public ImageView moption;
    public CheckBox mCheckBox;
    public ProgressBar progressBar;
    public View mPlayCountContainer;
    public TextView mTvPlayCount;

    public ViewHolderList(View view) {
        mRelativeLayout = view.findViewById(R.id.listview_item_layout);
        songName = view.findViewById(R.id.listview_item_line_one);
        artrsitView = view.findViewById(R.id.listview_item_line_two);
        mViewHolderImage = view.findViewById(R.id.listview_item_image);
        imageViewAnimation = view.findViewById(R.id.curplay);
        mQuality = view.findViewById(R.id.listview_item_quality);
        mMmqShow = view.findViewById(R.id.listview_item_mmqshow);
        songformat = view.findViewById(R.id.listview_item_format);
        mSongSource = view.findViewById(R.id.listview_item_source);
        moption = view.findViewById(R.id.listview_item_option);
        mCheckBox = view.findViewById(R.id.listview_item_checkbox);
        progressBar = view.findViewById(R.id.item_loading_progress);
        mPlayCountContainer = view.findViewById(R.id.listview_item_play_count_layout);
        mTvPlayCount = view.findViewById(R.id.listview_item_play_count);
    }
}
