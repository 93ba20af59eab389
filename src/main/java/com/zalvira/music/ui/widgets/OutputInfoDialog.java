/*
 * Fills an output-info dialog with the active device name, sample rate, bit depth and format, then
 * shows it. showSongInfo picks a layout by screen size and sets the device label from the device
 * code of SydaVik's current render. It reads the rate, bits and format from the local render only
 * when a track is given. When SydaVik's focus check passes, values read from SmartAv overwrite
 * those three fields, so that block must run after the others and before show.
 */
package com.zalvira.music.ui.widgets;

import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.roon.util.RoonHiByAudioOutPutCallBack;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.mediarender.IMediaRender;
import com.zalvira.music.sydavik.mediarender.local.RenderManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.tools.Util;

/**
 * Builds and shows a dialog with the current output device, sample rate, bit depth and format.
 */
public class OutputInfoDialog {
    /**
     * These values must match what IMediaRender.currentOutputFormat returns. Any other value
     * leaves the format text unchanged.
     */
    private static final int UNKNOWN = 0;
    private static final int PCM = 1;
    private static final int DSDDOP = 2;
    private static final int DSDRAW = 3;
    private static final int DSDNATIVE = 4;


    /**
     * Each label carries its leading ": " separator, because it is set as the whole text of its
     * view.
     */
    private static final String PCM_STR = ": PCM";
    private static final String DSD_DOP = ": DSD(DoP)";
    private static final String DSD_RAW = ": DSD(RAW)";
    private static final String DSD_NATIVE = ": DSD(NATIVE)";

    private static final String KHz = " KHz";
    private static final String BIT = " bit";
    private static final String BITS = " bits";
    /**
     * The format text used when no track is given.
     */
    private static final String O = ": 0";
    private static final String KHz_0 = ": 0 KHz";
    private static final String BITS_0 = ": 0 bits";

    private static final String USBDAC_STR=": USB DAC";
    private static final String ANDROID=": Android";
    private static final String HIFI = " HiFi";

    private static final String HIBY_MAGIC_DEVICE=": Hiby Magic Device";

    /**
     * These views are looked up again from each new dialog, so they always refer to the most
     * recently built one.
     */
    private TextView mSampleRate_tv;
    private TextView mBit_tv;
    private TextView mForma_tv;
    private RoonHiByAudioOutPutCallBack mRoonHiByAudioOutPutCallBack;

    /**
     * Builds a new dialog on every call. Only audioInfo's null check is used; none of its fields
     * are read.
     */
    public void showSongInfo(Context context, AudioInfo audioInfo) {


        final CommanDialog commanDialog = new CommanDialog(context,R.style.MyDialogStyle,93);
        commanDialog.setCanceledOnTouchOutside(true);
        // Both layouts must provide the device_content, sampleRatess_content, bitRate_content and
        // format_content ids used below, or findViewById returns null and the next setText call
        // throws.
        if (Util.checkIsUserLandScreenSmallLayout(context)) {
            commanDialog.addView(R.layout.dialog_audioinfo3_small);
        } else {
            commanDialog.addView(R.layout.dialog_audioinfo3);
        }
        // With the OK button hidden, tapping outside, as allowed above, is the only close path set
        // here.
        commanDialog.ok.setVisibility(View.GONE);
        commanDialog.titleTextView.setText(context.getString(R.string.output_info));
        View contentVIew = commanDialog.getContentView();

        // The rate, bits and format come from this local render, while the device label comes from
        // SydaVik's render just below.
        IMediaRender mediaRender = RenderManager.getInstance().currentRender();

        TextView deviceNameView = (TextView)contentVIew.findViewById(R.id.device_content);
        MediaPlayer.MediaRender render = SydaVik.getInstance().getCurrentRender();
        // With no current render, the device label keeps the layout's own text.
        if(render != null){
            // Codes not listed here leave the device name as the layout sets it.
            switch (render.devices()){
                case 223:
                    deviceNameView.setText(": " + render.displayName());
                    break;

                case 225:
                    deviceNameView.setText(HIBY_MAGIC_DEVICE);
                    break;

                case 227:
                    String name2 = render.displayName();
                    // An empty or null display name falls back to a fixed label.
                    if(name2 != null && !name2.equals("")){
                        deviceNameView.setText(": " + name2);
                    }else {
                        deviceNameView.setText(USBDAC_STR);
                    }
                    break;

                case 228:
                    // The two labels differ only by the HIFI suffix: a product that fails the
                    // check shows ": BRAND MODEL HiFi", where BRAND and MODEL are the build
                    // values.
                    if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductN6MK2()) {
                        deviceNameView.setText(": "+Build.BRAND+" "+Build.MODEL);

                    }else {
                        deviceNameView.setText(": "+Build.BRAND+" "+Build.MODEL + HIFI);

                    }
                    break;

                case 230:
                    // The same fallback rule as the code above, but with a different fixed label.
                    String name = render.displayName();
                    if(name != null && !name.equals("")){
                        deviceNameView.setText(": " + name);
                    }else {
                        deviceNameView.setText(": Smart Render");
                    }
                    break;

                case 231:
                    // Both of these cases use a localized string resource instead of a constant.
                    deviceNameView.setText(": "+context.getString(R.string.lhdc_setting));
                    break;

                case 232:
                    deviceNameView.setText(": "+context.getString(R.string.hiby_uat_title));
                    break;

                default:
                    break;

            }
        }

        mSampleRate_tv = (TextView)contentVIew.findViewById(R.id.sampleRatess_content);

        // With no track, every field shows zero and the render is not queried.
        if (audioInfo == null) {
            mSampleRate_tv.setText(KHz_0);
        } else {
            // Float division keeps the fraction: 44100 Hz becomes ": 44.1 KHz".
            float data = mediaRender.currentOutputSampleRate() / 1000.0f;
            mSampleRate_tv.setText(": "+data+KHz);
        }

        mBit_tv = (TextView)contentVIew.findViewById(R.id.bitRate_content);
        if (audioInfo == null) {
            mBit_tv.setText(BITS_0);
        } else {
            	int data = mediaRender.currentOutputBits();
            	// The singular "bit" is used only when the depth is exactly 1.
            	mBit_tv.setText(": "+data+(data == 1?BIT:BITS));
        }

        mForma_tv = (TextView)contentVIew.findViewById(R.id.format_content);
        if (audioInfo == null) {
            mForma_tv.setText(O);

        } else {
            // Values 0 to 4 map to the constants above; anything else leaves the layout's text.
            switch (mediaRender.currentOutputFormat()) {
                // Only UNKNOWN uses a localized string; the other known formats use the constants.
                case UNKNOWN:
                    mForma_tv.setText(": " + context.getString(R.string.unknow));
                    break;
                case PCM: {
                    mForma_tv.setText(PCM_STR);
                }
                break;

                case DSDDOP: {
                    mForma_tv.setText(DSD_DOP);
                }
                break;

                case DSDRAW: {
                    mForma_tv.setText(DSD_RAW);

                }
                break;

                case DSDNATIVE: {
                    mForma_tv.setText(DSD_NATIVE);
                }
                break;

                default:
                    break;

            }
        }

        // Roon playback reports its own sample rate and bit depth
        if (SydaVik.getInstance().isRoonFocusAudio()) {
            // Each value is read once, so the rate shown and the format choice below come from the
            // same reading.
            int bit = SmartAv.getInstance().native_getRoonSampleBit();
            int rate = SmartAv.getInstance().native_getRoonSampleRate();

            // Integer division drops the fraction here: 44100 shows as ": 44 KHz".
            mSampleRate_tv.setText(": " + rate / 1000 + KHz);
            // The bit text follows the same singular rule as the local path.
            mBit_tv.setText(": " + bit + (bit == 1 ? BIT : BITS));
            // Rates at or above 2822400 are labelled native DSD; anything lower is labelled PCM.
            if (rate >= 2822400) {
                mForma_tv.setText(DSD_NATIVE);
            } else {
                mForma_tv.setText(PCM_STR);
            }
        }
        // The dialog is shown only after every field is set, including any override from the block
        // above.
        commanDialog.show();

    }
}
