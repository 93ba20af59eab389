/*
 * Lets the user pick a cover image and lyrics for one track, with a two-page ViewPager (cover at
 * index 0, lyrics at index 1) filled by CoverAndLrcPagerAdapter. onCreate first resolves the
 * MusicInfo through loadMusicInfo, which may also set telroTraUuid, and only then builds the views
 * and adapter. The fragments call previewCover or setCover; each loads the image at 200x200 with
 * Glide, blurs it on an io thread and sets the blurred bitmap as the ViewPager background. On the
 * back button, a previewed cover that differs from the stored one is either sent as bytes to a
 * TelroTraPlayer or saved to MusicInfoStore, and an upload starts on its own thread. The activity
 * then closes from the Handler's MESSAGE_FINISH or from onCoverSaved, and onDestroy cancels any
 * pending blur or save.
 */
package com.zalvira.music.Activity;

import playbar.PlayBarEvent;

import app.cover2.CustomCoverFragment;
import app.cover2.CustomLrcFragment;
import app.cover2.LyricsPagerFragment;

import app.dialog.MusicSearchDialog;
import app.dialog.TipDialog;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.R;
import com.zalvira.music.MusicAlbumCoverAndLrcUDServer.MusicOlinGetCoverAndLrcMessageUplod;
import com.zalvira.music.helpers.ChooseOnlineCoverCallbackHelper;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.HLTransferFileHelper;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.SystemBarTintManager;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.CoverAndLrcPagerAdapter;
import com.zalvira.music.widget.MusicWidgetHelper;

import app.media.MusicUtils2;
import app.media.NetworkUtil;
import app.musicdb.MusicInfoStore;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择封面/歌词
 */
public class ChooseCoverAndLrcActivity extends BaseActivity implements View.OnClickListener, CustomCoverFragment.OnCoverActionListener, CustomLrcFragment.OnPositionListener {
    public static final String EXTRA_MUSIC_ID = "extra_music_id";
    public static final String EXTRA_ARTIST = "extra_artist";
    public static final String EXTRA_MUSIC_NAME = "extra_music_name";
    /**
     * Marker value for the three search fields while no search has supplied terms.
     * updateMusicInfoCover compares each field with it through equals and writes only the fields
     * that differ.
     */
    public static final String INVALID_OPTION = "!@#$%^option_invalid";
    public static final int MESSAGE_FINISH = 1;

    /**
     * Page index, 0 for cover and 1 for lyrics. It is read from the "position" extra with a
     * default of 0, so launch, which sets no position, opens the cover page.
     */
    public int position;

    /**
     * Terms from the last MusicSearchDialog result. They stay at INVALID_OPTION until the dialog
     * callback in onClick replaces them.
     */
    public String musicNameSearch = INVALID_OPTION;
    public String singerNameSearch = INVALID_OPTION;
    public String albumNameSearch = INVALID_OPTION;

    public TextView coverTab;
    public TextView lrcTab;
    public ViewPager viewPager;
    public CoverAndLrcPagerAdapter pagerAdapter;
    /**
     * URL of the last previewed cover. It stays null until previewCover runs, and in that case
     * btn_back just finishes. Both the save path and uploadCoverAndLrc read it.
     */
    public String selectedImageUrl;
    /**
     * Subscription of the save started by fetchOnlineCover. onDestroy disposes it, so onCoverSaved
     * does not run on a destroyed activity.
     */
    public Disposable saveDisposable;
    /**
     * Subscription of the newest blur job. previewCover disposes it before starting a new image,
     * and onDestroy disposes it too.
     */
    public Disposable coverDisposable;
    /**
     * Created lazily by showWaitDialog. dismissWaitDialog nulls it after dismissing, so the next
     * showWaitDialog builds a new one. onCoverSaved only dismisses it.
     */
    public Dialog waitDialog;
    public MusicInfo musicInfo;
    /**
     * Only the http and "defaultImg" branches assign this. The local-cover requests are not kept,
     * so previewCover can cancel only the remote loads.
     */
    public SimpleTarget<Bitmap> coverTarget;

    /**
     * Empty unless loadMusicInfo found a TelroTra player with file-send support. initView passes
     * it to the adapter.
     */
    public String telroTraUuid = "";

    public String logTag = "ChooseCoverAndLrcActivity";

    /**
     * Refuses to open and shows a tip when Util.checkIsTelroTraPround(info) is true or a "[sony]"
     * source is playing. launchAtPosition makes neither check.
     */
    public static void launch(Context context, MusicInfo info) {
        if ( Util.checkIsTelroTraPround(info) == false && isSonyPlaying() == false) {
            Intent intent = new Intent(context, ChooseCoverAndLrcActivity.class);
            // The track travels as the "MusicInfo" parcelable extra, which loadMusicInfo reads
            // back on a fresh start.
            intent.putExtra("MusicInfo", info);
            context.startActivity(intent);
            // Only an Activity context has a transition to override. For other contexts the
            // activity opens with its default animation.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.zoom_scale_in_, 0);
            }
        } else {
            ToastTool.showToast(context, R.string.chosse_cover_and_lrc_telrotra_tips);
        }
    }

    /**
     * Puts the page index in the "position" extra. Unlike launch, it opens even when launch would
     * refuse.
     */
    public static void launchAtPosition(Context context, MusicInfo info, int position) {
        Intent intent = new Intent(context, ChooseCoverAndLrcActivity.class);
        intent.putExtra("MusicInfo", info);
        intent.putExtra("position", position);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.zoom_scale_in_, 0);
        }
    }

    /**
     * Returns true only when a track is playing and its uuid starts with one of the two bracketed
     * prefixes. A null audio or a null uuid gives false.
     */
    public static boolean isSonyPlaying() {
        AudioInfo currentPlayingAudio = PlayerManager.getInstance().currentPlayingAudio();
        if (currentPlayingAudio != null) {
            String str = currentPlayingAudio.uuid();
            if (str != null && (str.startsWith("[sony]") || str.startsWith("[sonypathbase]")))
                return true;
            return false;
        }
        return false;
    }

    @Override
    public void setCover(String imgUrl) {
        // Remote URLs and the "defaultImg" key are loaded by Glide directly. Any other value loads
        // the cover of musicInfo.copyOf().onlyLocal() through a MusicInfo model load, and the
        // imgUrl argument itself is not used in that branch.
        if (imgUrl.startsWith("http") || "defaultImg".equals(imgUrl)) {
            // The disk cache is off and the size is capped at 200x200, so blurring works on a
            // small bitmap. The returned target is kept so previewCover can clear its request.
            coverTarget = Glide.with(this)
                    .load(imgUrl)
                    .asBitmap()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(200, 200)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            // Blurring runs inside subscribeOn(Schedulers.io()), and the result is
                            // observed on the main thread, which is the only thread where
                            // viewPager is touched. The disposable is kept so previewCover and
                            // onDestroy can cancel it.
                            coverDisposable = Observable.<Bitmap>create(emitter -> {
                                emitter.onNext(BitmapTool.doBlurForRenderScript(ChooseCoverAndLrcActivity.this, resource));
                                emitter.onComplete();
                            })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(bitmap -> {
                                        viewPager.setBackground(new BitmapDrawable(getResources(), bitmap));
                                    }, throwable -> {
                                        throwable.printStackTrace();
                                    });
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // A failed load removes the background rather than leaving an older
                            // blurred cover behind.
                            viewPager.setBackground(null);
                        }
                    });
        } else {
            // Same Glide-plus-blur sequence as above, but the source is the track's own cover,
            // requested through the MusicInfo model.
            MusicInfo onlyLocal = musicInfo.copyOf()
                    .onlyLocal();
            Glide.with(this)
                    .from(MusicInfo.class)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .load(onlyLocal)
                    .override(200, 200)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            coverDisposable = Observable.<Bitmap>create(emitter -> {
                                emitter.onNext(BitmapTool.doBlurForRenderScript(ChooseCoverAndLrcActivity.this, resource));
                                emitter.onComplete();
                            })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(bitmap -> {
                                        viewPager.setBackground(new BitmapDrawable(getResources(), bitmap));
                                    }, throwable -> {
                                        throwable.printStackTrace();
                                    });
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            viewPager.setBackground(null);
                        }
                    });
        }
    }

    @Override
    public void previewCover(String imgUrl) {

        // Calling again with the URL already selected does nothing. A new URL first disposes the
        // pending blur and clears any incomplete remote request, so a late result for the old
        // image cannot replace the new background.
        if (TextUtils.isEmpty(selectedImageUrl) || !selectedImageUrl.equals(imgUrl)) {
            selectedImageUrl = imgUrl;

            if (coverDisposable != null && !coverDisposable.isDisposed()) {
                coverDisposable.dispose();
                coverDisposable = null;
            }

            // A completed request is left alone, because its blur, if any, was already cancelled
            // through coverDisposable just above.
            if (coverTarget != null && !coverTarget.getRequest().isComplete()) {
                coverTarget.getRequest().clear();
            }

            // An empty URL only clears the background and starts no load. selectedImageUrl is
            // still updated, and btn_back treats an empty value as nothing chosen.
            if (TextUtils.isEmpty(imgUrl)) {
                viewPager.setBackground(null);
            } else if (imgUrl.startsWith("http") || "defaultImg".equals(imgUrl)) {
                coverTarget = Glide.with(this)
                        .load(imgUrl)
                        .asBitmap()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(200, 200)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                coverDisposable = Observable.<Bitmap>create(emitter -> {
                                    // A bitmap without a config is copied before it is blurred
                                    if (resource.getConfig() == null){
                                        Bitmap bitmap= Bitmap.createBitmap(resource,0,0,resource.getWidth(),resource.getHeight(),null,true);
                                        emitter.onNext(BitmapTool.doBlurForRenderScript(ChooseCoverAndLrcActivity.this, bitmap));
                                    }else{
                                        emitter.onNext(BitmapTool.doBlurForRenderScript(ChooseCoverAndLrcActivity.this, resource));
                                    }
                                    emitter.onComplete();
                                })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(bitmap -> {
                                            viewPager.setBackground(new BitmapDrawable(getResources(), bitmap));
                                        }, throwable -> {
                                            throwable.printStackTrace();
                                        });
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                viewPager.setBackground(null);
                            }
                        });
            } else {
                // The local-cover branch does not assign coverTarget, so a later preview cannot
                // clear this request. Its blur can still be cancelled through coverDisposable once
                // it starts.
                MusicInfo onlyLocal = musicInfo.copyOf()
                        .onlyLocal();
                Glide.with(this)
                        .from(MusicInfo.class)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .load(onlyLocal)
                        .override(200, 200)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                coverDisposable = Observable.<Bitmap>create(emitter -> {
                                    emitter.onNext(BitmapTool.doBlurForRenderScript(ChooseCoverAndLrcActivity.this, resource));
                                    emitter.onComplete();
                                })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(bitmap -> {
                                            viewPager.setBackground(new BitmapDrawable(getResources(), bitmap));
                                        }, throwable -> {
                                            throwable.printStackTrace();
                                        });
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                viewPager.setBackground(null);
                            }
                        });
            }
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // Forwards the lyrics list position to the fragment at adapter index 1. A null fragment or
        // a fragment of another type there is skipped.
        Fragment fragmentByPosition = pagerAdapter.getFragmentByPosition(1);
        if ( fragmentByPosition != null
                && fragmentByPosition instanceof LyricsPagerFragment ) {
            LyricsPagerFragment lyricsPagerFragment = (LyricsPagerFragment) fragmentByPosition;
            lyricsPagerFragment.setCurrentPage(position);
        }
    }

    @Override
    public void scrollToTop(int position) {

    }

    /**
     * MESSAGE_FINISH is the single path used to close after a TelroTra transfer. It is posted
     * directly on failure and delayed as a timeout. Every message is reported as handled.
     */
    public Handler handler = new Handler(message -> {
        if (message.what == MESSAGE_FINISH) {
            closeActivity();
        }
        return true;
    });

    /**
     * A swipe restyles the tabs through onPageSelected. onClick also restyles them directly when a
     * tab is tapped.
     */
    private void initListener() {
        coverTab.setOnClickListener(this);
        lrcTab.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
            }
        });
    }

    private void initView() {
        coverTab = findViewById(R.id.cover_tv);
        lrcTab = findViewById(R.id.lrc_tv);

        SystemBarTintManager tintManager = new SystemBarTintManager(this);

        // The title bar gets top padding equal to the status bar height, so its content starts
        // below the status bar.
        int statusbarHeight = tintManager.getConfig().getStatusBarHeight();
        LinearLayout title_bar = (LinearLayout) findViewById(R.id.title_bar);
        title_bar.setPadding(0, statusbarHeight, 0, 0);

        Button tv_back = (Button) findViewById(R.id.btn_back);
        tv_back.setOnClickListener(this);
        SkinManager.getInstance().applyBackgroundColor(tv_back,R.drawable.theme_browser_icon_minus);

        ImageView iv_search = (ImageView) findViewById(R.id.btn_search);
        iv_search.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.cover_and_lrc_vp);
        // telroTraUuid must already be set by loadMusicInfo at this point, because the adapter
        // receives its value here.
        pagerAdapter = new CoverAndLrcPagerAdapter(getSupportFragmentManager(), musicInfo, telroTraUuid);

        viewPager.setAdapter(pagerAdapter);
        // Uses the position read in onCreate. updateTabStyles is called directly because setting
        // the first item does not have to fire onPageSelected.
        viewPager.setCurrentItem(position);
        updateTabStyles(position);

        Button dataManager = findViewById(R.id.tv_cancel);
        SkinManager.getInstance().applyBackgroundColor(dataManager, R.drawable.theme_browser_icon_minus);
        dataManager.setOnClickListener(view -> openDataSourceManager(view));
    }

    private void openDataSourceManager(View v) {
        // The current page index tells the data source manager whether it opens for covers or
        // lyrics. onActivityResult handles what it returns.
        int currentItem = viewPager.getCurrentItem();
        ChooseCoverAndLrcDataSourceManageActivity.start(this, currentItem);
    }

    @Override
    public void onClick(View v) {
        // The two tabs move the pager and restyle at once. btn_search opens the search dialog, and
        // btn_back decides between saving and closing.
        if (v.getId() == R.id.cover_tv) {
            viewPager.setCurrentItem(0);
            updateTabStyles(0);
        } else if (v.getId() == R.id.lrc_tv) {
            viewPager.setCurrentItem(1);
            updateTabStyles(1);
        } else if (v.getId() == R.id.btn_search) {
            // Without a network connection only a toast is shown, and no dialog opens.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastTool.showToast(this, R.string.please_check_net_can_use);
                return;
            }

            new MusicSearchDialog(this, (musicName, informationArr) -> {
                pagerAdapter.getFragmentByPosition(0);
                // The dialog result list is read as singer at index 0 and album at index 1, so it
                // must hold at least two entries.
                String singerName = informationArr.get(0);
                String albumName = informationArr.get(1);

                // The terms go to the activity fields, which updateMusicInfoCover writes into the
                // saved record, and onto musicInfo before the cover fragment searches and the
                // lyrics fragment refreshes.
                musicNameSearch = musicName;
                singerNameSearch = singerName;
                albumNameSearch = albumName;
                musicInfo.setSingerNameSearch(singerName);
                musicInfo.setMusicNameSearch(musicName);
                musicInfo.setAlbumNameSearch(albumName);

                if (pagerAdapter.getCustomCoverFragment() != null) {
                    pagerAdapter.getCustomCoverFragment().searchCovers(musicName, singerName, albumName);
                }
                if (pagerAdapter.getCustomLrcContainerFragment() != null) {
                    pagerAdapter.getCustomLrcContainerFragment().refreshLyrics();
                }
            }, musicInfo).showDialog();
        } else if (v.getId() == R.id.btn_back) {
            // A new cover is only saved when one was previewed and it differs from the current
            // imgUrl. A TelroTra device with file-send support receives the image bytes, and any
            // other device stores the URL locally. The upload runs in parallel either way. In both
            // save paths the activity closes later from its own callbacks, not here.
            if (!TextUtils.isEmpty(selectedImageUrl) && !selectedImageUrl.equals(musicInfo.getImgUrl())) {
                if (PlayerManager.getInstance().isTelroTra()
                        && com.zalvira.music.sydavik.utils.Util.checkSupportSendFileByHB()) {
                    downloadAndSendCover(selectedImageUrl);
                } else {
                    fetchOnlineCover(selectedImageUrl);
                }
                uploadCoverAndLrc();
            } else {
                finish();
                overridePendingTransition(0, R.anim.zoom_scale_out_);
            }
        }
    }

    /**
     * Also dismisses the loading dialog that onSendFileInitAction may have shown. The Handler's
     * MESSAGE_FINISH uses this method.
     */
    public final void closeActivity() {
        dismissLoaddingDialog();
        finish();
        overridePendingTransition(0, R.anim.zoom_scale_out_);
    }

    /**
     * Glide decodes the URL into bytes for a 400x400 target. The wait dialog covers only the
     * download: after the bytes go to sendFileToTelroTra it closes, and the transfer's own loading
     * dialog and timeout take over. A failed download shows a toast and closes the activity at
     * once through MESSAGE_FINISH.
     */
    public final void downloadAndSendCover(String imgUrl) {
        showWaitDialog();

        Glide.with(this)
                .load(imgUrl)
                .asBitmap()
                .toBytes()
                .into(new SimpleTarget<byte[]>(400, 400) {
                    @Override
                    public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> transition) {

                        // The target path comes from Util.getSendHlPath for this track. The fixed
                        // suffix is appended before the path is handed to the player.
                        String sendHlPath = Util.getSendHlPath(musicInfo, true, ChooseCoverAndLrcActivity.this);
                        String transferFilePath = sendHlPath + "[transferFilePath=]";
                        sendFileToTelroTra(transferFilePath, resource);

                        dismissWaitDialog();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        ToastTool.showToast(ChooseCoverAndLrcActivity.this, getResources().getString(R.string.network_error));
                        dismissWaitDialog();
                        resetHandlerMessage(MESSAGE_FINISH);
                    }
                });
    }

    /**
     * Any pending copy is removed first. This replaces the 10 s timeout posted by
     * onSendFileInitAction with an immediate message, so closeActivity is not queued twice from
     * the same transfer.
     */
    public final void resetHandlerMessage(int messageId) {
        if (handler.hasMessages(messageId)) {
            handler.removeMessages(messageId);
        }
        handler.sendEmptyMessage(messageId);
    }

    public final void sendFileToTelroTra(String sendHlPath, byte[] resource) {
        // When the current player is not a TelroTraPlayer nothing is sent, and no MESSAGE_FINISH
        // is posted from this method.
        if (!(PlayerManager.getInstance().currentPlayer() instanceof TelroTraPlayer)) {
            return;
        }
        TelroTraPlayer player = (TelroTraPlayer) PlayerManager.getInstance().currentPlayer();
        // The listener drives the close: init shows a loading dialog and arms a timeout, and a
        // finished data step or a negative result code closes at once.
        player.sendFileInit(sendHlPath, resource, new HLTransferFileHelper.OnTransferFileListener() {
            @Override
            public void onSendFileInitAction(String relativePath, int remoteMgmFd) {
                showLoaddingDialog("", false);
                // A 10000 ms MESSAGE_FINISH closes the activity if no later callback closes it
                // sooner.
                handler.sendEmptyMessageDelayed(MESSAGE_FINISH, 10000);
            }

            @Override
            public void onSendFileDatasAction(int remoteMgmFd, int bytesLen, int errorCode) {
                // Only when errorCode equals bytesLen is the timeout replaced by an immediate
                // close. For any other pair the 10 s timeout stays armed.
                if (errorCode == bytesLen) {
                    resetHandlerMessage(MESSAGE_FINISH);
                }
            }

            @Override
            public void onSendFileInitCallback(int resultCode) {
                // A negative init result shows a toast and closes at once. Zero or positive values
                // leave the timeout to close the activity.
                if (resultCode < 0) {
                    ToastTool.showToast(ChooseCoverAndLrcActivity.this, R.string.send_to_hiby_link_fails);
                    resetHandlerMessage(MESSAGE_FINISH);
                }
            }

            @Override
            public void onSendFileDatasCallback(int resultCode) {
                if (resultCode < 0) {
                    ToastTool.showToast(ChooseCoverAndLrcActivity.this, R.string.send_to_hiby_link_fails);
                    resetHandlerMessage(MESSAGE_FINISH);
                }
            }
        });
    }

    public final void fetchOnlineCover(String imgUrl) {
        // With no track the call saves nothing and returns, and no close is scheduled from here.
        if (musicInfo == null) {
            return;
        }

        // The callable runs under the subscribeOn nearest to fromCallable, that is Schedulers.io().
        // doOnSubscribe shows the wait dialog when the subscription starts. The result is held for
        // 1000 ms before onCoverSaved runs on the main thread.
        saveDisposable = Observable.fromCallable(() -> saveCoverToInfo(imgUrl))
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> onFetchStarted(disposable))
                .delay(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> onCoverSaved(aBoolean));
    }

    /**
     * Prefers the stored record for this music id and falls back to the in-memory musicInfo when
     * the query returns null. It always returns true, so onCoverSaved runs after every save that
     * does not throw.
     */
    public final Boolean saveCoverToInfo(String imgUrl) throws Exception {
        MusicInfo musicInfo1 = MusicInfoStore.getInstance().queryById(musicInfo.getMusicId());
        if (musicInfo1 != null) {
            updateMusicInfoCover(musicInfo1, imgUrl);
        } else {
            updateMusicInfoCover(musicInfo, imgUrl);
        }

        return true;
    }

    /**
     * Once saving is done, a helper callback fires, a COVER_CHANGED PlayBarEvent is posted and the
     * widget is refreshed for the current audio, so other screens see the new cover before the
     * activity closes.
     */
    public final void onCoverSaved(Boolean aBoolean) throws Exception {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }

        ChooseOnlineCoverCallbackHelper.getInstance().chooseOnlineCover();
        EventBus.getDefault().post(new PlayBarEvent(PlayBarEvent.COVER_CHANGED));
        MusicWidgetHelper.refreshWidgetForAudio(SydaVikApplication.getInstance(), PlayerManager.getInstance().currentPlayingAudio());

        finish();
        overridePendingTransition(0, R.anim.zoom_scale_out_);
    }

    public final void onFetchStarted(Disposable disposable) throws Exception {
        showWaitDialog();
    }

    /**
     * The new URL is written as both imgUrl and fetchId on copyOf's result, and the result is
     * saved through MusicInfoStore. For example, after a search that set all three terms, the
     * saved record carries all three. With no search, none are touched. A null record or a null
     * copy saves nothing.
     */
    public final void updateMusicInfoCover(MusicInfo musicInfo1, String imgUrl) {
        if (musicInfo1 == null) {
            return;
        }

        MusicInfo copyOf = musicInfo1.copyOf();
        if (copyOf == null) {
            return;
        }

        copyOf.setImgUrl(imgUrl);
        copyOf.setFetchId(imgUrl);

        if (!INVALID_OPTION.equals(musicNameSearch)) {
            copyOf.setMusicNameSearch(musicNameSearch);
        }
        if (!INVALID_OPTION.equals(singerNameSearch)) {
            copyOf.setSingerNameSearch(singerNameSearch);
        }
        if (!INVALID_OPTION.equals(albumNameSearch)) {
            copyOf.setAlbumNameSearch(albumNameSearch);
        }
        MusicInfoStore.getInstance().saveInfo(copyOf);
    }

    /**
     * The dialog is reused while it exists, and show is skipped when it is already showing, so
     * repeated calls show it only once.
     */
    private void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = TipDialog.createLoadingDialog(this, getString(R.string.dialog_loading));
        }
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    public void dismissWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    /**
     * Any position other than 0 marks the lyrics tab as selected. The selected tab gets the tinted
     * color and 15 sp text, and the other tab the plain color and 13 sp.
     */
    public final void updateTabStyles(int position) {
        if (position == 0) {
            SkinManager.getInstance().setTextColorTinted(coverTab, R.color.theme_text_04A);
            SkinManager.getInstance().setTextColor3(lrcTab, R.color.theme_text_04);
            coverTab.setTextSize(15);
            lrcTab.setTextSize(13);
        } else {
            SkinManager.getInstance().setTextColor3(coverTab, R.color.theme_text_04);
            SkinManager.getInstance().setTextColorTinted(lrcTab, R.color.theme_text_04A);
            coverTab.setTextSize(13);
            lrcTab.setTextSize(15);
        }
    }

    /**
     * On a TelroTra device with file-send support, the currently playing track is used instead of
     * the saved state or the intent. This also sets telroTraUuid, so it must run before initView.
     */
    public final MusicInfo loadMusicInfo(Bundle savedInstanceState) {

        MusicInfo musicInfo;

        if (PlayerManager.getInstance().isTelroTra()
                && com.zalvira.music.sydavik.utils.Util.checkSupportSendFileByHB()) {
            // The track comes from the current player instead of the intent. Its ItemModel
            // supplies both telroTraUuid and the index lookup in MusicUtils2.
            AudioInfo currentPlayingAudio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
            ItemModel itemModel = new ItemModel(currentPlayingAudio);
            telroTraUuid = itemModel.mUuid;

            musicInfo = MusicUtils2.resolveMusicInfoIndexed(itemModel);
        } else if (savedInstanceState != null) {
            // The saved bundle takes priority over the intent, so a recreated activity keeps the
            // track that onSaveInstanceState stored.
            musicInfo = savedInstanceState.getParcelable("MusicInfo");
        } else {
            musicInfo = getIntent().getParcelableExtra("MusicInfo");
        }

        return musicInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navbarColor = getColorMethods(R.color.theme_background_0A);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cover_and_lrc_container_activity);

        if (savedInstanceState != null) {
            musicInfo = savedInstanceState.getParcelable("MusicInfo");
        } else {
            // A fresh start reads the page index here. A restore keeps the field's default until
            // the extra is read again below.
            position = getIntent().getIntExtra("position", 0);
        }
        // loadMusicInfo decides the final track. On a restore it reads the same "MusicInfo" key of
        // the saved bundle.
        musicInfo = loadMusicInfo(savedInstanceState);

        // With no track, an error toast is shown and finish is requested.
        if (musicInfo == null) {
            ToastTool.showToast(this, R.string.get_data_has_error);
            finish();
        }

        initView();
        initListener();
        // The position extra is read again and applied after the listeners are attached. Any
        // Throwable is printed and the activity carries on.
        try {
            position = getIntent().getIntExtra("position", 0);
            viewPager.setCurrentItem(position);
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }

        View statusBar = findViewById(R.id.title_bar);
        setStatusBarHeight(statusBar);
    }

    @Override
    public void onDestroy() {
        // Both subscriptions are disposed so their main-thread callbacks cannot touch the
        // destroyed views or call finish again.
        if (saveDisposable != null && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
            saveDisposable = null;
        }
        if (coverDisposable != null && !coverDisposable.isDisposed()) {
            coverDisposable.dispose();
            coverDisposable = null;
        }

        // Closes the loading dialog that a TelroTra transfer may have opened.
        dismissLoaddingDialog();

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that loadMusicInfo reads when savedInstanceState is not null.
        outState.putParcelable("MusicInfo", musicInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 with result code 2 is handled here: the cover fragment searches
        // again with the current info and the lyrics fragment refreshes. Any other pair goes to
        // the superclass.
        if (requestCode == 2 && resultCode == 2) {
            if (pagerAdapter == null) {
                return;
            }

            final CustomCoverFragment customCoverFragment = pagerAdapter.getCustomCoverFragment();
            final LyricsPagerFragment customLrcContainerFragment = pagerAdapter.getCustomLrcContainerFragment();
            if (customCoverFragment != null) {
                customCoverFragment.searchWithCurrentInfo();
            }

            if (customLrcContainerFragment != null) {
                customLrcContainerFragment.refreshLyrics();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The closing animation matches closeActivity and the btn_back path. This path saves
        // nothing.
        overridePendingTransition(0, R.anim.zoom_scale_out_);
    }

    /**
     * Asks the server for the upload data type on a background thread,
     * then uploads the chosen cover and lyrics accordingly.
     */
    public final void uploadCoverAndLrc() {
        new Thread() {
            @Override
            public void run() {
                // The type request is made on a new thread so it stays off the main thread. Its
                // callbacks read selectedImageUrl and musicInfo from the activity.
                MusicOlinGetCoverAndLrcMessageUplod musicOlinGetCoverAndLrcMessageUplod = MusicOlinGetCoverAndLrcMessageUplod.getInstance();
                musicOlinGetCoverAndLrcMessageUplod.requestUploadType(new MusicOlinGetCoverAndLrcMessageUplod.UploadTypeCallback() {
                    @Override
                    public void onUploadTypeResult(int resultCode, int dataType) {
                        Log.d(logTag, "tag-e 19-2-18, start to uplod cover and lrc, dataType:" + dataType + ", code: " + resultCode);
                        // A resultCode of 0 is required before uploading. dataType 0 calls
                        // startUpload, dataType 1 fills the upload info and then uploads, and any
                        // other value is only logged.
                        if (resultCode == 0) {
                            if (dataType == 0){
                                MusicOlinGetCoverAndLrcMessageUplod.getInstance().startUpload(selectedImageUrl, musicInfo, dataType);
                            }else if (1 == dataType) {
                                MusicOlinGetCoverAndLrcMessageUplod.getInstance()
                                        .fillUploadInfo(selectedImageUrl, musicInfo, dataType)
                                        .uploadCoverAndLrc();
                            } else {
                                Log.e(logTag, "tag-e 19-2-18, start to uplod cover and lrc, dataType is error");
                            }
                        }else {
                            Log.e(logTag, "tag-e 19-2-18, The dataType value error get form server , not to upload");
                        }

                    }

                    @Override
                    public void onFailure2() {
                        Log.e(logTag, "tag-e 19-2-18, download upload lrc and cover data type faile , not to upload");
                    }
                });
            }
        }.start();
    }
}
