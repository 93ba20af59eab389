/*
 * Holder and static helpers for music list rows. The constructor looks up each row widget by id
 * once. The static methods set text, icons, visibility and the playing-state animation on views
 * passed in as arguments. A row is marked as playing by comparing its AudioInfo or MediaFile with
 * what the current player is playing, either directly or through the uuid. The static isSony flag
 * is shared by all rows: setFormatBadge writes it and setQualityIcon reads it. A row's badge must
 * therefore be set before its quality icon for the flag to describe that row.
 */
package com.zalvira.music.Model;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.BlockingImageView;

import com.zalvira.music.skinloader.SkinManager;

import org.apache.log4j.Logger;

public class RecyclerViewViewHolder extends RecyclerView.ViewHolder {
    public static final Logger LOG = Logger
            .getLogger(RecyclerViewViewHolder.class);
    public BlockingImageView coverImage;
    public ImageView mmqShowIcon;
    public BlockingImageView curPlayView;
    public ProgressBar progressBar;
    public AlwaysMarqueeTextView lineOneText;
    public ImageView quickContextTip;
    public View rootView;
    public TextView lineTwoText;
    public TextView indexText;
    public RelativeLayout adLayout;
    public View songFormatContainer;
    public ImageView songFormatIcon;
    public ImageView sonyFormatIcon;
    public ImageView qualityIcon;
    /**
     * Shared by every row and caller rather than kept per holder; it holds the result of the last
     * setFormatBadge call.
     */
    public static boolean isSony = false;
    public CheckBox checkBox;
    public RecyclerViewViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
        adLayout = (RelativeLayout) rootView.findViewById(R.id.ad_layout);
        songFormatContainer = rootView.findViewById(R.id.container_songformat);
        lineOneText = (AlwaysMarqueeTextView) rootView.findViewById(R.id.listview_item_line_one);
        lineTwoText = (TextView) rootView.findViewById(R.id.listview_item_line_two);
        qualityIcon = (ImageView)rootView.findViewById(R.id.listview_item_quality);
        songFormatIcon = (ImageView) rootView.findViewById(R.id.song_format);
        quickContextTip = (ImageView) rootView.findViewById(R.id.quick_context_tip);
        checkBox = (CheckBox) rootView.findViewById(R.id.listview_item_checkbox);
        curPlayView = (BlockingImageView) rootView.findViewById(R.id.curplay_view);
        coverImage = (BlockingImageView) rootView.findViewById(R.id.listview_item_image);
        indexText = (TextView) rootView.findViewById(R.id.listview_item_tv_index);
        progressBar = (ProgressBar) rootView.findViewById(R.id.s_progressBar);
        mmqShowIcon = (ImageView)rootView.findViewById(R.id.listview_item_mmqshow);
        sonyFormatIcon = (ImageView)rootView.findViewById(R.id.sony_format);
    }
    public static void setTitleText(Context context, AlwaysMarqueeTextView textView, String artistName) {
        textView.setCompoundDrawables(null, null, null, null);
        textView.setText(artistName);
        // A null or empty name shows the unknown-name string instead; the text is truncated in the
        // middle and the view cannot take focus.
        if(artistName == null || artistName.equals("")) {
            textView.setText(NameString.getResoucesString(context, R.string.unknow));
        }
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        textView.setFocusable(false);
        textView.setFocusableInTouchMode(false);

    }
    public static void setSimpleText(Context context, TextView numsTextView, String artistName) {
        numsTextView.setText(artistName);
    }
    public static void setTextOrHide(TextView textView, String text, boolean getlist, int type) {
        // The text is hidden only when getlist is false and type is 1; any other combination shows
        // it.
        if(getlist || type != 1) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public static void setFolderIcon(ImageView folderImageView, boolean isfolder) {
        if (isfolder) {
            folderImageView.setImageResource(R.drawable.list_ic_folder);
        } else {
            folderImageView.setImageResource(R.drawable.skin_default_music_small);
        }
    }
    public static void setQualityVisibility(ImageView audioQuality, int audioquality,
                                            View songFormatContainer, int curScreenMode, boolean notSimpleMode) {
        //音频质量
        if (curScreenMode == 1) {
            audioQuality.setVisibility(View.GONE);
            if (notSimpleMode) {
                songFormatContainer.setVisibility(View.VISIBLE);
            } else {
                songFormatContainer.setVisibility(View.GONE);
            }
        } else {
            audioQuality.setVisibility(View.VISIBLE);
            songFormatContainer.setVisibility(View.VISIBLE);

            setQualityIcon(audioQuality, audioquality, notSimpleMode);
        }
    }
    public static void setQualityIcon(ImageView audioQuality, int quality, boolean isFileScanFinished) {
        // The icon is hidden when the flag is true or when the last badge set was a sony one.
        // Otherwise only quality 3 gets an image, and every other value clears it.
        if (isFileScanFinished || isSony) {
            audioQuality.setVisibility(View.GONE);
        } else {
            audioQuality.setVisibility(View.VISIBLE);
            switch (quality) {
                case 1:
                    audioQuality.setImageDrawable(null);
                    break;
                case 2:
                    audioQuality.setImageDrawable(null);
                    break;
                case 3:
                    SkinManager.getInstance().setSrc(audioQuality, R.drawable.list_quality_ic_hr);
                    break;
                default:
                    audioQuality.setImageDrawable(null);
                    break;
            }
        }
    }
    public static void setFormatIcon(ImageView songFormatIcon, int channels
            , int IsDSDSong, int samplerate, boolean notSimpleMode) {
        if (!notSimpleMode)  {
            //音频格式
            songFormatIcon.setVisibility(View.VISIBLE);
            // Checks run in order: DSD first, then the sample rates 352800 and 384000, then
            // channel count. For example, channels 2, samplerate 44100 and not DSD gives the
            // lossless icon; channels 0 gives no image.
            if (IsDSDSong == 1) {
                SkinManager.getInstance().setSrc(songFormatIcon, R.drawable.list_quality_ic_dsd);
            } else if (samplerate == 352800 || samplerate == 384000) {
                SkinManager.getInstance().setSrc(songFormatIcon, R.drawable.dxd_pic);
            } else if (channels >= 2) {
                SkinManager.getInstance().setSrc(songFormatIcon, R.drawable.list_quality_ic_lossless);
            } else if (channels == 1) {
                songFormatIcon.setImageResource(R.drawable.list_quality_ic_lossy);
            } else {
                songFormatIcon.setImageDrawable(null);
            }
        } else {
            songFormatIcon.setVisibility(View.GONE);
        }
    }
    public static void bindBatchMode(int pos, CheckBox checkBox, ImageView selectBtn, View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            if (selectBtn != null) {
                selectBtn.setOnClickListener(onClickListener);
            }
        }
        if (selectBtn != null) {
            selectBtn.setTag(pos);
        }

        // In batch mode the checkbox takes the select button's place. The checked state is always
        // set from BatchModeTool, so a recycled row does not keep another row's check.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            if (selectBtn != null) {
                selectBtn.setVisibility(View.INVISIBLE);
            }
            checkBox.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setCheckBoxButtonColor(checkBox, R.drawable.skin_selector_checkbox_circle_3);
        } else {
            if (selectBtn != null) {
                selectBtn.setVisibility(View.VISIBLE);
            }
            checkBox.setVisibility(View.GONE);
        }
        if (BatchModeTool.getInstance().checkIsSelected(pos)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }
    public static boolean updatePlayingState(Context context, TextView curPlay, PlaylistItem playlistItem) {
        // A null item returns false without touching the view.
        if (playlistItem == null) return false;
        AudioInfo audioInfo = playlistItem.audioInfo();
        return updatePlayingState(context, curPlay, audioInfo);
    }
    public static  boolean updatePlayingState(Context context, TextView curPlay, AudioInfo audioInfo) {
        // Returns true only when the row matches the current audio, by equals or by isSameSource,
        // after starting the playing or paused animation. A mismatch clears the indicator. A
        // missing player or null audio leaves the view as it is and returns false.
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (player == null)
            return false;
        AudioInfo current = player.currentPlayingAudio();
        if(current != null && audioInfo != null) {
            if (audioInfo.equals(current)) {
                AnimationTool.setCurPlayAnimation(context, curPlay,
                        PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE,
                        true);
                return true;
            } else {
                if (isSameSource(current, audioInfo)) {
                    AnimationTool.setCurPlayAnimation(context, curPlay,
                            PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE,
                            true);
                    return true;
                } else {
                    AnimationTool.setCurPlayNoImg(curPlay);
                    return false;
                }
            }
        }
        return false;
    }
    /**
     * Compares the uuid text before "[fromWhere=", ignoring case. "a.flac[fromWhere=X]" matches
     * "A.FLAC[fromWhere=Y]". Returns false in TelroTra mode, when either uuid lacks the marker, or
     * on any exception.
     */
    public static boolean isSameSource(AudioInfo src1, AudioInfo src2) {
        try {
            String src = src1.uuid();
            String dest = src2.uuid();
            int position = src.indexOf("[fromWhere=");
            int position2 = dest.indexOf("[fromWhere=");
            // These checks run after both indexOf calls, so a null uuid throws inside the try and
            // the method returns false from the catch.
            if (PlayerManager.getInstance().isTelroTra() || (position == -1 || position2 == -1)) {
                return false;
            }
            String before1 = src.substring(0, position);
            String before2 = dest.substring(0, position2);

            return before2.equalsIgnoreCase(before1);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    public static boolean updatePlayingStateForFile(Context context, AlwaysMarqueeTextView playingState, MediaFile mFile) {
        // Follows the same pattern as updatePlayingState, matching the file first by equals and
        // then by its place in an M3U playlist uuid.
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (player == null) return false;
        AudioInfo audioInfo = player.currentPlayingAudio();
        if (audioInfo != null && mFile != null) {
            if (mFile.equals(audioInfo)) {
                MediaPlayer.PlayerState current = player.isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE;
                AnimationTool.setCurPlayAnimation(context, playingState, current, true);
                return true;
            } else if (isInM3uPlaylist(mFile, audioInfo)) {
                AnimationTool.setCurPlayAnimation(context, playingState,
                        PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE,
                        true);
                return true;
            } else {
                AnimationTool.setCurPlayNoImg(playingState);
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * Expects the uuid to contain "fromWhere=M3U," followed by a path and one closing character.
     * Always false in TelroTra mode.
     */
    public static boolean isInM3uPlaylist(MediaFile mFile, AudioInfo audioInfo) {
        if (PlayerManager.getInstance().isTelroTra()) return false;
        if (audioInfo != null && mFile != null) {
            if (audioInfo.fromWhere() != IPlaylist.PlaylistItemInfo.FromWhere.M3U) {
                return false;
            }
            String uuid = audioInfo.uuid();
            String path = mFile.path();
            int index = uuid.indexOf("fromWhere=M3U,");
            // index <= 0 also rejects a uuid that starts with the marker.
            if (index <= 0)
                return false;
            // 14 is the length of "fromWhere=M3U,", and the uuid's last character is dropped. For
            // example, uuid "x[fromWhere=M3U,/a/b/c.flac]" gives itemPath "/a/b/c.flac".
            index = index + 14;
            String itemPath = uuid.substring(index, uuid.length() - 1);

            if (itemPath.contains(mFile.path())) {
                // Beyond the substring test, each "/" segment of the file path must equal the
                // segment at the same index of the item path. File "/a/b" inside item "/x/a/b/c"
                // passes contains but fails at segment 1, "a" against "x".
                String[] paths = itemPath.split("/");
                String[] filePaths = path.split("/");
                if (filePaths.length > paths.length) {
                    return false;
                }
                for (int i = 0; i < filePaths.length; i++) {
                    if (!filePaths[i].equals(paths[i])) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static void setProgressVisible(boolean updateStatus, ProgressBar progressBar, String fileName1, String fileName2) {
        // The bar shows only when updateStatus is false and both names are non-null and equal;
        // every other case hides it, and a null bar is skipped.
        if (updateStatus || fileName2 == null || fileName1 == null || !fileName2.equals(fileName1)) {
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        }
    }
    public static void setMmqShowIcon(boolean show, ImageView curplayView) {
        if (curplayView != null) {
            if (show) {
                curplayView.setVisibility(View.VISIBLE);
                SkinManager.getInstance().setSrc(curplayView, R.drawable.mmq_show_log);
            } else {
                curplayView.setVisibility(View.GONE);
            }
        }
    }

    public static void setFormatBadge(String curFormat, ImageView sonyFormatIcon) {
        // Prefixes are checked in order, and each match sets isSony, the badge image and its
        // padding. A null or unmatched format clears isSony and hides the badge.
        if (curFormat != null && curFormat.startsWith("[sony]")) {
            isSony = true;
            sonyFormatIcon.setVisibility(View.VISIBLE);
            sonyFormatIcon.setPadding(0, 0, 0, 0);
            SkinManager.getInstance().setSrc(sonyFormatIcon, R.drawable.tab_btn_sony_sel);
        } else if (curFormat != null && curFormat.startsWith("[tidal]")) {
            isSony = false;
            sonyFormatIcon.setVisibility(View.VISIBLE);
            sonyFormatIcon.setPadding(0, 10, 10, 10);
            SkinManager.getInstance().setSrc(sonyFormatIcon, R.drawable.tidal_icon_white_rgb_small);
        } else if (curFormat != null && curFormat.startsWith("[df]")) {
            isSony = false;
            sonyFormatIcon.setVisibility(View.VISIBLE);
            sonyFormatIcon.setPadding(0, 5, 0, 5);
            SkinManager.getInstance().setSrc(sonyFormatIcon, R.drawable.hifi_music_icon);
        } else if (curFormat != null && curFormat.startsWith("[qobuz]")) {
            isSony = false;
            sonyFormatIcon.setVisibility(View.VISIBLE);
            sonyFormatIcon.setPadding(0, 5, 0, 5);
            sonyFormatIcon.setImageResource(R.drawable.qobuz_icon);

        } else {
            isSony = false;
            sonyFormatIcon.setVisibility(View.GONE);
        }
    }

}
