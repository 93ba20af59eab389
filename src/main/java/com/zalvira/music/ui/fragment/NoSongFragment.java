/*
 * Empty-state screen shown when a media category has no songs. newInstance stores a tag in the
 * arguments. onCreateView inflates the layout, finds the views, wires the scan button and picks an
 * icon and message from that tag. While its view exists, the fragment is registered on the default
 * EventBus so it can restyle the scan button on a night-mode skin change.
 */
package com.zalvira.music.ui.fragment;

import app.cover2.LazyFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProvider;
import com.zalvira.music.tools.ScanMusicDialogTool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skinsupport.SkinChangedEvent;

public class NoSongFragment extends LazyFragment {

    private View rootView;

    private ImageView iconView;

    private TextView messageText;

    private Button scanButton;

    /**
     * Argument key shared by newInstance and bindContent.
     */
    private static String noSongTagKey = "NoSongTag";

    View.OnClickListener scanClickListener;

    /**
     * Requires rootView to be inflated first.
     */
    private void initViews() {
        iconView = (ImageView) rootView.findViewById(R.id.no_song_imageview);
        messageText = (TextView) rootView.findViewById(R.id.no_song_message);
        scanButton = (Button) rootView.findViewById(R.id.no_song_scan_button);

        SkinManager.getInstance().applyCustomColor(scanButton, true);
    }

    /**
     * The tag must be present, because it is dereferenced directly. Tags are matched exactly, and
     * any unknown value falls through to the directory icon and message.
     */
    private void bindContent() {
        String tag = getArguments().getString(noSongTagKey);

        if (tag.equals("Alblum_NoSong")) {
            SkinManager.getInstance().setSrc(iconView, R.drawable.no_song_album);
            messageText.setText(getResources().getString(R.string.medialib_search_empty_Album));
        } else if (tag.equals("Artist_NoSong")) {
            SkinManager.getInstance().setSrc(iconView, R.drawable.no_song_artist);
            messageText.setText(getResources().getString(R.string.medialib_search_empty_Artiest));
        } else if (tag.equals("Genre_NoSong")) {
            SkinManager.getInstance().setSrc(iconView, R.drawable.no_song_file2);
            messageText.setText(getResources().getString(R.string.medialib_search_empty_Genre));
        } else if (tag.equals("AlbumArtist_NoSong")) {
            SkinManager.getInstance().setSrc(iconView, R.drawable.no_song_artist);
            messageText.setText(getResources().getString(R.string.medialib_search_empty_Artiest));
        } else {
            SkinManager.getInstance().setSrc(iconView, R.drawable.no_song_file2);
            messageText.setText(getResources().getString(R.string.medialib_search_empty_Directory));
        }
    }

    /**
     * A tap is ignored while a scan is already running. Otherwise the scan-check dialog helper is
     * asked to start one.
     */
    private void bindScanButton() {
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IContentProvider presenter = ContentProvider.getInstance();

                if (presenter.getScanFile().isScan()) {
                    return;
                }
                ScanMusicDialogTool.getInstance().checkEnableScan(true);
            }
        });
    }

    /**
     * The only way the tag reaches bindContent. A fragment built without it has no arguments.
     */
    public static NoSongFragment newInstance(String tag) {
        NoSongFragment fragment = new NoSongFragment();
        Bundle args = new Bundle();
        args.putString(noSongTagKey, tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_no_song, container, false);

        initViews();
        bindScanButton();
        bindContent();

        // Registered only after the views exist, because the event handler touches scanButton. The
        // registration is undone in onDestroyView.
        registerEventBus();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    /**
     * The isRegistered check keeps repeated view creation from registering twice, which EventBus
     * rejects.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only switches into night mode restyle the button. Other skin events leave it unchanged here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SkinChangedEvent event) {
        if (event.isNightMode()) {
            SkinManager.getInstance().applyBackgroundColor(scanButton, R.drawable.bg_scan_selector);
        }
    }

    public void setOnClickScanButtonListener(View.OnClickListener l) {
        scanClickListener = l;
    }
}
