/*
 * Each call builds a new CommonDialog and wires its single button to cancel it. It then fills four
 * value lines from the SydaVik singleton in order: output device from the current render, sample
 * rate, bit depth and stream format. audioItem is only checked for null; when it is null, the last
 * three lines show zero placeholders instead of reading the player. The dialog is shown only after
 * every line is set, and it can also be dismissed by touching outside it.
 */
package com.zalvira.music.tools;

import app.dialog.CommonDialog;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;

/**
 * Builds and shows a dialog with the current output device, sample rate, bit depth and stream
 * format, all read from SydaVik.
 */
public class OutPutAudioInfoDialogTool {
    /**
     * These codes are compared with SydaVik.getOutputFormat(). Any other value leaves the
     * format line with its layout text.
     */
    private final int PCM = 1;
    private final int DSDDOP = 2;
    private final int DSDRAW = 3;
    private final int DSDNATIVE = 4;
    /**
     * Full values begin with ": "; the unit suffixes begin with a space because they are appended
     * after a number.
     */
    private final String USBDAC_STR = ": USB DAC";
    private final String HIFI = " HiFi";
    private final String HIBY_MAGIC_DEVICE = ": Hiby Magic Device";
    private final String ANDROID = ": Android";
    private final String KHz_0 = ": 0 kHz";
    private final String KHz = " kHz";
    private final String BITS_0 = ": 0 bits";
    private final String BIT = " bit";
    private final String BITS = " bits";
    private final String O = ": 0";
    private final String PCM_STR = ": PCM";
    private final String DSD_DOP = ": DSD(DoP)";
    private final String DSD_RAW = ": DSD(RAW)";
    private final String DSD_NATIVE = ": DSD(NATIVE)";

    public void showSongInfo(Context context, AudioItem audioItem) {
        final CommonDialog dialog = new CommonDialog(context, R.style.dialog_style, 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.adialog_normal);
        TextView textfirst = dialog.firstText;

        textfirst.setText(context.getString(R.string.ok_ok));
        dialog.titleView.setText(context.getString(R.string.activity_dialog_player_info));
        textfirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        View contentView = dialog.getCustomView();
        SydaVik player = SydaVik.getInstance();
        TextView textViewOutput = contentView.findViewById(R.id.tv_output_value);
        MediaPlayer.MediaRender render = SydaVik.getInstance().getCurrentRender();
        // With no current render, or with a device code not listed below, the output line keeps
        // the text from the layout.
        if (null != render) {
            // device type codes of the current render
            switch (render.devices()) {
                case 223:

                    textViewOutput.setText(": " + render.displayName());
                    break;
                case 228:

                    // The name is built from the device's own brand and model, in the form ":
                    // BRAND MODEL HiFi".
                    textViewOutput.setText(": " + android.os.Build.BRAND + " " + android.os.Build.MODEL + " " + "HiFi");
                    break;
                // For this code and 227, a null or empty display name falls back to a fixed label;
                // code 223 uses the display name as it is.
                case 230:

                    String render_m8 = render.displayName();
                    if ((render_m8 != null) && !render_m8.equals(""))
                        textViewOutput.setText(": " + render_m8);
                    else
                        textViewOutput.setText(": " + "Smart Render");
                    break;
                case 227://USB DAC
                    String render_usb = render.displayName();
                    if ((render_usb != null) && !render_usb.equals(""))
                        textViewOutput.setText(": " + render_usb);
                    else
                        textViewOutput.setText(USBDAC_STR);
                    break;
                case 225:
                    textViewOutput.setText(HIBY_MAGIC_DEVICE);
                    break;

            }
        }
        TextView textViewSampleRate = contentView.findViewById(R.id.tv_sample_rate_value);
        if (null == audioItem) {
            textViewSampleRate.setText(KHz_0);
        } else {
            textViewSampleRate.setText(": " + (player.getOutputSampleRate() / 1000) + KHz);
        }
        TextView textViewBitDepth = contentView.findViewById(R.id.tv_bit_depth_value);
        if (null == audioItem) {
            textViewBitDepth.setText(BITS_0);
        } else {
            int bit = player.getOutputBits();
            // The singular suffix is used only for exactly 1, so 24 prints as ": 24 bits".
            textViewBitDepth.setText(": " + String.valueOf(bit) + (bit == 1 ? BIT : BITS));
        }
        TextView textViewTypeFile = contentView.findViewById(R.id.tv_type_file_value);
        if (null == audioItem) {
            // With no item, the format line reads ": 0", in step with the zero placeholders of the
            // two lines above.
            textViewTypeFile.setText(O);
        } else {
            int channel = player.getOutputFormat();
            switch (channel) {
                case PCM:
                    textViewTypeFile.setText(PCM_STR);
                    break;
                case DSDDOP:
                    textViewTypeFile.setText(DSD_DOP);
                    break;
                case DSDRAW:
                    textViewTypeFile.setText(DSD_RAW);
                    break;
                case DSDNATIVE:
                    textViewTypeFile.setText(DSD_NATIVE);
                    break;
            }
        }
        // Shown last, so the dialog appears with every line already filled.
        dialog.show();
    }
}
