/*
 * Drives the app's home-screen widgets for two providers, a 2x2 and a 3x3. It handles the widget
 * button broadcasts by steering PlayerManager, and it redraws every widget instance with cover
 * art, title, artist, the play/pause icon and click intents. Cover art reaches updateWidgets along
 * three paths: refreshWidgetForAudio starts a Glide load into OnlineCoverTarget or
 * MusicInfoCoverTarget, which call back into updateWidgets or refreshDefaultWidget; under
 * isTelroTra the current player supplies its own bitmap; and a missing track or failed load falls
 * back to the bundled default cover. The class keeps no state of its own and reads player state
 * fresh on each call.
 */
package com.zalvira.music.widget;

import app.media.MusicUtils2;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.broadcast.PlayControlReceiver;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.IPlayerStateRecorder;
import com.zalvira.music.sydavik.PlayerStateRecorder;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.ResourcesUtil;
import com.zalvira.music.tools.SydaVikApplication;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class MusicWidgetHelper {
    /**
     * Actions carried by the widget button broadcasts: handleAction dispatches on them, and
     * updateWidgets stamps the first three on the prev, play and next PendingIntents.
     */
    public static final String actionPrev = "com.zalvira.music.action.PREV";
    public static final String actionPlayPause = "com.zalvira.music.action.PLAY_PAUSE";
    public static final String actionNext = "com.zalvira.music.action.NEXT";
    public static final String actionWidgetUpdate = "com.zalvira.music.action.WIDGET_UPDATE";
    public static final String widgetNameKey = "com.zalvira.musicapp_widget_name";
    /**
     * Only forwards to updateWidgetsWithDefaultCover; the cover targets call this when a load
     * fails.
     */
    public static void refreshDefaultWidget(Context context){
        updateWidgetsWithDefaultCover(context);
    }

    /**
     * Picks the fallback cover: the mipmap def_cover when Build.PRODUCT is exactly "R4_EVA",
     * otherwise the drawable cover_default.
     */
    public static int getDefaultCoverResId(){
        if ("R4_EVA".equals(Build.PRODUCT)) {
            return R.mipmap.def_cover;
        } else {
            return R.drawable.cover_default;
        }
    }
    /**
     * Writes the bitmap as a JPEG at quality 60 to the path in PlayControlReceiver.hmacPath,
     * replacing any earlier file because append is false, then sends an explicit broadcast to
     * com.zalvira.widget. Every failure is logged and swallowed, and the stream is closed in
     * finally even when compress throws. Because it does file I/O, saveCoverInBackground runs it
     * off the caller's thread.
     */
    public static void saveCoverAndNotify(Bitmap bitmap){
        OutputStream out = null;
        try {
            String fileName = PlayControlReceiver.hmacPath;
            //保存bitmap至本地
            out = new FileOutputStream(fileName, false);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        // The broadcast goes out even when the write failed, so the receiver in com.zalvira.widget
        // may find an older file or none.
        try {
            Intent widgetRefresh = new Intent("hiby.appwidget.action.music.APPWIDGET_UPDATE");
            widgetRefresh.setPackage("com.zalvira.widget");
            SydaVikApplication.getInstance().sendBroadcast(widgetRefresh);
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
        }
    }
    /**
     * Loads the track's image URL as a 300x300 bitmap; OnlineCoverTarget applies it only if the
     * same track is still playing. Glide's into must be called on the main thread, which is why
     * refreshWidgetForAudio posts this call to the UI thread.
     */
    public static void loadOnlineCover(Context context, ItemModel model, AudioInfo info){
        Glide
                .with(context)
                .load(model.mImageUrl)
                .asBitmap()
                .placeholder(R.drawable.playlist_list_battle)
                .override(300,300)
                .into(new OnlineCoverTarget(info,context));
    }
    /**
     * Loads the cover from a MusicInfo model through Glide's model loader for MusicInfo.class,
     * caching both source and resized result on disk (DiskCacheStrategy.ALL). MusicInfoCoverTarget
     * receives the 300x300 bitmap.
     */
    public static void loadLocalCover(Context context, MusicInfo musicInfo, AudioInfo info){
        Glide
                .with(context)
                .from(MusicInfo.class)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(300, 300)
                .load(musicInfo)
                .into(new MusicInfoCoverTarget(info,context));
    }
    /**
     * Queues saveCoverAndNotify on Core's background executor and returns at once. The lambda
     * captures the bitmap, so it has to stay usable until the task runs.
     */
    public static void saveCoverInBackground(Bitmap bitmap, AudioInfo info) {
        Core core = Core
                .getInstance();

        core.getExecutorSupplier().forBackgroundTasks().execute(() -> saveCoverAndNotify(bitmap));
    }

    /**
     * Dispatches a widget broadcast by its action. Play/pause, next and previous first check that
     * the player side exists; if it doesn't, they open StartActivity and return, and if that
     * launch itself throws, control falls through to the normal handling. Any Throwable from a
     * branch is caught and logged at the end.
     */
    public static void handleAction(Context context, Intent intent) {
        try {
            // Toggles on isPlaying: while playing it calls playOrPause(false), otherwise play().
            // The widgets are then redrawn with the player's current cover so the button icon
            // changes at once.
            if (actionPlayPause.equals(intent.getAction())) {
                if (null == PlayerManager.getInstance()) {
                    try {
                        launchStartActivity(context);
                        return;
                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }

                if (null != PlayerManager.getInstance() && PlayerManager.getInstance().isPlaying()) {
                    if (null != PlayerManager.getInstance()) {
                        PlayerManager.getInstance().playOrPause(false);
                    }
                } else if (null != PlayerManager.getInstance()) {
                    PlayerManager.getInstance().play();
                }

                Bitmap bitmap = PlayerManager.getInstance().getCurrentCover();
                updateWidgets(context, bitmap);
            } else if (actionNext.equals(intent.getAction())) {
                // Next and previous check the SydaVik instance rather than PlayerManager before
                // stepping the queue.
                if (null == SydaVik.getInstanceWithoutCheckNull()) {
                    try {
                        launchStartActivity(context);
                        return;
                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }

                if (null != PlayerManager.getInstance()) {
                    PlayerManager.getInstance().playNext();
                }
            } else if (actionPrev.equals(intent.getAction())) {
                if (null == SydaVik.getInstanceWithoutCheckNull()) {
                    try {
                        launchStartActivity(context);
                        return;
                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }

                if (null != PlayerManager.getInstance()) {
                    PlayerManager.getInstance().playPrevious();
                }
            } else if (actionWidgetUpdate.equals(intent.getAction()) && null != PlayerManager.getInstance()) {
                refreshWidgetForAudio(context, PlayerManager.getInstance().currentPlayingAudio());
            }
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }

    }

    /**
     * Redraws all widgets with the decoded default cover; a decode or update failure is only
     * logged.
     */
    public static void updateWidgetsWithDefaultCover(Context context){
        try {
            updateWidgets(context, BitmapFactory.decodeResource(context.getResources(), getDefaultCoverResId()));
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Same steps as updateWidgetsWithDefaultCover: decode the default cover, then redraw every
     * instance. refreshWidgetForAudio uses this when it is given no track.
     */
    public static void resetWidgetsToDefault(Context context) {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), getDefaultCoverResId());
            updateWidgets(context, bitmap);
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }

    }

    /**
     * Intent.FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context
     * such as a broadcast receiver.
     */
    public static void launchStartActivity(Context context) {
        Intent newIntent = new Intent(context, StartActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);
    }

    /**
     * Rebuilds the full RemoteViews for each instance of MusicWidgetProvider2 and
     * MusicWidgetProvider3: play icon from player state, rounded artwork, click intents, then
     * title and artist. A null artwork only prints a stack trace, so the artwork view shows
     * whatever the layout defines. With no placed widgets getAppWidgetIds returns an empty array
     * and nothing is sent.
     */
    public static void updateWidgets(Context context, Bitmap artwork) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (null == appWidgetManager) return;
        String[] widgetNames = new String[]{MusicWidgetProvider2.class.getName(), MusicWidgetProvider3.class.getName()};
        String[] names = widgetNames;

        int nameCount = widgetNames.length;

        for (int nameIndex = 0; nameIndex < nameCount; ++nameIndex) {
            String name = names[nameIndex];
            ComponentName componentName = new ComponentName(context.getPackageName(), name);
            int[] appIDs = appWidgetManager.getAppWidgetIds(componentName);
            int layoutID;
            // The layout follows the provider: 2x2 for MusicWidgetProvider2, and 3x3 for any other
            // name, which here can only be MusicWidgetProvider3.
            if (name.equals(MusicWidgetProvider2.class.getName())) {
                layoutID = R.layout.widget_normal_2x2;
            } else {
                layoutID = R.layout.widget_normal_3x3;
            }

            int[] ids = appIDs;
            int idCount = appIDs.length;

            for (int idIndex = 0; idIndex < idCount; ++idIndex) {
                int i = ids[idIndex];
                RemoteViews views = new RemoteViews(context.getPackageName(), layoutID);
                // Shows the stop icon while playing and the play icon otherwise, including when
                // PlayerManager is absent.
                views.setImageViewResource(R.id.btn_play, null != PlayerManager.getInstance() && PlayerManager.getInstance().isPlaying() ? R.drawable.play_widget_btn_icon_stop_changed : R.drawable.play_widget_btn_icon_play_changed);
                if (null != artwork) {
                    try {
                        // Passes 30 and 30 to BitmapTool.createBimapRound; if that throws, the
                        // bitmap from before the call is still set.
                        artwork = BitmapTool.createBimapRound(artwork, 30.0F, 30.0F);
                    } catch (Throwable e) {
                        HibyMusicSdk.printStackTrace(e);
                    }

                    views.setImageViewBitmap(R.id.iv_artwork, artwork);
                } else {
                    (new Exception("artwork is null")).printStackTrace();
                }

                Intent launch = null;
                // Button broadcasts for both widget sizes all target MusicWidgetProvider2. The
                // three share request code 0, so their action and data keep them apart. The data
                // is the intent's own intent: URI, which encodes the appWidgetId extra, so each
                // instance gets its own PendingIntent rather than FLAG_UPDATE_CURRENT overwriting
                // a shared one.
                Intent intent = new Intent(context, MusicWidgetProvider2.class);
                intent.setAction(actionPrev);
                intent.putExtra("appWidgetId", i);
                intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
                PendingIntent pendingIntent_prev = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                Intent playIntent = new Intent(context, MusicWidgetProvider2.class);
                playIntent.setAction(actionPlayPause);
                playIntent.putExtra("appWidgetId", i);
                playIntent.setData(Uri.parse(playIntent.toUri(Intent.URI_INTENT_SCHEME)));
                PendingIntent pendingIntent_play = PendingIntent.getBroadcast(context, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                Intent nextIntent = new Intent(context, MusicWidgetProvider2.class);
                nextIntent.setAction(actionNext);
                nextIntent.putExtra("appWidgetId", i);
                // data is taken from the previous-track intent's URI
                nextIntent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
                PendingIntent pendingIntent_next = PendingIntent.getBroadcast(context, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                // Tapping the widget body opens Main3Activity on API 29 and below and
                // StartActivity above that. This intent has no per-widget data, so every instance
                // shares one immutable PendingIntent.
                launch = new Intent(context, StartActivity.class);
                if (Build.VERSION.SDK_INT <= 29)
                    launch = new Intent(context, Main3Activity.class);
                PendingIntent pendingIntent_edit = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE);
                views.setOnClickPendingIntent(R.id.btn_prev, pendingIntent_prev);
                views.setOnClickPendingIntent(R.id.btn_play, pendingIntent_play);
                views.setOnClickPendingIntent(R.id.btn_next, pendingIntent_next);
                views.setOnClickPendingIntent(R.id.rl_widget_root, pendingIntent_edit);
                AudioInfo audioInfo;
                if (PlayerManager.getInstance() != null) {
                    audioInfo = PlayerManager.getInstance().currentPlayingAudio();
                } else {
                    audioInfo = null;
                }

                // Runs when nothing is playing and resume-last-song is on, which is the default.
                // It restores the recorded index and hands that track to SydaVik, but only for
                // the "|.JiShiHouBo.|" playlist. The local audioInfo stays null, so this pass
                // still shows placeholder text.
                if (audioInfo == null) {
                    IPlayerStateRecorder recorder = PlayerStateRecorder.getRecorder();
                    if (recorder != null) {
                        boolean isPlayLastSong = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.isPlayLastSong, context,true);
                        if (isPlayLastSong) {
                            Playlist playlist = recorder.playlist();
                            if (playlist != null) {
                                if ("|.JiShiHouBo.|".equals(playlist.name())) {
                                    playlist.setPosition(recorder.index());
                                    AudioInfo info = playlist.getAudioInfo(playlist.getPosition());
                                    if (SydaVik.getInstanceWithoutCheckNull() != null)
                                        SydaVik.getInstance().setCurrentPlayingAudioInfo(info);
                                }
                            }
                        }
                    }
                }
                // Placeholder texts come from R.string.recently_empty and R.string.no_limit via
                // ResourcesUtil; if the lookup throws, both stay empty strings.
                String name_0 = "";
                String artist_0="";

                try {
                    name_0 = ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance()).getString(R.string.recently_empty);
                    artist_0 = ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance()).getString(R.string.no_limit);
                } catch (Throwable e) {
                    HibyMusicSdk.printStackTrace(e);
                }

                // With a current track, ItemModel supplies the title and artist shown, replacing
                // the placeholders.
                if(audioInfo != null){
                    ItemModel model=new ItemModel(audioInfo,true);

                    name_0=model.mName;
                    artist_0=model.mArtist;
                }
                views.setTextViewText(R.id.tv_name, name_0);
                views.setTextViewText(R.id.tv_artist, artist_0);

                // updateAppWidget replaces the instance's whole view, so every field above has to
                // be set on every pass.
                appWidgetManager.updateAppWidget(i, views);
            }
        }

    }

    /**
     * Switches every instance's button to the play icon. These RemoteViews carry only that icon,
     * so the update is partial and keeps the artwork, texts and click intents already shown.
     */
    public static void setWidgetsIdle() {
        Context context = SydaVikApplication.getInstance();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (null == appWidgetManager) return;
        // Each layout needs its own RemoteViews: the 2x2 views go to MusicWidgetProvider2's ids
        // and the 3x3 views to MusicWidgetProvider3's ids.
        RemoteViews views = new RemoteViews(SydaVikApplication.getInstance().getPackageName(), R.layout.widget_normal_2x2);
        views.setImageViewResource(R.id.btn_play, R.drawable.play_widget_btn_icon_play_changed);
        ComponentName componentName = new ComponentName(SydaVikApplication.getInstance(), MusicWidgetProvider2.class);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), views);
        views = new RemoteViews(SydaVikApplication.getInstance().getPackageName(), R.layout.widget_normal_3x3);
        views.setImageViewResource(R.id.btn_play, R.drawable.play_widget_btn_icon_play_changed);
        componentName = new ComponentName(SydaVikApplication.getInstance(), MusicWidgetProvider3.class);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), views);
    }

    /**
     * A null track resets the widgets to the default cover. A non-null track requires a
     * PlayerManager. TelroTra takes the cover straight from the current player. Otherwise the
     * image load is started on the UI thread, and for a local cover the MusicInfo is resolved
     * first on the calling thread.
     */
    public static void refreshWidgetForAudio(Context context, AudioInfo info) {
        if (info == null) {
            resetWidgetsToDefault(context);
        } else {
            // ItemModel is built before branching because both the online-image check and the
            // MusicInfo resolution read it.
            ItemModel model = new ItemModel(info,true);
            IPlayer player = PlayerManager.getInstance().currentPlayer();
            if (PlayerManager.getInstance().isTelroTra()) {
                // A null cover from the player means the default cover is drawn instead.
                if (player.getCurrentCover() == null){
                    updateWidgetsWithDefaultCover(context);
                }else {
                    updateWidgets(context,player.getCurrentCover());
                }
            } else {
                // Util.isLoadOnlineImage chooses between the URL path through loadOnlineCover and
                // the local MusicInfo path.
                if (Util.isLoadOnlineImage(model)) {
                    SydaVikApplication.runOnUiThread(()->loadOnlineCover(context,model,info));
                } else {
                    MusicInfo musicInfo = MusicUtils2.resolveMusicInfoIndexed(model);
                    SydaVikApplication.runOnUiThread(()->loadLocalCover(context,musicInfo,info));
                }

            }
        }
    }

}
