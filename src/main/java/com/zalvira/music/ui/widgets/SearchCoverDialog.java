/*
 * Shows a dialog where the user edits song, singer and album search terms, prefilled from a
 * MusicInfo, and passes them to a callback on confirm. The constructor builds the dialog and fills
 * the fields, so show can be called right away. onClick serves both buttons: confirm needs at
 * least one non-empty field, then calls the consumer and dismisses. Exceptions raised while
 * handling a click are printed, not rethrown.
 */
package com.zalvira.music.ui.widgets;

import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.tools.ToastTool;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;

public class SearchCoverDialog {
    private String musicName;
    private String singer;
    private BiConsumer<String, List<String>> consumer;
    private Context mContext;
    private CommanDialog dialog;
    private Button okButton, cancelButton;

    private EditText albumName, singerName, songName;

    private MusicInfo mMusicInfo;
    /**
     * The consumer receives the song name plus a two-element list; the dialog and its fields are
     * created here, before any show call.
     */
    public SearchCoverDialog(Activity mContext, BiConsumer<String, List<String>> consumer, MusicInfo mMusicInfo) {
        this.consumer = consumer;
        this.mMusicInfo = mMusicInfo;
        this.mContext = mContext;
        initUI(mContext);
    }

    private void initUI(Activity mContext) {
        dialog = new CommanDialog(mContext,
                R.style.MyDialogStyle, 96);
        dialog.addView(R.layout.dialog_search_cover_layout);
        View view = dialog.getContentView();
        singerName = (EditText) view.findViewById(R.id.et_singer);
        songName = (EditText) view.findViewById(R.id.et_song_name);
        albumName = (EditText) view.findViewById(R.id.et_album_name);
        dialog.titleTextView.setText(mContext.getResources().getString(R.string.auto_match_custom));
        dialog.setCanceledOnTouchOutside(true);
        dialog.ok.setOnClickListener((v) -> onClick(v));
        dialog.cancle.setOnClickListener((v) -> onClick(v));
        InitSearchEditValue();
    }

    private void InitSearchEditValue() {
        System.out.println("InitSearchEditValue()" + mMusicInfo);
        // With a null MusicInfo the three fields stay empty and the user must type at least one
        // term.
        if (mMusicInfo != null) {
            singerName.setText(mMusicInfo.getSingerNameSearch());
            songName.setText(mMusicInfo.getMusicNameSearch());
            albumName.setText(mMusicInfo.getAlbumNameSearch());
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void show() {
        // Checking isShowing keeps repeated show calls from reopening a visible dialog; dismiss
        // below applies the same guard.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void onClick(View v) {
        try {
            // Any view other than the ok button, including cancel, only dismisses.
            if (v.getId() == (dialog.ok).getId()) {
                String musicName = songName.getText().toString();
                String singer = singerName.getText().toString();
                String album = albumName.getText().toString();
                // Rejects only when all three are empty; for example, album "X" alone passes,
                // giving song "" and list ["", "X"].
                if (TextUtils.isEmpty(musicName) && TextUtils.isEmpty(singer) && TextUtils.isEmpty(album)) {
                    ToastTool.showToast(mContext, mContext.getResources().getString(R.string.please_choose_one));
                    return;
                }
                List<String> list = new ArrayList<>();
                String songName = TextUtils.isEmpty(musicName) ? "" : musicName;
                String singerName = TextUtils.isEmpty(singer) ? "" : singer;
                String albumName = TextUtils.isEmpty(album) ? "" : album;
                // list holds singer first, then album
                list.add(singerName);
                list.add(albumName);
                // RxJava's BiConsumer.accept may throw a checked Exception; if it does, dismiss is
                // skipped and the dialog stays open.
                consumer.accept(songName, list);
                dismiss();
            } else {
                dismiss();
            }
        } catch (Exception e) {
            // Catches any failure from the click, including one from the consumer, so it never
            // reaches the click listener.
            e.printStackTrace();
        }
    }
}
