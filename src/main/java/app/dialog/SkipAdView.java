/*
 * Shows a full-screen ad layout with a five-second countdown on its skip control, and reports the
 * outcome through AdListener and AdvertisementUtils. startCountdown posts CountdownTask, which
 * decrements once a second on the view's Handler and reposts itself until it reaches zero, then
 * calls onCountdownEnd. Tapping the ad or the skip control sets skipped, and the next pending tick
 * then returns without reposting. Every report passes the whole seconds elapsed since
 * startCountdown.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.AdvertisementUtils;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.SystemBarTintManager;

public class SkipAdView {
    public ImageView adImage;
    public Context context;
    /**
     * Example: ticks show 4, 3, 2 and 1, and the fifth, at about 5 s, reaches 0 and ends the
     * countdown.
     */
    public int countdownSeconds = 5;
    public CountdownTask countdownTask;
    public Handler handler;
    public AdListener listener;
    public int remainingDuration = 0;
    public long startTime;
    public LinearLayout skipLayout;
    public TextView skipText;
    public boolean skipped = false;
    public View rootView;

    public class CountdownTask implements Runnable {
        @Override
        public void run() {
            if (SkipAdView.this.skipped) {
                return;
            }
            SkipAdView.this.remainingDuration--;
            if (SkipAdView.this.remainingDuration > 0) {
                SkipAdView.this.skipText.setText("" + SkipAdView.this.remainingDuration);
                SkipAdView.this.handler.postDelayed(SkipAdView.this.countdownTask, 1000L);
            } else if (SkipAdView.this.listener != null) {
                SkipAdView.this.listener.onCountdownEnd();
                // Integer division gives whole seconds: 5400 ms elapsed reports 5.
                AdvertisementUtils.interruptAdvertisement(SkipAdView.this.context, (System.currentTimeMillis() - SkipAdView.this.startTime) / 1000);
            }
        }
    }

    public interface AdListener {
        void onCountdownEnd();

        void onJumpLink(String str);

        void onSkip();
    }

    public SkipAdView(Context context) {
        View inflate = View.inflate(context, R.layout.activity_skip_main_music, null);
        this.rootView = inflate;
        this.context = context;
        this.handler = new Handler();
        initViews(inflate);
    }

    public final void initViews(View view) {
        this.adImage = (ImageView) view.findViewById(R.id.ivId);
        this.skipText = (TextView) view.findViewById(R.id.skipTextId);
        this.skipLayout = (LinearLayout) view.findViewById(R.id.skipLayoutId);
        this.skipText.setText(this.countdownSeconds + "");
        applyStatusBarMargin();
        this.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // Entry is reported even without a listener; the link and the skipped flag are
                // handled only when a listener is set.
                AdvertisementUtils.enterAdvertisement(SkipAdView.this.context, (System.currentTimeMillis() - SkipAdView.this.startTime) / 1000);
                if (SkipAdView.this.listener == null) {
                    return;
                }
                // The target comes from the "jump_link" preference, or an empty string when it is
                // absent.
                String url = ShareprefenceTool.getInstance().getStringShareprefence("jump_link", HibyMusicSdk.context(), "");
                SkipAdView.this.markSkipped();
                SkipAdView.this.listener.onJumpLink(url);
            }
        });
        this.skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                SkipAdView.this.markSkipped();
                if (SkipAdView.this.listener != null) {
                    SkipAdView.this.listener.onSkip();
                }
                AdvertisementUtils.interruptAdvertisement(SkipAdView.this.context, (System.currentTimeMillis() - SkipAdView.this.startTime) / 1000);
            }
        });
    }

    public final void applyStatusBarMargin() {
        // The context must be an Activity and skipLayout's parent a RelativeLayout, or these casts
        // throw.
        SystemBarTintManager tintManager = new SystemBarTintManager((Activity) this.context);
        int statusBarHeight = tintManager.getConfig().getStatusBarHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.skipLayout.getLayoutParams();
        // Places the skip control below the status bar: the top margin is the bar height plus
        // dip2px(12), and the right margin is dip2px(12).
        layoutParams.setMargins(0, statusBarHeight + GetSize.dip2px(this.context, 12.0f), GetSize.dip2px(this.context, 12.0f), 0);
        this.skipLayout.setLayoutParams(layoutParams);
    }

    public void markSkipped() {
        // Only sets the flag, so an already posted tick still runs once and then returns.
        this.skipped = true;
    }

    public View getRootView() {
        return this.rootView;
    }

    public void onShown() {
    }

    public void setListener(AdListener adListener) {
        this.listener = adListener;
    }

    public void startCountdown() {
        this.countdownTask = new CountdownTask();
        // Resets state for a fresh run; the first tick comes one second later, so the text set in
        // initViews stays for that second.
        this.remainingDuration = this.countdownSeconds;
        this.skipped = false;
        this.startTime = System.currentTimeMillis();
        this.handler.postDelayed(this.countdownTask, 1000L);
    }
}
