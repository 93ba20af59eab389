/*
 * Backs a list view of saved playlists, with the favourites list pinned at position 0 and every
 * other persisted playlist after it. Each row shows a name and a track count, and the row of the
 * list that is playing shows an indicator. setData rebuilds the list from storage, and
 * notifyDataSetChanged calls it first, so every refresh re-reads storage. getView fills rows and
 * records per-name counts in numMap. Each row's arrow opens showOptionMenu, whose rename and
 * delete dialogs change the stored playlist, keep playback going on a renamed playing list, and
 * then refresh the adapter.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Intent;

import com.zalvira.music.Activity.SearchSongActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.GetSize;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.fragment.ConfigFragment;
import com.zalvira.music.ui.fragment.SonglistFragment;
import com.zalvira.music.ui.fragment.UpdatePlayStateListener;
import com.zalvira.music.ui.widgets.BlockingImageView;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaylistAdapter extends CommonBaseAdapter {

    /**
     * Set from outside through setCurPlaylistName and read through getCurPlaylistName, which may
     * rewrite it.
     */
    private String curPlaylistName;
    /**
     * Track count per displayed name, filled only as getView binds rows, so a list whose row has
     * not been shown yet reads as 0 through getCurNum. Favourites is keyed by its display label,
     * not its stored name.
     */
    private HashMap<String, Integer> numMap = new HashMap<String, Integer>();
    private List<Playlist> mList;

    private LayoutInflater mInflater;
    Context mContext;
    Resources mResources;
    /**
     * Stored name of the favourites playlist; R.string.my_favourite is the label shown in its
     * place.
     */
    String dB_favName;

    public PlaylistAdapter(Context context) {
        mContext = context;
        mResources = mContext.getResources();
        mInflater = LayoutInflater.from(mContext);
        dB_favName = mContext.getResources().getString(R.string.myfavourite);
        // The listener is built with this adapter and not kept in a field; its audio-start
        // callback calls loadCurrentSongPosition.
        new UpdatePlayStateListener(mContext, this, new UpdatePlayStateListener.UPCallback() {

            @Override
            public void onUPAudioStart() {
                loadCurrentSongPosition();
            }
        });
    }

    /**
     * A null name falls back to the unknown label, and the stored favourites name is swapped for
     * its display label. Both results are written back to the field, so later calls return the
     * replaced value.
     */
    public String getCurPlaylistName() {
        if (curPlaylistName == null) {
            curPlaylistName = mContext.getResources().getString(R.string.unknow);
        }
        if (curPlaylistName.equals(dB_favName)) {
            curPlaylistName = mContext.getResources().getString(R.string.my_favourite);
        }
        return curPlaylistName;
    }

    public void setCurPlaylistName(String curPlaylistName) {
        this.curPlaylistName = curPlaylistName;
    }

    /**
     * Returns 0 both for names never bound by getView and for names whose list is empty, so
     * callers cannot tell the two apart.
     */
    public int getCurNum(String name) {
        if (numMap != null) {
            Integer num = numMap.get(name);
            return num != null ? num : 0;
        } else {
            return 0;
        }
    }

    public List<Playlist> getcurplaylist() {
        return mList;
    }

    /**
     * Drops the old list and builds a new one with favourites first, so index 0 always means
     * favourites; rename and delete rely on that.
     */
    public void setData() {
        if (mList != null) {
            mList.clear();
            mList = null;
        }
        List<Playlist> list = Playlist.getAllPersist();
        List<Playlist> unList = new ArrayList<Playlist>();
        String path = mContext.getResources().getString(R.string.myfavourite);
        // Favourites is fetched by name instead of taken from the persisted list so it lands
        // first. The loop then skips any persisted entry with the same name so it is not listed
        // twice.
        Playlist favorList = Playlist.get(path);
        unList.add(favorList);
        for (Playlist playlist : list) {
            if (!playlist.name().equals(path)) {
                unList.add(playlist);
            }
        }
        mList = unList;
        // Publishes this adapter through the fragment's static callback field each time the data
        // is rebuilt.
        ConfigFragment.mCallback = this;
        loadCurrentSongPosition();
    }

    /**
     * mList starts null, so setData or notifyDataSetChanged must run before the list view first
     * asks for the count.
     */
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public void notifyDataSetChanged() {
        setData();
        super.notifyDataSetChanged();

    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it changes when lists are renamed, deleted or
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.trackadapter, null);
        }

        String songlistName = mList.get(position).name();

        // The indicator is hidden first because rows are reused, and a recycled view may still
        // show it from another position.
        BlockingImageView firstPlay = ViewHolder.get(view, R.id.curplay);
        AnimationTool.setViewGone(firstPlay);
        SydaVik player = SydaVik.getInstance();
        if (player != null && player.getCurrentPlayingAudioInfo() != null) {
            // The playing list is matched by name. For example, if it is the third entry, tmp is
            // 2, and only the row at position 2 gets the animation and sets currentSongPos.
            int tmp = checkCurrentPlaylist();
            if (tmp != -1 && tmp == position) {
                currentSongPos = tmp;
                AnimationTool.setCurPlayAnimation(firstPlay);
            }
        }

        // Only the displayed text is swapped; mList keeps the stored favourites name.
        if (songlistName.equals(dB_favName)) {
            songlistName = mContext.getResources().getString(R.string.my_favourite);
        }

        TextView  name = ViewHolder.get(view, R.id.a_name);
        TextView  count = ViewHolder.get(view, R.id.a_count);
        name.setText(songlistName);
        count.setText(mContext.getResources().getString(R.string.total_, mList.get(position).size()));
        // The count is stored under the displayed name, matching the label the user sees.
        numMap.put(songlistName, mList.get(position).size());

        BlockingImageView operator = ViewHolder.get(view, R.id.right_arrow);
        // The tag carries the whole row view so the delete path can slide the entire row out, not
        // just the arrow.
        operator.setTag(view);
        operator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showOptionMenu((View) v.getTag(), position);
            }
        });
        return view;
    }

    final void loadCurrentSongPosition() {
    }

    /**
     * Returns the index of the first entry whose name equals the playing list's name, or -1 when
     * nothing is playing or no entry matches.
     */
    private int checkCurrentPlaylist() {
        Playlist pl = SydaVik.getInstance().getCurrentPlayingList();
        if (pl != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).name().equals(pl.name())) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Reused by every menu and cleared at the start of each one. Clicks are resolved by comparing
     * the chosen text with the resource strings, not by index.
     */
    List<String> itemsList = new ArrayList<String>();

    final void showOptionMenu(final View anchor, final int position) {
        itemsList.clear();
        itemsList.add(mResources.getString(R.string.rename));
        itemsList.add(mResources.getString(R.string.deletefromDB));
        final CommanDialog dialog = new CommanDialog(mContext, R.style.MyDialogStyle, 1);
        dialog.setCanceledOnTouchOutside(true);

        dialog.addView(R.layout.dialog_listview);
        ListView dialog_listview = (ListView) dialog.getContentView().findViewById(R.id.dialog_listview);
        TextView ok = dialog.ok;
        TextView title = dialog.titleTextView;
        // Position 0 is titled with the favourites display label, not its stored name.
        if (position == 0) {
            title.setText(mResources.getString(R.string.my_favourite));
        } else {
            title.setText(getcurplaylist().get(position).name());
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });

        DialogAdapter dialogAdapter = new DialogAdapter(mContext, itemsList);
        dialog_listview.setAdapter(dialogAdapter);
        dialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int dialogPosition, long id) {
                // The menu closes before either action so that only the follow-up dialog stays on
                // screen.
                dialog.cancel();
                if (itemsList.get(dialogPosition).equals(mResources.getString(R.string.rename))) {
                    // Favourites cannot be renamed or deleted; both branches stop with a toast
                    // when position is 0.
                    if (position == 0) {
                        ToastTool.showToast(mContext, R.string.this_songlist_no_rename);
                        return;
                    }
                    final EditText et = new EditText(mContext);
                    et.setHint(mResources.getString(R.string.input_songlist_name));

                    final SonglistFragment.PlaylistData data = new SonglistFragment.PlaylistData();
                    Playlist playingPl = SydaVik.getInstance().getCurrentPlayingList();
                    String playingPlName = (playingPl != null ? playingPl.name() : "");
                    Playlist pl = getcurplaylist().get(position);
                    final String oldName = pl.name();
                    // Before renaming, the code records whether this list is the one playing,
                    // along with its play state and track position, because the rename changes the
                    // name that playback looks it up by.
                    boolean isItself = oldName.equals(playingPlName);
                    if (isItself) {
                        data.isItself = true;
                        data.isPlaying = SydaVik.getInstance().isPlaying();
                        data.position = playingPl.getPosition();
                    }

                    et.setText(oldName);
                    et.setHeight(GetSize.dip2px(mContext, 90));

                    final CommanDialog dialog = new CommanDialog(mContext, R.style.MyDialogStyle);
                    dialog.setCanceledOnTouchOutside(true);
                    et.setBackground(null);
                    dialog.addView(et);
                    TextView titleTextView = dialog.titleTextView;
                    titleTextView.setText(mResources.getString(R.string.rename));
                    TextView cancel = dialog.cancle;
                    TextView ok = dialog.ok;
                    et.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Calling setText here runs this listener again. When the filter
                            // leaves the text unchanged, no setText happens, and that ends the
                            // re-entry. The cursor is moved to the end each time.
                            String str = et.getText().toString();

                            String string = SearchSongActivity.stringFilter(str);
                            if (!str.equals(string)) {
                                et.setText(string);
                            }
                            et.setSelection(et.length());

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String newName = et.getText().toString();
                            // An empty name shows a toast and returns before cancel, so the rename
                            // dialog stays open for another try.
                            if (newName == null || newName.equals("")) {
                                Toast.makeText(mContext, mResources.getString(R.string.input_songlist_name), Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }
                            boolean renameSuccess = false;
                            Playlist pl = getcurplaylist().get(position);
                            renameSuccess = pl.rename(newName);

                            if (renameSuccess) {
                                // Playback resumes on the list fetched under its new name. For
                                // example, if track 3 of "Road" was playing at progress 42000 and
                                // the list is renamed "Trip", playback stops, "Trip" is set, and
                                // playIndex(3, 42000) restarts it. It is stopped again if it was
                                // paused before.
                                if (data.isItself) {
                                    SydaVik player = SydaVik.getInstance();
                                    data.progress = player.position();
                                    Playlist cpl = Playlist.get(newName);
                                    if (cpl != null) {
                                        player.stop();
                                        player.setPlaylist(cpl);
                                        cpl.playIndex(data.position, data.progress);
                                        if (!data.isPlaying) {
                                            player.stop();
                                        }
                                    }
                                }
                                Toast.makeText(mContext, mResources.getString(R.string.modification_success), Toast.LENGTH_SHORT)
                                        .show();
                                // Reloads from storage so the new name and its sort position show
                                // right away.
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(mContext, mResources.getString(R.string.rename_fails), Toast.LENGTH_SHORT).show();
                            }
                            dialog.cancel();
                        }

                    });

                    dialog.show();
                } else if (itemsList.get(dialogPosition).equals(mResources.getString(R.string.deletefromDB))) {
                    if (position == 0) {
                        ToastTool.showToast(mContext, R.string.this_songlist_no_delete);
                        return;
                    }
                    final CommanDialog dialog = new CommanDialog(mContext, R.style.MyDialogStyle);
                    dialog.setCanceledOnTouchOutside(true);
                    TextView titleTextView = dialog.titleTextView;
                    titleTextView.setText(String.format(mResources.getString(R.string.ensure_delete_songlist_item),
                                                        getcurplaylist().get(position).name()));

                    TextView ok = dialog.ok;
                    TextView cancle = dialog.cancle;
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row slides out first, and the playlist is only deleted once the
                            // animation ends.
                            Animation animation = AnimationUtils.loadAnimation(anchor.getContext(), R.anim.anim_right_out);
                            animation.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The item is read again at animation end. If it is the
                                    // playing list, a broadcast goes out before the delete so the
                                    // audio screen can reset.
                                    Playlist pl = SydaVik.getInstance().getCurrentPlayingList();
                                    Playlist selectedPl = (Playlist) getItem(position);
                                    if (pl != null && pl.name().equals(selectedPl.name())) {
                                        mContext.sendBroadcast(new Intent("InitView_AudioFragment"));
                                    }
                                    selectedPl.delete();
                                    notifyDataSetChanged();

                                }
                            });
                            anchor.startAnimation(animation);

                            // The confirmation closes at once while the row animation plays on its
                            // own.
                            dialog.dismiss();
                        }
                    });
                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }

        });

        dialog.show();
    }

}
