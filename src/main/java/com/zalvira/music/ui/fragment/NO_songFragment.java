/*
 * Shows an empty-library placeholder whose image and text depend on a tag stored in the fragment
 * arguments, plus a scan button that follows skin changes. newInstance puts the tag in the
 * arguments Bundle. onCreateView inflates the layout, binds the views, attaches the scan listener,
 * picks the placeholder from the tag and registers with EventBus. onDestroyView unregisters, so
 * skin events reach the button only while the view exists.
 */
package com.zalvira.music.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.ui.fragment3.BaseFragment;

import skinsupport.SkinChangedEvent;
import com.zalvira.music.skinloader.SkinManager;
import app.player.core.ui.listener.NoSongScanClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 无歌曲的对应显示界面
 */

public class NO_songFragment extends BaseFragment {

    /**
     * Bundle key for the tag that newInstance stores and showPlaceholder reads.
     */
    public static  String ARG_KEY = "NoSongTag";

    public View rootView;

    public View.OnClickListener onClickListener;

    public ImageView imageView;
    public TextView textView;
    public Button button;

    /**
     * Expects arguments set through newInstance with a non-null tag. Tags are matched exactly and
     * case-sensitively, and any unrecognised tag gets the generic songs image and text.
     */
    private void showPlaceholder() {
        Bundle args = getArguments();
        String tag = args.getString(ARG_KEY);

        if (tag.equals("Alblum_NoSong")) {
            SkinManager.getInstance().setSrc(imageView, R.drawable.no_song_album);
            textView.setText(getResources().getString(R.string.album_disappeared));
        } else if (tag.equals("Artist_NoSong")) {
            SkinManager.getInstance().setSrc(imageView, R.drawable.no_song_artist);
            textView.setText(getResources().getString(R.string.artist_where));
        } else if (tag.equals("Genre_NoSong")) {
            // Genre shares the generic image with the fallback branch but uses its own text.
            SkinManager.getInstance().setSrc(imageView, R.drawable.no_song_file2);
            textView.setText(getResources().getString(R.string.genre_where));
        } else if (tag.equals("AlbumArtist_NoSong")) {
            // AlbumArtist reuses the Artist image and text exactly.
            SkinManager.getInstance().setSrc(imageView, R.drawable.no_song_artist);
            textView.setText(getResources().getString(R.string.artist_where));
        } else {
            SkinManager.getInstance().setSrc(imageView, R.drawable.no_song_file2);
            textView.setText(getResources().getString(R.string.songs_where));
        }
    }

    private void bindButton() {
        // The listener gets this fragment, not the button, as its reference.
        button.setOnClickListener(new NoSongScanClickListener(this));
    }

    private void initViews() {
        imageView = (ImageView) rootView.findViewById(R.id.no_media_imageView);
        textView = (TextView) rootView.findViewById(R.id.no_media_text);
        button = (Button) rootView.findViewById(R.id.no_media_button);

        SkinManager.getInstance().applyCustomColor(button, true);

    }

    public static NO_songFragment newInstance(String tag) {
        NO_songFragment noSongFragment = new NO_songFragment();
        // Keeping the tag in arguments, rather than in a field, lets it survive when the system
        // recreates the fragment, because Fragment arguments are restored.
        Bundle args = new Bundle();
        args.putString(ARG_KEY, tag);
        noSongFragment.setArguments(args);
        return noSongFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot lets the container supply layout params while the
        // fragment manager adds the view itself.
        rootView = inflater.inflate(R.layout.nosong_layout,container,false);
        // Views must be bound before bindButton and showPlaceholder use them.
        initViews();
        bindButton();
        showPlaceholder();
        registerBus();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerBus in onCreateView, so each view lifetime has one registration and
        // one removal.
        unregisterBus();
    }

    private void registerBus() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread because it changes a view's background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SkinChangedEvent event) {
        // Events that do not need a refresh leave the button as it is.
        if (event.needsRefresh()) {
            SkinManager.getInstance().applyBackgroundColor(button, R.drawable.skin_button_background_angle_selector);
        }
    }

    public void setOnClickScanButtonListener(View.OnClickListener listener) {
        // This only stores the listener; the button's click handler is still the one that
        // bindButton set.
        this.onClickListener = listener;
    }
}
