/*
 * Backs a list of SMB network files and folders with rows that show each entry's name and icon,
 * and highlights the row that matches what the SydaVik player is playing. Lists arrive through
 * setdata or refresh, which post to a Handler so the swap and notifyDataSetChanged run on the
 * thread that built the adapter. Each row's info icon checks on a worker thread whether its file
 * is a directory. For files it then opens an option dialog, whose song-information entry loads
 * metadata asynchronously and shows it. A play-state listener triggers a jump to the play screen
 * once after playback starts, but only if setIsClickToPlay was called first.
 */
package com.zalvira.music.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.GetMetaInfoHandle;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.AudioOption;
import com.zalvira.music.tools.GetSmbFile;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.fragment.LanAdvanceFragment;
import com.zalvira.music.ui.fragment.UpdatePlayStateListener;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmbFilesAdapter extends CommonBaseAdapter {
    public int counts;
    String fileplName;
    public ImageView mAddToList;
    public ImageView mCancelSelect;
    public Context mContext;
    List<GetSmbFile> mData;
    private View mFootView;
    private LayoutInflater mInflater;
    public ImageView mSelectAll;
    public Resources mResources;
    private Fragment mfragment;
    public List<String> itemsList = new ArrayList();
    public boolean checkbox_isvisible = false;
    private int whichView = 0;
    public int mselectitem = -1;
    public HashMap<Integer, Boolean> maps = new HashMap();

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the adapter; the constructor therefore has to run on a looper thread such as the main
     * thread.
     */
    private Handler mHandler = new Handler();

    /**
     * One-shot flag set by setIsClickToPlay and cleared by the next audio-start callback, so only
     * a start that follows a click moves to the play view.
     */
    boolean isClickToPlay=false;

    public SmbFilesAdapter(Context context, Fragment fragment) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mResources = this.mContext.getResources();
        this.mfragment=fragment;

            // On each audio start the callback refreshes the current position; it navigates to the
            // play view only when the click flag is set, and clears the flag first so later starts
            // don't navigate.
            new UpdatePlayStateListener(mContext,this, new UpdatePlayStateListener.UPCallback() {
                @Override
                public void onUPAudioStart() {
                    loadCurrentSongPosition();

                    if (isClickToPlay) {
                        isClickToPlay=false;
                        com.zalvira.music.tools.Util.moveToPlayView(mContext);
                    }
                }
            });

        // Captured once at construction from the fragment's static field, so a bar replaced later
        // in LanAdvanceFragment is not seen here.
        waitBar=LanAdvanceFragment.mBar;
    }


    public void setIsClickToPlay(){
        isClickToPlay=true;
    }

    /**
     * Can be called from any thread: the list swap runs inside the posted Runnable, so getCount
     * and getView never see a half-updated list. Unlike refresh, it also registers this adapter
     * with ConfigFragment and looks up a playlist name.
     */
    public void setdata(final List<GetSmbFile> list) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                com.zalvira.music.ui.fragment.ConfigFragment.mCallback=SmbFilesAdapter.this;

                // A null list becomes an empty one, so getCount returns 0 instead of the adapter
                // holding null.
                if (list == null) {
                    mData= new ArrayList();
                } else {
                    mData= list;
                }
                if (mData.size() > 0) {
                    // The playlist name is keyed by the first entry's path only; the check uses
                    // the raw path, while the stored value comes from the trimmed path.
                    if (Recorder.getPlaylistName(mData.get(0).mSmbFile.getPath()) != null) {
                        fileplName = Recorder.getPlaylistName(mData.get(0).mSmbFile.getPath().trim());
                    }

                }
                notifyDataSetChanged();
                com.zalvira.music.ui.fragment.ConfigFragment.mCallback=SmbFilesAdapter.this;

                loadCurrentSongPosition();
            }
        });
    }

    /**
     * Same list swap as setdata, without the callback registration, playlist lookup or position
     * reload.
     */
    public void refresh(final List<GetSmbFile> list) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (list == null) {
                    mData= new ArrayList();
                } else {
                    mData= list;
                }
                notifyDataSetChanged();
            }
        });
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public Object getItem(int position) {
        // Unlike getCount, this has no null guard, so it must not be called before the first
        // setdata or refresh has run.
        return mData.get(position );
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int currentSongPos, View convertView, ViewGroup parent) {
        // A new row is inflated only for view type 0; otherwise the caller's convertView is reused
        // as is.
        if (convertView == null && this.whichView == 0) {
            convertView = this.mInflater.inflate(R.layout.fe_list_item, null);
        }
        ImageView tv = (ImageView) ViewHolder.get(convertView, R.id.tip_information);
        final ProgressBar progressBar=(ProgressBar) ViewHolder.get(convertView, R.id.s_progressBar);
        // Recycled rows may still carry the playing animation from an earlier position, so it is
        // cleared before the match check decides again.
        AnimationTool.setProgressGone(convertView);
        ImageView iv = (ImageView) ViewHolder.get(convertView, R.id.itemIcon);
        AlwaysMarqueeTextView titleTv = (AlwaysMarqueeTextView) ViewHolder.get(convertView, R.id.itemTitle);
        titleTv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        titleTv.setFocusable(false);
        titleTv.setFocusableInTouchMode(false);
        if (currentSongPos < mData.size() && mData.get(currentSongPos) != null && mData.get(currentSongPos).mSmbFile != null) {
            SmbFile smbFile=mData.get(currentSongPos).mSmbFile;
            tv.setOnClickListener(new SonginfoOnclickListener(mData.get(currentSongPos).mSmbFile));
            titleTv.setCompoundDrawables(null, null, null, null);
            if (mData.get(currentSongPos).misDirectory) {
                // Cuts the name at its last slash, so a directory name such as "Albums/" is shown
                // as "Albums".
                titleTv.setText(smbFile.getName().substring(0, smbFile.getName().lastIndexOf("/")));
                iv.setImageResource(R.drawable.file_icon);
            } else {
                titleTv.setText(smbFile.getName());
                iv.setImageResource(R.drawable.music_default_img);
            }

               SydaVik sydaVik = SydaVik.getInstance();
            if(sydaVik!=null) {
                Playlist cuePlaylist=sydaVik.getCurrentPlayingList();
                // Path of the cue sheet when the current track comes from one
                String tempPathString = null;
                if (cuePlaylist != null){
                    IPlaylist.PlaylistItemInfo cuePlaylistItemInfo = cuePlaylist.getItemInfo(cuePlaylist.getPosition());
                    // Only cue-sourced items carry CUE_PATH; for them the cue file's path is what
                    // gets compared with rows below.
                    if (cuePlaylistItemInfo != null && cuePlaylistItemInfo.fromWhere() != null && cuePlaylistItemInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE){
                        tempPathString = (String) cuePlaylistItemInfo.getMeta(cuePlaylistItemInfo.getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.CUE_PATH));
                    }
                }

                String currentUri = sydaVik.getCurrentPlayingUri();

                // The player reports URIs with a "[common]" prefix, so row paths get the same
                // prefix before comparing.
                String equalsPathString="[common]"+smbFile.getPath();

                Playlist playList=sydaVik.getCurrentPlayingList();

                if(currentUri!=null) {
                    if (playList!= null) {
                        IPlaylist.PlaylistItemInfo pii =  playList.getItemInfo(playList.getPosition());
                        if( currentUri != null && pii != null && pii.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE){
                            currentUri = currentUri.substring(0, currentUri.lastIndexOf("."))+".cue";
                        }
                    }
                    String tempString= "a";
                    if(currentUri!= null && currentUri.length() >= equalsPathString.length()+1){
                        tempString = currentUri.substring(equalsPathString.length() - 1, equalsPathString.length());
                    }
                    if (tempPathString == null){
                        // A directory row matches when the playing URI lies anywhere beneath it; a
                        // file row needs a case-insensitive exact match.
                        if ((tempString.equals("/") && currentUri.startsWith(equalsPathString))
                                || currentUri.equalsIgnoreCase(equalsPathString)) {
                            // Stores the matched position in the base adapter; rows that don't
                            // match leave the previous value.
                            this.currentSongPos = currentSongPos;
                            AnimationTool.setCurPlayAnimation(mContext,titleTv, progressBar);

                            titleTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            titleTv.setMarqueeRepeatLimit(-1);
                        }

                    } else {
                        // For cue tracks the cue path is matched instead, but the slash test still
                        // reads tempString, which comes from the playing URI.
                        if ((tempString.equals("/") && tempPathString.startsWith(equalsPathString))
                                || tempPathString.equalsIgnoreCase(equalsPathString)) {
                            this.currentSongPos = currentSongPos;
                            AnimationTool.setCurPlayAnimation(mContext,titleTv, progressBar);

                            titleTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            titleTv.setMarqueeRepeatLimit(-1);
                        }
                    }
                }

            }
        }
        return convertView;
    }

    public void setwhichView(int i) {
        this.whichView = i;
    }

    public void showOptionMenu(final SmbFile smbFile) {
        this.itemsList.clear();
        // The song-information entry is offered only for files with an extension other than "cue";
        // otherwise the dialog list is empty and only the OK button closes it.
        if (Util.getExtension(smbFile.getName())!=null&&!Util.getExtension(smbFile.getName()).equalsIgnoreCase("cue")) {
            this.itemsList.add(NameString.getResoucesString(this.mContext, R.string.songinformation));
        }
        final CommanDialog dialog1 = new CommanDialog(this.mContext, R.style.MyDialogStyle, 1);
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.addView(R.layout.dialog_listview);
        ListView listView = (ListView) dialog1.getContentView().findViewById(R.id.dialog_listview);
        TextView okButton = dialog1.ok;
        TextView trackName = dialog1.titleTextView;
        trackName.setText(smbFile.getPath().substring(smbFile.getPath().lastIndexOf("/") + 1));
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog1.cancel();
            }
        });
        listView.setAdapter(new DialogAdapter(this.mContext, this.itemsList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowid) {
                // Position 0 is the only handled row, and it is always the song-information entry
                // when present.
                switch (position) {
                    case 0:

                        waitBar.setVisibility(View.VISIBLE);
                        // The lookup runs asynchronously and its callbacks may arrive off the main
                        // thread, so both hop to the UI thread before touching the wait bar.
                        SydaVik.getInstance().getMetaInfoAsync(new GetMetaInfoHandle("[common]" + smbFile.getPath(), new GetMetaInfoHandle.GetMetaInfoCallback() {
                            @Override
                            public void onComplete(String uri, final List<MediaInfo> mediaInfos) {
                                Activity activity = (Activity) mContext;
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            waitBar.setVisibility(View.GONE);
                                            if (mediaInfos != null && !mediaInfos.isEmpty()) {
                                                // Only the first returned MediaInfo is shown; a null
                                                // or empty list just hides the bar.
                                                AudioItem audioItem = AudioItem.from(mediaInfos.get(0));
                                                if (audioItem != null) {
                                                    AudioOption.showSongInfo(mContext, audioItem);
                                                }
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onErr(String uri, int errorCode) {
                                Activity activity = (Activity) mContext;
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (waitBar != null) {
                                                waitBar.setVisibility(View.GONE);
                                            }

                                        }
                                    });
                                }
                            }
                        }));
                        break;
                }
                // Runs for every row click, so the dialog closes while the metadata lookup is
                // still running.
                dialog1.cancel();
            }
        });
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.show();
    }


    public int getCharacterPosition(String string) {
        Matcher slashMatcher = Pattern.compile("/").matcher(string);
        int mCount = 0;
        while (slashMatcher.find()) {
            mCount++;
            if (mCount == 3) {
                break;
            }
        }
        return slashMatcher.start();
    }

    ProgressBar waitBar;
    /**
     * Attached to each file row's info icon; the AudioItem constructor stores an item that onClick
     * does not read.
     */
    public class SonginfoOnclickListener implements View.OnClickListener {
        SmbFile mFile;
        AudioItem audio;

        public SonginfoOnclickListener(AudioItem audio, SmbFile smFile) {
            this.audio = audio;
            this.mFile = smFile;
        }

        public SonginfoOnclickListener(SmbFile smbfile) {
            this.mFile = smbfile;
        }

        @Override
        public void onClick(View v) {

            // jcifs isDirectory contacts the SMB server, so it runs on a worker thread instead of
            // the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
            try {
                // When mFile.isDirectory() is true no menu is shown. If it throws SmbException, the error is printed
                // and the menu opens anyway.
                if (mFile.isDirectory()){
                    return;
                }
            }  catch (SmbException e) {
                e.printStackTrace();
            }

            // The dialog has to be built on the Handler's thread, so the menu is posted back
            // instead of shown from the worker.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showOptionMenu(mFile);
                }
            });
                }
            }).start();
        }
    }

    final void loadCurrentSongPosition() {
        if (mData==null){
        }
    }
}
