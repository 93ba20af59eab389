/*
 * Lets the user edit singer, song and album search terms for a track, prefilled from a MusicInfo,
 * and returns them through a callback. The constructor stores the callback and MusicInfo before
 * building the MODE_96 dialog, because initDialog ends by copying MusicInfo into the fields. The
 * confirm text sends the song name plus a list of singer then album to resultCallback and closes
 * the dialog; the other text only closes it.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.tools.ToastTool;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class MusicSearchDialog {

    public CommonDialog dialog;

    public Context context;
    public Button okButton;
    public Button cancelButton;
    public EditText singerNameField;
    public EditText musicNameField;
    public EditText albumNameField;
    public String text;
    public String extraText;
    public MusicInfo musicInfo;
    public BiConsumer<String, List<String>> resultCallback;



    public final void fillSearchFields() {
        System.out.println("InitSearchEditValue()"+musicInfo);
        // With no MusicInfo the fields stay empty.
        if (musicInfo != null) {
            singerNameField.setText(musicInfo.getSingerNameSearch());
            musicNameField.setText(musicInfo.getMusicNameSearch());
            albumNameField.setText(musicInfo.getAlbumNameSearch());
        }
    }


    /**
     * 隐藏dialog
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void initDialog(Activity activity) {
        dialog = new CommonDialog(activity, R.style.CustomDialog, CommonDialog.MODE_96);
        dialog.inflateContent(R.layout.music_search_dialog_layout);
        View view=dialog.getCustomView();
        singerNameField       = (EditText)view.findViewById(R.id.singerNameSearch);
        musicNameField        = (EditText)view.findViewById(R.id.musicNameSearch);
        albumNameField        = (EditText)view.findViewById(R.id.albumNameSearch);
        dialog.titleView.setText(activity.getResources().getString(R.string.file_info));
        dialog.setCanceledOnTouchOutside(true);
        // Both texts share one handler, which tells them apart by view id.
        dialog.firstText.setOnClickListener(this::onButtonClick);
        dialog.secondText.setOnClickListener(this::onButtonClick);
        fillSearchFields();
    }

    public boolean isDialogShowing() {
        if (dialog != null){
            return dialog.isShowing();
        }
        return false;
    }

    public MusicSearchDialog(Activity context,BiConsumer<String, List<String>> resultCallback,MusicInfo musicInfo) {
        this.resultCallback = resultCallback;
        this.musicInfo  =musicInfo;
        this.context = context;
        initDialog(context);
    }


    public void onButtonClick(View v) {

        try {
            // Anything other than the confirm text, including the cancel text, just dismisses.
            if (v.getId() == dialog.firstText.getId()) {
                String musicName = musicNameField.getText().toString();
                String singerName = singerNameField.getText().toString();
                String albumName = albumNameField.getText().toString();
                // All three empty shows a toast and leaves the dialog open; any one non-empty
                // field is enough to search.
                if (   TextUtils.isEmpty(musicName)
                    && TextUtils.isEmpty(singerName)
                    &&  TextUtils.isEmpty(albumName)){
                    ToastTool.showToast(context, context.getResources().getString(R.string.find_empty_tips));
                    return;
                }
                // Example: song "Hello", singer empty, album "Best" calls accept("Hello", ["",
                // "Best"]); the list order is always singer then album.
                final List<String> tmp1 = new ArrayList<>();
                tmp1.add(TextUtils.isEmpty(singerName)? "" : singerName);
                tmp1.add(TextUtils.isEmpty(albumName)? "" : albumName);
                resultCallback.accept(TextUtils.isEmpty(musicName)? "" : musicName, tmp1);
                dismissDialog();
            } else {
                dismissDialog();
            }
        } catch (Exception e){
            // An exception from the callback is logged, and the dialog stays open because
            // dismissDialog is skipped.
            HibyMusicSdk.printStackTrace(e);
        }
    }

    public void showDialog() {
        // isShowing stays false until CommonDialog's posted show runs, so a quick second call
        // reaches show again; CommonDialog then replaces the pending post.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
