/*
 * Builds a splash advertisement view that shows either a cached advertisement image or a default
 * logo screen, with a skip button and a hidden five-second countdown. showAdcertisementOldImage
 * picks the image when a cached file exists and the network check passes, and otherwise falls back
 * to the default screen. The isenableClock flag, set only when an image is shown, decides whether
 * image taps open the advertisement. rockonByTimw drives the Handler tick until timeOut. stopTime
 * ends the countdown and always notifies the listener through interruptTime, so the skip button,
 * image taps and the fallback path all report through that callback.
 */
package com.zalvira.music.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.SystemBarTintManager;

import java.io.File;

public class AdvertisementView2 {
    private Context context;
    private LinearLayout adcertisement_pass;
    private ImageView advertisement_icon;
    private LinearLayout def_advertisement_logo;
    private TextView def_advertisement_text;
    private ImageView advertisement_logo;
    private int MAX_TIME = 5;
    private int CurrentTime = 0;
    private Handler handler = new Handler();
    private TimeRunnable timeRunnable;
    private boolean breakoff = false;
    /**
     * True only while a real advertisement image is shown; it gates the image click handler.
     */
    private boolean isenableClock = false;
    private View adviertisement_layout;
    private long startAdvertisementTime;


    public AdvertisementView2(Context context) {
        this.adviertisement_layout = View.inflate(context, R.layout.adviertisement_layout2,
                null);
        this.context = context;
        init(adviertisement_layout);
    }

    private void init(View view) {
        advertisement_icon = (ImageView) view.findViewById(R.id.advertisement_icon);
        advertisement_logo = (ImageView) view.findViewById(R.id.advertisement_logo);
        def_advertisement_logo = (LinearLayout) view.findViewById(R.id.def_advertisement_logo);
        def_advertisement_text = (TextView) view.findViewById(R.id.def_advertisement_text);
        adcertisement_pass = (LinearLayout) view.findViewById(R.id.adcertisement_pass);

        initview();
        //广告区域
        advertisement_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the default logo screen are ignored, so no advertisement entry is
                // reported for it.
                if(!isenableClock){
                    return;
                }
                AdvertisementUtils.enterAdvertisement(context,(System.currentTimeMillis() - startAdvertisementTime)/1000);
                if (mInterruptListener != null){
                    String urls = ShareprefenceTool.getInstance().getStringShareprefence("jump_link", SydaVik.getInstance().getCtxContext(), "");

                    // stopTime calls interruptTime on the listener before enterAdvertisement is
                    // delivered, so the listener receives both callbacks in that order.
                    stopTime();
                    mInterruptListener.enterAdvertisement(urls);

                }
            }
        });

        //跳过
        adcertisement_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stopTime notifies the listener on the UI thread; only the elapsed-time report
                // runs on a new background thread.
                stopTime();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AdvertisementUtils.interruptAdvertisement(context,(System.currentTimeMillis() - startAdvertisementTime)/1000);
                    }
                }).start();

            }
        });
    }

    /**
     * Switches to the default screen: image taps are disabled, the default logo block is shown,
     * and the root background is replaced.
     */
    public void initDefAdvertisementImage() {
        isenableClock = false;
        advertisement_logo.setVisibility(View.GONE);
        def_advertisement_logo.setVisibility(View.VISIBLE);
        if (!Util.checkAppIsProductN6MK2()) {
            def_advertisement_text.setVisibility(View.VISIBLE);
            String temp = context.getResources().getString(R.string.copyright_text);
            String content = String.format(temp, "2021");
            def_advertisement_text.setText(content);
        }
        adcertisement_pass.setVisibility(View.VISIBLE);
        adviertisement_layout.setBackgroundResource(R.drawable.bg_default);
    }

    /**
     * Both a cached file and a passing network check are needed; otherwise the countdown is
     * stopped and the default screen shown, and through stopTime the listener gets interruptTime.
     */
    public void showAdcertisementOldImage(){
        File adcertisementfile = AdvertisementUtils.getFile(context);
        if(adcertisementfile != null &&  NetStatus.isNetwork_Normal2(context)){
            // The flag is set before decoding, so it stays true even when decoding fails.
            isenableClock = true;
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(adcertisementfile.getAbsolutePath());
                setAdcertisementImage(bitmap);
            } catch (OutOfMemoryError error) {
                System.gc();
                System.runFinalization();
            }
        }else{
            stopTime();
            initDefAdvertisementImage();
        }
    }

    public void setAdcertisementImage(Bitmap bitmap) {
        isenableClock = true;
        def_advertisement_logo.setVisibility(View.GONE);
        def_advertisement_text.setVisibility(View.GONE);
        advertisement_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        advertisement_icon.setImageBitmap(bitmap);
        adcertisement_pass.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the logo's layout space while it is hidden.
        advertisement_logo.setVisibility(View.INVISIBLE);
    }


    /**
     * Moves the skip button below the status bar: top margin is status bar height plus 12dp, right
     * margin 12dp; requires an Activity context and RelativeLayout params.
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
     * With MAX_TIME 5, ticks fall at 1 to 5 seconds and the fifth reaches 0 and fires timeOut;
     * this view has no visible count label.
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
     * Zeroing the count and setting the flag makes any pending tick return without acting.
     */
    public void stopTime(){
        breakoff = true;
        CurrentTime = 0;
        if (mInterruptListener !=null){
            mInterruptListener.interruptTime();
        }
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
