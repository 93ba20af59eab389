/*
 * Holds the views of one track row in a RecyclerView and offers static helpers that bind data to
 * such views: batch-mode checkboxes, titles, quality and service icons, loading progress, and the
 * now-playing animation. The animation helpers get the current player and its playing audio from
 * PlayerManager. A row is marked as playing when it is the same audio, when it shares the uuid
 * part before "[fromWhere=", or when it is a file or folder on the path of the M3U playlist being
 * played.
 */
package app.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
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

import org.apache.log4j.Logger;

public class TrackViewHolder2 extends RecyclerView.ViewHolder {

    /**
     * Shared by all rows. setServiceLogo sets it true for a "[sony]" icon and false for any other,
     * so it reflects the last row bound.
     */
    public static boolean sonyMode = false;
    public RelativeLayout rootLayout;
    public AlwaysMarqueeTextView titleView;
    public TextView subtitleView;
    public ImageView coverView;
    public ImageView playingIcon;
    public CheckBox checkBox;
    public BlockingImageView coverImage;
    public BlockingImageView mmqImage;
    public TextView durationView;
    public ProgressBar progressBar;
    public ImageView qualityIcon;
    public ImageView mmqIcon;
    public LinearLayout tagLayout;
    public TextView infoView;
    public static final Logger logger = Logger.getLogger(TrackViewHolder2.class);

    /**
     * Declared again here, which hides the inherited itemView, and assigned the same view in the
     * constructor.
     */
    public View itemView;

    /**
     * findViewById returns null for an id the inflated layout lacks, so on a layout without, for
     * example, the mmq views, those fields stay null.
     */
    public TrackViewHolder2(View itemView) {
        super(itemView);
        this.itemView = itemView;
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.recyclerview_entry_root_layout);
        titleView = (AlwaysMarqueeTextView) itemView.findViewById(R.id.recyclerview_entry_title);
        subtitleView = (TextView) itemView.findViewById(R.id.recyclerview_entry_subTitle);
        coverView = (ImageView) itemView.findViewById(R.id.recyclerview_entry_cover);
        playingIcon = (ImageView) itemView.findViewById(R.id.entry_start);
        checkBox = (CheckBox) itemView.findViewById(R.id.recyclerview_entry_checkbox);
        coverImage = (BlockingImageView) itemView.findViewById(R.id.np_image_album);
        mmqImage = (BlockingImageView) itemView.findViewById(R.id.mmq_image_album);
        durationView = (TextView) itemView.findViewById(R.id.recyclerview_entry_duration);
        progressBar = (ProgressBar) itemView.findViewById(R.id.recyclerview_entry_progressbar);
        qualityIcon = (ImageView) itemView.findViewById(R.id.recyclerview_entry_quality_icon);
        mmqIcon = (ImageView) itemView.findViewById(R.id.mmq_quality_icon);
        tagLayout = (LinearLayout) itemView.findViewById(R.id.ll_tag_container);
        infoView = (TextView) itemView.findViewById(R.id.recyclerview_entry_more);
    }

    /**
     * The tag stores the adapter position on the image so one shared click listener can tell rows
     * apart. The listener is attached only when both it and the image are non-null, while checkBox
     * must not be null.
     */
    public static void bindBatchMode(int position, CheckBox checkBox, ImageView imageView, View.OnClickListener listener) {
        if (listener != null) {
            if (imageView != null) {
                imageView.setOnClickListener(listener);
            }
        }
        if (imageView != null) {
            imageView.setTag(position);
        }
        // In batch mode the image is hidden with INVISIBLE, so it keeps its space, and the
        // checkbox is shown; otherwise the checkbox is removed with GONE.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            if (imageView != null) {
                imageView.setVisibility(View.INVISIBLE);
            }
            checkBox.setVisibility(View.VISIBLE);

            SkinManager.getInstance().setCheckBoxLeftDrawable(checkBox, R.drawable.normal_checkbox_check_ic);
        } else {
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
            checkBox.setVisibility(View.GONE);
        }

        // The checked state is set on every bind, so a recycled row does not keep the tick from
        // its previous position.
        if (BatchModeTool.getInstance().checkIsSelected(position)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    public static void bindText(Context context, TextView textView, String newText) {
        textView.setText(newText);
    }

    public static void bindTextOrHide(TextView textView, String newText, boolean first, int isFolder) {
        // Hides the view only for a non-first row with isFolder 1. For example, first=false and
        // isFolder=1 hides it, while first=true shows the text even for a folder.
        if (!(first) && isFolder == 1) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(newText);
    }

    public static void setPlayPauseIcon(ImageView imageView, boolean isPlaying) {
        if (isPlaying) {
            imageView.setImageResource(R.mipmap.h6);
        } else {
            imageView.setImageResource(R.mipmap.entry_play);
        }
    }

    public static boolean updatePlaylistItemAnimation(Context context, TextView textView, PlaylistItem playlistItem) {
        // A null item returns false and leaves the view as it is.
        if (playlistItem == null) return false;
        return updateCurPlayAnimation(context, textView, playlistItem.audioInfo());
    }

    /**
     * Returns true and shows the playing or paused animation when audioInfo is the current audio
     * or comes from the same source playlist; otherwise it clears the indicator and returns false.
     * With no player, no playing audio or a null audioInfo, it returns false without touching the
     * view.
     */
    public static boolean updateCurPlayAnimation(Context context, TextView textView, AudioInfo audioInfo) {
        IPlayer iPlayer = PlayerManager.getInstance().currentPlayer();

        if (iPlayer == null) return false;

        AudioInfo audio = iPlayer.currentPlayingAudio();

        if (audio == null || audioInfo == null) return false;

        if (audioInfo.equals(audio)) {
            AnimationTool.setCurPlayAnimation(context, textView, PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE, true);
            return true;
        }

        // Reached only when equals fails, for example the same track entered through another
        // source whose uuid differs only after "[fromWhere=".
        if (isSameSourcePlaylist(audio, audioInfo)) {
            AnimationTool.setCurPlayAnimation(context, textView, PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE, true);
            return true;
        }

        AnimationTool.setCurPlayNoImg(textView);
        return false;
    }

    /**
     * Follows the same flow as updateCurPlayAnimation, but it compares a MediaFile against the
     * playing AudioInfo using MediaFile's equals. Its fallback is isFileInM3uPlaylist, so the
     * playlist file or a folder containing it also shows the animation.
     */
    public static boolean updateMediaFileAnimation(Context context, AlwaysMarqueeTextView textView, MediaFile mediaFile) {
        IPlayer iPlayer = PlayerManager.getInstance().currentPlayer();

        if (iPlayer == null) return false;

        AudioInfo audio = iPlayer.currentPlayingAudio();

        if (audio == null || mediaFile == null) return false;

        if (mediaFile.equals(audio)) {
            AnimationTool.setCurPlayAnimation(context, textView, iPlayer.isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE, true);
            return true;
        }

        if (isFileInM3uPlaylist(mediaFile, audio)) {
            AnimationTool.setCurPlayAnimation(context, textView, PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE, true);
            return true;
        }
        AnimationTool.setCurPlayNoImg(textView);

        return false;
    }


    /**
     * @param source        设置进度条
     */
    public static void updateLoadingProgress(boolean conditionItem, ProgressBar source, String id1, String id2) {
        // Shows the bar only when conditionItem is false and both ids are non-null and equal. For
        // example, (false, bar, "a", "a") shows it and (true, bar, "a", "a") hides it; a null bar
        // is ignored.
        if (conditionItem || id2 == null || id1 == null || !id2.equals(id1)) {
            if (source != null) {
                source.setVisibility(View.GONE);
            }
        } else {
            if (source != null) {
                source.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示或隐藏折纸图标
     *
     * @param showFlag 折纸显隐性标志
     */
    public static void initMmqShow(boolean showFlag, ImageView mmqIcon) {
        if (mmqIcon != null) {
            if (showFlag) {
                mmqIcon.setVisibility(View.VISIBLE);
                SkinManager.getInstance().setSrc(mmqIcon, R.drawable.mmq_recyclerview);
            } else {
                mmqIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置标题文字
     */
    public static void setTitleText(Context mContext, AlwaysMarqueeTextView titleView, String name) {
        // Clears all four compound drawables before setting the text. A null or empty name falls
        // back to the localized unknown string.
        titleView.setCompoundDrawables(null, null, null, null);
        titleView.setText(name);
        if (name == null || name.equals("")) {
            titleView.setText(NameString.getResoucesString(mContext, R.string.unkonwn));
        }
        //关闭marquee效果
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setFocusable(false);
        titleView.setFocusableInTouchMode(false);
    }
    /**
     * @param qualityIcon  品质图标
     * @param isHide       是否隐藏品质图标
     */
    public static void setQualityIcon(ImageView qualityIcon, int codecType, int channelCount, int rate, boolean isHide) {
        // isHide or codecType 1 hides the icon; codecType 2 shows the cue icon, and 3 or above
        // shows a DSD icon. A codecType of 0 or below matches no branch and leaves the icon and
        // its visibility unchanged.
        if (!isHide && codecType != 1) {
            if (codecType == 2) {
                qualityIcon.setImageResource(R.drawable.cue);
                qualityIcon.setVisibility(View.VISIBLE);
            } else if (codecType >= 3) {
                // A single channel takes priority over rate, so a mono file shows the mono icon
                // even at 352800 Hz. Other files at 352800 or 384000 show the stereo icon, and any
                // other rate shows file_dsd_64.
                if (channelCount == 1) {
                    qualityIcon.setImageResource(R.drawable.file_dsd_mono);
                } else if (rate == 352800 || rate == 384000) {
                    qualityIcon.setImageResource(R.drawable.file_dsd_sterero);
                } else {
                    qualityIcon.setImageResource(R.drawable.file_dsd_64);
                }
                qualityIcon.setVisibility(View.VISIBLE);
            }
        } else {
            qualityIcon.setVisibility(View.GONE);
        }
    }

    public static void setServiceLogo(String icon, ImageView serviceIcon) {
        // Prefixes are tested in this order and each branch sets its own padding. "[sony]" and
        // "[tidal]" use setImageSrcTinted, "[df]" uses setImageResourceTinted, and "[qobuz]" is
        // set untinted. A null or unmatched icon hides the view and zeroes its padding.
        if (icon != null && icon.startsWith("[sony]")) {
            sonyMode = true;
            serviceIcon.setVisibility(View.VISIBLE);
            serviceIcon.setPadding(0, 0, 0, 0);
            SkinManager.getInstance().setImageSrcTinted(serviceIcon, R.drawable.sony360);
        } else if (icon != null && icon.startsWith("[tidal]")) {
            sonyMode = false;
            serviceIcon.setVisibility(View.VISIBLE);
            serviceIcon.setPadding(0, 10, 10, 10);
            SkinManager.getInstance().setImageSrcTinted(serviceIcon, R.drawable.tidal_logo_h);
        } else if (icon != null && icon.startsWith("[df]")) {
            sonyMode = false;
            serviceIcon.setVisibility(View.VISIBLE);
            serviceIcon.setPadding(0, 5, 0, 5);
            SkinManager.getInstance().setImageResourceTinted(serviceIcon, R.drawable.deezer);
        } else if (icon != null && icon.startsWith("[qobuz]")) {
            sonyMode = false;
            serviceIcon.setVisibility(View.VISIBLE);
            serviceIcon.setPadding(0, 5, 0, 5);
            serviceIcon.setImageResource(R.drawable.qobuz);
        } else {
            sonyMode = false;
            serviceIcon.setPadding(0, 0, 0, 0);
            serviceIcon.setVisibility(View.GONE);
        }
    }

    // 比较两个 uuid 中 "[fromWhere=" 之前的部分
    public static boolean isSameSourcePlaylist(AudioInfo audioInfo, AudioInfo audioInfo2) {
        try {
            String uid1 = audioInfo.uuid();
            String uid2 = audioInfo2.uuid();
            String flag = "[fromWhere=";
            int indexOf1 = uid1.indexOf(flag);
            int indexOf2 = uid2.indexOf(flag);
            // Compares only the uuid text before the marker, ignoring case; for example,
            // "id7[fromWhere=A]" and "ID7[fromWhere=B]" match. Returns false in TelroTra mode or
            // when either uuid lacks the marker.
            if (!PlayerManager.getInstance().isTelroTra() && indexOf1!= -1 && indexOf2 != -1){
                String substring1 = uid1.substring(0, indexOf1);
                String substring2 = uid2.substring(0, indexOf2);

                return substring2.equalsIgnoreCase(substring1);
            }
        } catch (Exception e) {
            // Any exception, such as one from a null argument or uuid, is logged through the SDK
            // and the method returns false.
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    /**
     * True when the current audio came from an M3U playlist and the file's path is a whole-segment
     * prefix of the playlist path, meaning the playlist file itself or a folder containing it.
     * This method never matches in TelroTra mode.
     */
    public static boolean isFileInM3uPlaylist(MediaFile mediaFile, AudioInfo audioInfo) {
        if (PlayerManager.getInstance().isTelroTra()){
            return  false;
        }
        if (audioInfo == null || mediaFile == null) {
            return false;
        }
        if (audioInfo.fromWhere() != IPlaylist.PlaylistItemInfo.FromWhere.M3U) {
            return false;
        }

        String audioInfoUuid = audioInfo.uuid();
        String mediaFilePath = mediaFile.path();

        String keyTag = "fromWhere=M3U,";

        int indexTag = audioInfoUuid.indexOf(keyTag);
        // indexOf <= 0 rejects both a missing tag and a tag at the very start of the uuid.
        if (indexTag <= 0) return false;

        // Takes the text after the tag and drops the final character, so
        // "x[fromWhere=M3U,/sd/a/list.m3u]" gives "/sd/a/list.m3u".
        String m3uFilePath = audioInfoUuid.substring(indexTag+keyTag.length(), audioInfoUuid.length()-1);

        // The substring test is a quick reject; it would also accept partial segment names, which
        // the segment comparison below rules out.
        if (!m3uFilePath.contains(mediaFile.path())) {
            return false;
        }

        String[] m3uFileSplit = m3uFilePath.split("/");
        String[] mediaFileSplit = mediaFilePath.split("/");

        // Each segment of the file path must equal the playlist path segment at the same position.
        // For example, "/sd/a" (["", "sd", "a"]) matches "/sd/a/list.m3u", but "/sd/al" against
        // "/sd/album/x.m3u" passes contains and fails here.
        if (mediaFileSplit.length > m3uFileSplit.length) {
            return false;
        } else {
            for (int i = 0; i < mediaFileSplit.length; ++i) {
                if (!mediaFileSplit[i].equals(m3uFileSplit[i])) {
                    return false;
                }
            }
        }
        return true;
    }
}
