/*
 * Shows one album's tracks so the user can buy the whole album or chosen tracks. initUI reads the
 * album id and any preselected track ids from the launching intent and requests the album after
 * the track list's first layout. The same album can also arrive as a sticky event; either path
 * stores it in album and calls bindAlbum, which fills the header, label icons, images and the
 * adapter. Track selection updates a running total and selectedIndexes. The buy buttons first
 * require login, then open the order screen through a sticky ResultEvent or, for exclusive albums,
 * show one of the coupon dialogs.
 */
package com.zalvira.music.onlinesource.sonyhires.downMall;

import app.share.ShareHelper;

import app.dialog.CommonDialog;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import events.ResultEvent;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.online.sony.CouponBean;
import com.zalvira.music.onlinesource.sonyhires.SonyAlbumTextView;
import com.zalvira.music.onlinesource.sonyhires.SonyHiresController;
import com.zalvira.music.onlinesource.sonyhires.uibean.SonyFullRecyclerView;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.DownloadAlbumLabel;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumListBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.online.sony.bean.SonyPaidMusic;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.ExtraForHibyDownloader;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.AliJsonUtil;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.HibyPayTool;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SonyTrackListForAlbumMallActivity extends BaseActivity {
    /**
     * Album currently on screen, set by the network callback or by onEvent; it stays null until
     * one of them delivers, so the share handler checks it first.
     */
    public SonyAlbumListBean album;

    public SonyAlbumTextView descriptionView;
    public Handler handler;
    public List<CouponBean> coupons;
    public TextView notPurchasableHint;
    /**
     * Set in every bindAlbum call from isExclusiveAlbum; it switches the price text, the buy flow,
     * the adapter edit mode and whether intent preselection applies.
     */
    public boolean isExclusive;
    public RelativeLayout bottomBarContainer;
    public BottomPlayBar playBar;
    public ProgressBar loadingBar;
    public DisplayImageOptions coverOptions;
    /**
     * Created once, on the first bindAlbum call; later binds only replace its data.
     */
    public AlbumTrackAdapter trackAdapter = null;
    public String albumId = "";
    /**
     * Track ids from the "tracks" extra, handed to the adapter's selectById for non-exclusive
     * albums so those rows start selected.
     */
    public String trackIds = "";
    /**
     * Parsed once from preferences on the first isExclusiveAlbum call and kept for later lookups.
     */
    public JSONArray exclusiveResources;
    public TextView titleText;
    public TextView artistText;
    public TextView formatText;
    public TextView priceText;
    public TextView buySelectedButton;
    public TextView buyButton;
    public LinearLayout labelLayout;
    public LinearLayout selectionBar;
    public TextView selectedText;
    /**
     * Copy of the adapter's selected positions, refreshed by updateSelection; the order-selected
     * button maps these positions back onto the album's track list.
     */
    public List<Integer> selectedIndexes = new ArrayList<>();
    public ImageView coverImage;
    public ImageView backgroundImage;
    public DisplayImageOptions backgroundOptions;
    public ImageButton shareButton;
    public ImageButton backButton;
    public SonyFullRecyclerView trackRecyclerView;

    public static final Logger LOG = org.apache.log4j.Logger.getLogger(SonyTrackListForAlbumMallActivity.class);
    public CommonDialog dialog;
    public LinearLayoutManager layoutManager;
    public TrackCollection onlineSourceHelper;

    public SonyTrackListForAlbumMallActivity() {
    }


    /**
     * Returns "" both when the object is null and when the key is missing or unreadable, so
     * callers can compare the result without a null check.
     */
    private String getJsonString(JSONObject jsonObject, String tag) {

        try {
            if (jsonObject != null) {
                return jsonObject.getString(tag);
            } else {
                return "";
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
            return "";
        }
    }

    private void hideProgress() {
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Binds the views and click handlers, then starts the album request unless the intent carries
     * no album id.
     */
    private void initUI(Intent intent) {
        SlidingFinishFrameForLToRLayout slidingFinishFrameLayout = findViewById(R.id.slide_finish_root_container);
        slidingFinishFrameLayout.setOnSlidingFinish(finished -> finish());

        loadingBar = findViewById(R.id.sonyTrackLoadingPB);
        SkinManager.getInstance().tintIndeterminateProgress(loadingBar);

        coverImage = findViewById(R.id.iv_AlbumIcon);
        backgroundImage = findViewById(R.id.iv_BackGround);

        titleText = findViewById(R.id.sony_text_title);
        artistText = findViewById(R.id.tv_ArtistName);
        formatText = findViewById(R.id.sony_text_format);
        priceText = findViewById(R.id.sony_text_price);
        buyButton=findViewById(R.id.sony_text_buy);
        selectedText=findViewById(R.id.sony_text_title_multiselect);
        buySelectedButton = findViewById(R.id.tv_order);
        notPurchasableHint = findViewById(R.id.tv_order_tip);

        backButton = findViewById(R.id.back);
        shareButton = findViewById(R.id.sony_btn_share);
        descriptionView = findViewById(R.id.tv_introduction);
        labelLayout = findViewById(R.id.ll_AlbumIcon);
        trackRecyclerView = findViewById(R.id.rv_AudioList);

        selectionBar = findViewById(R.id.sony_multiselect_bar);

        ButtonClickListener clickListener = new ButtonClickListener();
        backButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        buySelectedButton.setOnClickListener(clickListener);
        buyButton.setOnClickListener(clickListener);

        SkinManager.getInstance().applyBackgroundColor(buyButton, R.drawable.bg_shape_a);
        SkinManager.getInstance().applyBackgroundColor(buySelectedButton, R.drawable.bg_shape_a);

        Util.reservedStatusBar(backButton, this);

        albumId = intent.getStringExtra("id");
        trackIds = intent.getStringExtra("tracks");

        // Without an id no request is made; the screen can still be filled by a sticky album
        // event.
        if (TextUtils.isEmpty(albumId)) {
            return;
        }
        // The request is deferred until the track list has been laid out once.
        trackRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first keeps later layout passes from sending the
                        // request again.
                        trackRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        SonyManager.getInstance().requestTrackList("album", albumId, new SonyManager.RequestTrackListListener() {
                            @Override
                            public void onLoad() {
                                showProgress();
                            }

                            @Override
                            public void onSuccess(SimpleOnlinePlaylist type) {
                                // A null result only hides the progress bar and leaves the screen
                                // unbound.
                                if (type != null) {
                                    SonyAlbumListBean album = (SonyAlbumListBean) type;
                                    SonyTrackListForAlbumMallActivity.this.album = album;
                                    bindAlbum(SonyTrackListForAlbumMallActivity.this.album);
                                }
                                hideProgress();
                            }

                            @Override
                            public void onFail(Throwable throwable) {
                                // The failure message is parsed as a JSON object, and its "result"
                                // field is shown as a toast; any other message is shown as it is.
                                hideProgress();
                                String message = throwable.getMessage();
                                try {
                                    // A null message becomes the text "null", which fails to
                                    // parse; the catch then shows nothing because the original
                                    // message is empty.
                                    JSONObject object = new JSONObject(String.valueOf(message));
                                    ToastTool.showToast(SonyTrackListForAlbumMallActivity.this, object.getString("result"));
                                } catch (JSONException e) {
                                    HibyMusicSdk.printStackTrace(e);
                                    if (!TextUtils.isEmpty(message)) {
                                        ToastTool.showToast(SonyTrackListForAlbumMallActivity.this, message);
                                    }
                                }
                            }
                        });

                    }
                });

    }

    private void showProgress() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Fills every header view and the track list from one album; it can run more than once, as
     * both the request and the sticky event may deliver.
     */
    private void bindAlbum(SonyAlbumListBean album) {
        List<SonyAudioInfoBean> trackList = album.getTrackList();
        isExclusive = isExclusiveAlbum(album.getId());
        final String title = album.getName();
        final String description = album.getDescription();
        final String largeUrl = album.getLarge();
        String jsonString=album.getLabelList4Download();
        titleText.setText(title);
        artistText.setText(album.getArtist());

        formatText.setVisibility(View.VISIBLE);
        String format = album.getFormat();
        // A null bitrate leaves just the format; otherwise the text is the format, " | ", then the
        // bitrate, e.g. format A and bitrate B give "A | B".
        String bit = album.getBitrate4Download()==null?"":" | "+album.getBitrate4Download();
        formatText.setText(format + bit);
        // Exclusive albums show a fixed label instead of a price and are redeemed rather than
        // bought; a fully purchased one gets a disabled button.
        if (isExclusive) {
            priceText.setText(R.string.sony_user_exclusive_resource);
            if (isAlreadyPurchased(album)) {
                buyButton.setText("已兑换");
                buyButton.setEnabled(false);
            } else {
                buyButton.setText("兑换专辑");
            }
            // For exclusive albums the buy button becomes visible only when the coupon request
            // finishes.
            loadCoupons();
        } else {
            priceText.setText(getString(R.string.sony_price) + album.getPrice());
            buyButton.setText("购买整张专辑");
            buyButton.setVisibility(View.VISIBLE);
        }
        //增加标签的功能
        labelLayout.removeAllViews();
        // Old label icons are removed just above, so a repeated bind does not duplicate them; each
        // label in the JSON list adds one icon view.
        if (!TextUtils.isEmpty(jsonString)){
            List<DownloadAlbumLabel> downloadAlbumLabels=AliJsonUtil.getArrayList(jsonString,DownloadAlbumLabel.class);
            if (downloadAlbumLabels!=null&&downloadAlbumLabels.size()>0){
                for (int i=0;i<downloadAlbumLabels.size();i++){
                    ImageView imageView = downLoadIcon(downloadAlbumLabels.get(i).getIconUrl());
                    labelLayout.addView(imageView);
                }
            }
        }
        //只对非独享资源显示不可购买的逻辑
        if (!trackList.get(0).isPurchasable() && !isExclusive){
            // Only the first track's flag decides whether selected tracks can be ordered, and only
            // for non-exclusive albums.
            notPurchasableHint.setVisibility(View.VISIBLE);
            buySelectedButton.setEnabled(false);
        } else {
            notPurchasableHint.setVisibility(View.GONE);
            buySelectedButton.setEnabled(true);
        }
        // The cover is loaded after its first layout, so the view has its final size when the
        // loader scales with EXACTLY.
        coverImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                coverImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ImageLoader.getInstance().displayImage(largeUrl, coverImage, coverOptions );
            }
        });
        // The background uses its own options with a placeholder while loading.
        ImageLoader.getInstance().displayImage(largeUrl, backgroundImage, backgroundOptions );

        // Text that is empty or only whitespace hides the description view.
        if (!TextUtils.isEmpty(description) && !TextUtils.isEmpty(description.trim())) {
            descriptionView.setText(description);
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        // Layout manager and adapter are attached once; the listener recomputes the selection
        // total from the trackList captured on that first bind.
        if (trackAdapter == null) {
            trackAdapter = new AlbumTrackAdapter(this);
            trackAdapter.setOnAudioItemClickListener(new AlbumTrackAdapter.SelectionListener() {
                @Override
                public void onItemsSelected(List<Integer> selectedPositions) {
                    updateSelection(trackList);
                }
            });
            if (layoutManager == null) {
                layoutManager = new LinearLayoutManager(this);
                trackRecyclerView.setLayoutManager(layoutManager);
            }
            trackRecyclerView.setAdapter(trackAdapter);
        }
        // Exclusive albums put the adapter in edit mode and skip the intent preselection below.
        trackAdapter.setEditMode(isExclusive);
        trackAdapter.setAudioInfos(trackList);
        // After preselecting, updateSelection runs so the bar and total match the rows already
        // selected.
        if (!TextUtils.isEmpty(trackIds) && !isExclusive) {
            trackAdapter.selectById(trackIds);
            updateSelection(trackList);
        }
        trackAdapter.notifyDataSetChanged();
    }
    //下载标签图标
    private ImageView downLoadIcon(String url){
        // The view is returned at once and sized only when the bitmap arrives; until then it holds
        // no image.
        ImageView imageView=new ImageView(this);
        Glide.with(this)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                        int orHeight = Util.dip2px(SonyTrackListForAlbumMallActivity.this, 13);
                        // Width keeps the bitmap's aspect ratio at a fixed 13 dp height; e.g. a
                        // 120x40 bitmap with a height of 26 px gives 120*26/40 = 78 px, using
                        // integer division.
                        int orWidth = resource.getWidth() * orHeight / resource.getHeight();
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(orWidth, orHeight);
                        layoutParams.setMargins(0, 0, Util.dip2px(SonyTrackListForAlbumMallActivity.this, 5), 0);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageBitmap(resource);
                    }
                });
        return imageView;
    }
    /**
     * Adds the play bar to its container; when checkIsLanShow holds the bar is shown but the
     * container is hidden by updatePlayBar(false).
     */
    private void initBottomBar() {
        bottomBarContainer = findViewById(R.id.bottomBarContainer);
        playBar = new BottomPlayBar(this);
        bottomBarContainer.addView(playBar.getView());

        if (Util.checkIsLanShow(this)) {
            playBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    /**
     * Must run before any bindAlbum call, since bindAlbum reads coverOptions and backgroundOptions
     * and the cover displayer posts through handler.
     */
    private void initImageLoader() {
        handler = new Handler();

        coverOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(R.drawable.music_default_bg)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888).extraForDownloader(new ExtraForHibyDownloader(R.drawable.music_default_bg))
                .displayer(new BitmapDisplayer() {
                    @Override
                    public void display(final Bitmap bitmap, final ImageAware imageTarget, final LoadedFrom loadOrigin) {
                        // The displayer ignores the target it is given and always posts a blurred
                        // copy (radius 20) onto coverImage on the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                coverImage.setImageBitmap(BitmapTool.doBlur(bitmap, 20, false));
                            }
                        });
                    }
                })
                .handler(new Handler())
                .build();

        // Background images show the default drawable both while loading and on failure, and wait
        // 2 ms before loading.
        backgroundOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.public_linear_log_bg_normal_1_default)
                .showImageOnFail(R.drawable.public_linear_log_bg_normal_1_default)
                .cacheInMemory(true).considerExifParams(true).cacheOnDisk(true)
                .delayBeforeLoading(2)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888).extraForDownloader(new ExtraForHibyDownloader(R.drawable.public_linear_log_bg_normal_1_default))
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();
    }
    /**
     * The check prevents a second registration from throwing if this is called again.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Asks the user to confirm redeeming the album with a coupon; on confirm it stores the coupon
     * on the album and starts the exchange request.
     */
    public final void showCouponExchangeDialog(final CouponBean coupon) {
        // Both dialogs share the dialog field, so a dialog already showing blocks a new one from
        // stacking on top.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new CommonDialog(this, R.style.myDialogTheme, 96);
        dialog.setCanceledOnTouchOutside(false);
        dialog.titleView.setText(NameString.getResoucesString(this, R.string.sony_order_buy));
        TextView textView = new TextView(this);
        textView.setText(R.string.sony_coupon_exchange);
        int dp = GetSize.dip2px(this, 10);
        textView.setPadding(dp, dp, dp, dp);
        textView.setSingleLine(false);
        textView.setTextSize(15);
        textView.setTextColor(Color.GRAY);
        dialog.addView(textView);
        dialog.show();

        dialog.firstText.setText("确定");
        dialog.secondText.setText("返回");

        dialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                album.setCouponId(coupon.getId());
                album.setDiscount(coupon.getDiscount());
                // The discount is a percentage of the price, e.g. price 20.0 and discount 80 give
                // 16.0; the buy handler only reaches here with discount 0, which gives 0.
                album.setDiscountPrice(album.getPrice() * coupon.getDiscount() / 100.0F);
                HibyPayTool.getInstance().requestSonyHiresDownMallAlbumExchange(SonyTrackListForAlbumMallActivity.this, album);
                dialog.dismiss();
            }
        });


        dialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shown when no usable coupon exists; its confirm button opens the redeem screen.
     */
    public final void showNoCouponDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new CommonDialog(this, R.style.myDialogTheme, 96);
        dialog.setCanceledOnTouchOutside(false);
        dialog.titleView.setText(NameString.getResoucesString(this, R.string.sony_order_buy));
        TextView textView = new TextView(this);
        textView.setText(R.string.sony_no_coupon);
        int dp = GetSize.dip2px(this, 10);
        textView.setPadding(dp, dp, dp, dp);
        textView.setSingleLine(false);
        textView.setTextSize(15);
        textView.setTextColor(Color.GRAY);
        dialog.addView(textView);
        dialog.show();

        dialog.firstText.setText("进入优惠劵兑换");
        dialog.secondText.setText("返回");

        dialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SonyTrackListForAlbumMallActivity.this, com.zalvira.music.onlinesource.sonyhires.downMall.SonyDownloadRedeemActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The parameter only picks the container's visibility: visible when true, gone when false.
     */
    private void updatePlayBar(boolean showLyrics) {
        if (bottomBarContainer != null) {
            bottomBarContainer.setVisibility(showLyrics ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Requests the user's coupons; the result list is not read here, and success or error both
     * reveal the buy button.
     */
    public final void loadCoupons() {
        // When the binding check is false and coupons is already set, no request is made and the
        // buy button keeps its current visibility.
        if (SonyHiresController.getInstance().isSonyHiresBound() || coupons == null) {
            UserManager.getInstance().findUserCoupons().call(new Callback<List<CouponBean>>() {

                @Override
                public void onSuccess(List<CouponBean> list) {
                    buyButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Throwable throwable) {
                    buyButton.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    /**
     * Treats an album as purchased only when a paid record has the same album id and a paid track
     * count equal to the album's track count.
     */
    public final boolean isAlreadyPurchased(SonyAlbumListBean album) {
        // Without a current user or that user's VIP data there is nothing to look up, so the
        // result is false.
        HibyUser user = UserManager.getInstance().currentActiveUser();
        String mTailNo;
        if (user == null || user.getSonyUserVipData() == null) {
            return false;
        }

        mTailNo = user.getSonyUserVipData().getPhoneTailNo();
        // Paid records are looked up by the phone tail number from the VIP data.
        List<SonyPaidMusic> paidMusicList = SonyManager.getInstance().getAllPaidMusic(mTailNo);

        for (int i = 0; i < paidMusicList.size(); i++) {
            SonyPaidMusic sonyPaidMusic = paidMusicList.get(i);
            try {
                JSONObject jsonObject = new JSONObject(sonyPaidMusic.getAlbum());
                String albumId = getJsonString(jsonObject, "id");

                // A partial purchase does not count: a 12-track album with 10 paid tracks returns
                // false. A record whose album JSON fails to parse is skipped and the loop goes on.
                if (album.getId().equals(albumId) && album.getTrackList().size() == sonyPaidMusic.getPaidTraksCount()) {
                    return true;
                }

            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return false;
    }

    /**
     * Reloads the coupon list from the user manager on each call and returns the first coupon for
     * the album, or null.
     */
    public final CouponBean findCouponByAlbumId(String albumId) {
        coupons = UserManager.getInstance().getCouponBeanList();
        if (coupons != null && coupons.size() > 0) {
            for (int i = 0; i < coupons.size(); i++) {
                CouponBean coupon = coupons.get(i);
                // String.valueOf lets the coupon's album id be compared with the string id
                // whatever its stored type.
                if (String.valueOf(coupon.getAlbumId()).equals(albumId)) {
                    return coupon;
                }
            }
        }
        return null;
    }


    /**
     * An album is exclusive when a stored resource entry has its id as resourceId and type 1.
     */
    public final boolean isExclusiveAlbum(String albumId) {
        try {
            // The preference is read only while the cached array is null, so an empty or missing
            // value is read again on later calls.
            if (exclusiveResources == null) {
                String jsonArrayStr = ShareprefenceTool.getInstance().getStringShareprefence("ExclusiveResource", this, null);
                if (!TextUtils.isEmpty(jsonArrayStr)) {
                    exclusiveResources = new JSONArray(jsonArrayStr);
                }
            }
            if (exclusiveResources != null) {
                for (int i = 0; i < exclusiveResources.length(); i++) {
                    JSONObject resource = exclusiveResources.getJSONObject(i);
                    String resourceId = resource.getString("resourceId");
                    int type = resource.getInt("type");
                    if (resourceId.equals(albumId) && type == 1) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException from any entry ends the scan, and false is returned even if a later
            // entry would match.
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    /**
     * Shows the selection bar with the count and summed price of the selected rows, or hides it
     * when nothing is selected, then copies the positions into selectedIndexes.
     */
    public final void updateSelection(List<SonyAudioInfoBean> list) {
        List<Integer> selected = trackAdapter.getSelectedPositions();
        if (selected.size() > 0) {
            selectionBar.setVisibility(View.VISIBLE);
            double price = 0;
            for (int i = 0; i < selected.size(); i++) {
                // Positions index straight into the list, e.g. positions 0 and 2 priced 2.5 and
                // 3.0 give a total of 5.5.
                price += list.get(selected.get(i)).getPrice();
            }
            selectedText.setText("已选择" + selected.size() + "首 共计：¥" + price);
        } else {
            selectionBar.setVisibility(View.GONE);
        }
        selectedIndexes.clear();
        selectedIndexes.addAll(selected);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The bottom bar container is shown in portrait and hidden in any other orientation.
        updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        darkStatus = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        initUI(getIntent());
        initBottomBar();
        initImageLoader();
        NetStatus.networkStatusOK(this);
        // Registration comes last, since a sticky album is delivered at once and bindAlbum needs
        // the views, play bar and image options set up above.
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        // The play bar is released before the activity's own teardown; the event bus is left only
        // after it.
        if (playBar != null) {
            playBar.onDestroy();
        }
        super.onDestroy();
        unregisterEventBus();
    }

    //接收专辑信息
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SonyAlbumListBean albumBean) {
        if (albumBean != null) {
            album = albumBean;
            bindAlbum(album);
        }
        // The sticky event is removed after use so it is not delivered again to a later
        // subscriber.
        EventBus.getDefault().removeStickyEvent(albumBean);
    }

    @Override
    public void onStart() {
        // Redraws the rows when the screen becomes visible again, e.g. on return from the order
        // screen.
        if (trackAdapter != null) {
            trackAdapter.notifyDataSetChanged();
        }
        super.onStart();
    }

    /**
     * Routes the back, share, buy-album and order-selected buttons by view id.
     */
    public class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back) {
                finish();
            } else if (v.getId() == R.id.sony_btn_share) {
                if (album == null) {
                    return;
                }
                // Sharing needs a bound album; the share info and the large cover bitmap are both
                // fetched before the dialog opens.
                SonyManager.getInstance().getSonyShareInfo(album.getId(), "album", false, "SONY", new SonyManager.RequestListListener() {
                    @Override
                    public void onLoad() {

                    }

                    @Override
                    public void onSuccess(Object o,SonyPagination sonyPagination, boolean b) {
                        Glide.with(SonyTrackListForAlbumMallActivity.this)
                                .load(album.getLarge())
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                                        ShareHelper shareHelper = ShareHelper.getInstance().setActivity(SonyTrackListForAlbumMallActivity.this);
                                        shareHelper.setShareInfoFull(album.getName(), album.getArtist(), (String) o, resource);
                                        shareHelper.showShareDialog();
                                    }
                                });
                    }

                    @Override
                    public void onFail(String s) {

                    }
                });
            } else if (v.getId() == R.id.sony_text_buy) {
                // Every buy path requires login first; a login error does nothing.
                SonyHiresController.getInstance().requireLogin(SonyTrackListForAlbumMallActivity.this, new SonyHiresController.LoginCallback() {
                    @Override
                    public void isLogin() {
                        if (isExclusive) {
                            SonyHiresController.getInstance().requireLogin(SonyTrackListForAlbumMallActivity.this, new SonyHiresController.LoginCallback() {
                                @Override
                                public void isLogin() {
                                    CouponBean coupon = findCouponByAlbumId(album.getId());
                                    // Only a coupon with discount 0 leads to the exchange dialog;
                                    // a missing coupon or any other discount shows the no-coupon
                                    // dialog.
                                    if (coupon == null || coupon.getDiscount() != 0) {
                                        showNoCouponDialog();
                                    } else {
                                        showCouponExchangeDialog(coupon);
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                }
                            });

                        } else {
                            Intent intent = new Intent(SonyTrackListForAlbumMallActivity.this, SonyOrderDetailsMallActivity.class);
                            startActivity(intent);
                            // The event is sticky, so the order screen started just above still
                            // receives the album after it registers.
                            EventBus.getDefault().postSticky(new ResultEvent(album, ResultEvent.TYPE_ALBUM));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });

            } else if (v.getId() == R.id.tv_order) {
                SonyHiresController.getInstance().requireLogin(SonyTrackListForAlbumMallActivity.this, new SonyHiresController.LoginCallback() {
                    @Override
                    public void isLogin() {
                        List<SonyAudioInfoBean> track = new ArrayList<>();
                        // Builds the ordered tracks from the stored positions; with no positions
                        // the list sent is empty.
                        for (int i = 0; i < selectedIndexes.size(); i++) {
                            track.add(album.getTrackList().get(selectedIndexes.get(i)));
                        }
                        Intent intent = new Intent(SonyTrackListForAlbumMallActivity.this, SonyOrderDetailsMallActivity.class);
                        startActivity(intent);
                        EventBus.getDefault().postSticky(new ResultEvent(track, ResultEvent.TYPE_TRACKS));

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });

            }
        }
    }
}
