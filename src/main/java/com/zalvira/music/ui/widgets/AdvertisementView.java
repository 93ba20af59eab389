/*
 * Builds a splash advertisement view from an inflated layout: an image, a skip button and a
 * seconds label. rockonByTimw starts a once-per-second tick on a Handler. Each tick lowers the
 * count, updates the label and posts itself again until the count reaches zero, and then the
 * listener's timeOut is called. Tapping the image or the skip button sets the breakoff flag so the
 * next pending tick does nothing. It also notifies the listener and reports elapsed whole seconds
 * through AdvertisementUtils. Callbacks happen only once setListener has supplied a listener.
 */
package com.zalvira.music.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.AdvertisementUtils;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.SystemBarTintManager;

public class AdvertisementView {
    private Context context;
    private LinearLayout adcertisement_pass;
    private TextView adcertisement_time;
    private ImageView advertisement_icon;
    /**
     * Countdown length in seconds; it is also the label's first value.
     */
    private int MAX_TIME = 5;
    private int CurrentTime = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * every tick runs on that thread.
     */
    private Handler handler = new Handler();
    private TimeRunnable timeRunnable;
    /**
     * Once true, the pending tick returns without posting again, which ends the chain; only
     * rockonByTimw clears it.
     */
    private boolean breakoff = false;
    private View adviertisement_layout;
    /**
     * Set when the countdown starts; elapsed time is reported in whole seconds by integer
     * division, e.g. 3700 ms gives 3.
     */
    private long startAdvertisementTime;


    /**
     * The layout is inflated without a parent, so the caller must attach getView() to a hierarchy;
     * on KitKat and above the context must be an Activity because initview casts it.
     */
    public AdvertisementView(Context context) {
        this.adviertisement_layout = View.inflate(context, R.layout.adviertisement_layout,
                null);
        this.context = context;
        init(adviertisement_layout);
    }

    private void init(View view) {
        advertisement_icon = (ImageView) view.findViewById(R.id.advertisement_icon);
        adcertisement_time = (TextView) view.findViewById
                (R.id.adcertisement_time);
        adcertisement_pass = (LinearLayout) view.findViewById(R.id.adcertisement_pass);

        adcertisement_time.setText(MAX_TIME+"");
        initview();
        //广告区域
        advertisement_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Elapsed time is reported before the listener check, so a tap is recorded even
                // with no listener; the link comes from shared preferences under "jump_link", with
                // an empty string when absent.
                AdvertisementUtils.enterAdvertisement(context,(System.currentTimeMillis() - startAdvertisementTime)/1000);
                if (mInterruptListener != null){
                    String urls = ShareprefenceTool.getInstance().getStringShareprefence("jump_link", SydaVik.getInstance().getCtxContext(), "");

                    // The countdown is stopped before the callback so a pending tick cannot also
                    // fire timeOut after the listener has moved on.
                    stopTime();
                    mInterruptListener.enterAdvertisement(urls);

                }
            }
        });

        //跳过
        adcertisement_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTime();
                if(mInterruptListener != null){
                    mInterruptListener.interruptTime();
                }
                AdvertisementUtils.interruptAdvertisement(context,(System.currentTimeMillis() - startAdvertisementTime)/1000);
            }
        });
    }

    /**
     * Fallback artwork is centred on black; the skip button's visibility is left as it is.
     */
    public void initDefAdvertisementImage() {
        advertisement_icon.setScaleType(ImageView.ScaleType.CENTER);
        advertisement_icon.setImageResource(R.drawable.logo_haibei);
        advertisement_icon.setBackgroundColor(Color.BLACK);
    }

    public void showAdcertisementOldImage(){
    }

    /**
     * CENTER_CROP fills the view with the bitmap, and the skip button is revealed together with
     * the real image.
     */
    public void setAdcertisementImage(Bitmap bitmap) {
        advertisement_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        advertisement_icon.setImageBitmap(bitmap);
        adcertisement_pass.setVisibility(View.VISIBLE);
    }


    /**
     * Moves the skip button below the status bar: top margin is status bar height plus 12dp, right
     * margin 12dp; the cast requires the button to sit in a RelativeLayout.
     */
    private void initview() {
        //加载状态条高度
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager ssBTM = new SystemBarTintManager((Activity) context);
            int statusHeight = ssBTM.getConfig().getStatusBarHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adcertisement_pass.getLayoutParams();
            params.setMargins(0, statusHeight + GetSize.dip2px(context, 12), GetSize.dip2px(context, 12), 0);
            adcertisement_pass.setLayoutParams(params);
        }
    }

    public View getView() {
        return adviertisement_layout;
    }

    /**
     * With MAX_TIME 5 the label reads 5, the first tick after one second shows 4, and the tick at
     * five seconds reaches 0 and fires timeOut.
     */
    public void  rockonByTimw(){
        timeRunnable = new TimeRunnable();
        CurrentTime = MAX_TIME;
        breakoff =false;
        startAdvertisementTime =System.currentTimeMillis();
        handler.postDelayed(timeRunnable,1000);
    }
    class TimeRunnable implements Runnable{

        @Override
        public void run() {
            if(!breakoff){
                CurrentTime--;//播放时间-1
                if(CurrentTime > 0){
                    adcertisement_time.setText(CurrentTime+"");
                    handler.postDelayed(timeRunnable,1000);
                }else{
                    if (mInterruptListener != null){
                        mInterruptListener.timeOut();
                        AdvertisementUtils.interruptAdvertisement(context,(System.currentTimeMillis() - startAdvertisementTime)/1000);
                    }
                }
            }
        }
    }

    /**
     * Only sets the flag; the tick already posted still runs once and then returns without acting.
     */
    public void stopTime(){
        breakoff = true;
    }

    private InterruptListener mInterruptListener;
    public void setListener(InterruptListener listener){
        this.mInterruptListener =listener;
    }

    public interface  InterruptListener{

        /**
         * 点击跳过广告按钮
         */
        void interruptTime();
        void timeOut();
        void enterAdvertisement(String url);
    }



}
