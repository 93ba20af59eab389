/*
 * Shows the splash screen: loadAd either displays a cached ad image with a skip control or falls
 * back to the branded background. The ad path runs a countdown that posts CountdownTask every
 * second until onCountdownEnd, though nothing on screen shows the remaining seconds. skipAd ends
 * the countdown and calls onSkip, and the fallback path calls it at once, so the listener must be
 * set before loadAd to see that case. Ad entry and interruption are reported to AdvertisementUtils
 * with the whole seconds since startCountdown.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.AdvertisementUtils;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.SystemBarTintManager;

import java.io.File;

public class SplashAdView {
    public ImageView adImage;
    /**
     * Set when an ad image is put on screen and cleared by showFallback; the image click does
     * nothing while it is false.
     */
    public boolean adLoaded = false;
    public LinearLayout bottomLayout;
    public LinearLayout skipLayout;
    public Context context;
    public TextView copyrightText;
    public int countdownSeconds = 5;
    public CountdownTask countdownTask;
    public Handler handler;
    public AdListener listener;
    public int remainingSeconds = 0;
    public long startTime;
    public boolean skipped = false;
    public View rootView;

    public class CountdownTask implements Runnable {
        @Override
        public void run() {
            if (SplashAdView.this.skipped) {
                return;
            }
            // The first four ticks count 4, 3, 2 and 1; the fifth reaches 0 and, with a listener
            // set, ends the countdown and reports the interruption.
            SplashAdView.this.remainingSeconds--;
            if (SplashAdView.this.remainingSeconds > 0) {
                SplashAdView.this.handler.postDelayed(SplashAdView.this.countdownTask, 1000L);
            } else if (SplashAdView.this.listener != null) {
                SplashAdView.this.listener.onCountdownEnd();
                AdvertisementUtils.interruptAdvertisement(SplashAdView.this.context, (System.currentTimeMillis() - SplashAdView.this.startTime) / 1000);
            }
        }
    }

    public interface AdListener {
        void onCountdownEnd();

        void onJumpLink(String str);

        void onSkip();
    }

    public SplashAdView(Context context) {
        View inflate = View.inflate(context, R.layout.activity_main_yellow, null);
        this.rootView = inflate;
        this.context = context;
        this.handler = new Handler();
        bindViews(inflate);
    }

    public final void bindViews(View view) {
        this.adImage = (ImageView) view.findViewById(R.id.ivId);
        this.bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayoutId);
        this.copyrightText = (TextView) view.findViewById(R.id.copyRightId);
        this.skipLayout = (LinearLayout) view.findViewById(R.id.skipLayoutId);
        applyStatusBarMargin();
        this.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // Taps are ignored unless an ad was loaded.
                if (!SplashAdView.this.adLoaded) {
                    return;
                }
                AdvertisementUtils.enterAdvertisement(SplashAdView.this.context, (System.currentTimeMillis() - SplashAdView.this.startTime) / 1000);
                if (SplashAdView.this.listener == null) {
                    return;
                }
                // The link comes from the "jump_link" preference, or an empty string when it is
                // absent.
                String url = ShareprefenceTool.getInstance().getStringShareprefence("jump_link", HibyMusicSdk.context(), "");
                // skipAd calls onSkip here, so the listener receives onSkip before onJumpLink.
                SplashAdView.this.skipAd();
                SplashAdView.this.listener.onJumpLink(url);
            }
        });
        this.skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                SplashAdView.this.skipAd();
                // The interruption is reported on a separate thread, after onSkip has already run
                // on the calling thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AdvertisementUtils.interruptAdvertisement(SplashAdView.this.context, (System.currentTimeMillis() - SplashAdView.this.startTime) / 1000);
                    }
                }).start();
            }
        });
    }

    public final void applyStatusBarMargin() {
        SystemBarTintManager tintManager = new SystemBarTintManager((Activity) this.context);
        int statusBarHeight = tintManager.getConfig().getStatusBarHeight();
        // Requires an Activity context and a RelativeLayout parent for skipLayout; the skip
        // control gets a top margin of the status bar height plus dip2px(12) and a right margin of
        // dip2px(12).
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.skipLayout.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight + GetSize.dip2px(this.context, 12.0f), GetSize.dip2px(this.context, 12.0f), 0);
        this.skipLayout.setLayoutParams(layoutParams);
    }

    public View getRootView() {
        return this.rootView;
    }

    public void loadAd() {
        File adFile = AdvertisementUtils.getFile(this.context);

        // The ad is shown only when a cached file exists and the network check passes; otherwise
        // the view skips at once and shows the fallback.
        if (adFile != null && NetStatus.isNetwork_Normal2(this.context)) {
            this.adLoaded = true;
            try {
                // decodeFile returns null for a file it cannot decode, and showAdImage then still
                // switches to the ad layout with no image.
                Bitmap tempBitmap = BitmapFactory.decodeFile(adFile.getAbsolutePath());
                showAdImage(tempBitmap);
            } catch (OutOfMemoryError error) {
                System.gc();
                System.runFinalization();
            }

        } else {
            skipAd();
            showFallback();
        }
    }

    public void showAdImage(Bitmap bitmap) {
        this.adLoaded = true;
        this.bottomLayout.setVisibility(View.GONE);
        this.copyrightText.setVisibility(View.GONE);
        this.adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.adImage.setImageBitmap(bitmap);
        this.skipLayout.setVisibility(View.VISIBLE);
    }

    public void showFallback() {
        this.adLoaded = false;
        this.bottomLayout.setVisibility(View.VISIBLE);
        if (!Util.checkAppIsProductCAYIN()) {
            this.copyrightText.setVisibility(View.VISIBLE);
            String copyright = String.format(context.getResources().getString(R.string.ijiami_copy_right), "2026");
            this.copyrightText.setText(copyright);
        }
        int skinResId = R.drawable.bg_all;
        // The skin's bg_all drawable becomes the background of the whole root view.
        SkinManager.getInstance().setBackground(this.rootView, skinResId);
    }

    public void setListener(AdListener adListener) {
        this.listener = adListener;
    }

    public void skipAd() {
        // Zeroing remainingSeconds along with setting skipped makes any pending tick return;
        // onSkip is called on every skipAd, including from the image click.
        this.skipped = true;
        this.remainingSeconds = 0;
        AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onSkip();
        }
    }

    public void startCountdown() {
        this.countdownTask = new CountdownTask();
        // Clears skipped, so calling this after skipAd starts the countdown again; the first tick
        // comes one second later.
        this.remainingSeconds = this.countdownSeconds;
        this.skipped = false;
        this.startTime = System.currentTimeMillis();
        this.handler.postDelayed(this.countdownTask, 1000L);
    }
}
