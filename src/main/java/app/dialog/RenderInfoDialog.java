/*
 * Shows a dialog describing the current audio output: the render device, the output sample rate,
 * the bit depth and the stream format. The device type and name come from the SDK's current
 * render, while the numeric values come from the render manager's current render; zero labels are
 * shown when no AudioInfo is passed. When the SDK's focus check near the end returns true, sample
 * rate and bits read from the native layer replace those values. Each call builds and shows a new
 * dialog, and the TextView fields keep references only to the last one built.
 */
package app.dialog;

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

public class RenderInfoDialog {
    /**
     * Value strings placed after each field's label. Each starts with ": " so it reads as the
     * value following the label text.
     */
    private final static String LABEL_DSD_NATIVE = ": DSD(NATIVE)";
    private final static String LABEL_DSD_RAW = ": DSD(RAW)";
    private final static String LABEL_DSD_DOP = ": DSD(DoP)";
    private final static String LABEL_PCM = ": PCM";
    private final static String LABEL_ZERO = ": 0";
    private final static String SUFFIX_BIT = " bit";
    private final static String SUFFIX_BITS = " bits";
    private final static String LABEL_ZERO_BITS = ": 0 bits";
    private final static String SUFFIX_KHZ = " kHz";
    private final static String LABEL_ZERO_KHZ = ": 0 kHz";
    private final static String LABEL_ANDROID = ": Android";
    private final static String LABEL_USB_DAC = ": USB DAC";
    private final static String LABEL_MAGIC_DEVICE = ": Acme Magic Device";
    private final static String LABEL_HIFI = " HiFi";

    private TextView sampleRateView;
    private TextView bitsView;
    private TextView formatView;

    private Object lock = new Object();

    /**
     * Codes compared with currentOutputFormat(); any other code leaves the format text as the
     * layout set it.
     */
    private final static int FORMAT_UNKNOWN = 0;
    private final static int FORMAT_PCM = 1;
    private final static int FORMAT_DSD_DOP = 2;
    private final static int FORMAT_DSD_RAW = 3;
    private final static int FORMAT_DSD_NATIVE = 4;

    private RoonHiByAudioOutPutCallBack roonCallback;

    /**
     * audioInfo is only checked for null; the shown values come from the renders, and
     * currentRender is dereferenced only when audioInfo is non-null.
     */
    public void showAudioInfo(Context context, AudioInfo audioInfo) {
        CommonDialog dialog = new CommonDialog(context, R.style.CustomDialog, 93);
        dialog.setCanceledOnTouchOutside(true);
        // Picks the landscape layout when the small-landscape check passes; both layouts must
        // contain the view ids looked up below.
        if (Util.checkIsUserLandScreenSmallLayout(context)) {
            dialog.inflateContent(R.layout.dialog_view_render_info_landscape);
        } else {
            dialog.inflateContent(R.layout.dialog_view_render_info);
        }
        dialog.firstText.setVisibility(View.GONE);
        dialog.titleView.setText(context.getString(R.string.audio_information));


        View view = dialog.getCustomView();
        IMediaRender currentRender = RenderManager.getInstance().currentRender();

        TextView renderView = (TextView) view.findViewById(R.id.textView_load_label);
        MediaPlayer.MediaRender mediaRender = SydaVik.getInstance().getCurrentRender();
        // With no SDK render, the device label keeps its layout text.
        if(mediaRender != null){
            // device type codes reported by the current render
            switch (mediaRender.devices()) {
                case 223:
                    renderView.setText(": " + mediaRender.displayName());
                    break;
                case 225:
                    renderView.setText(LABEL_MAGIC_DEVICE);
                    break;
                // For this code and for 230, a null or empty display name falls back to a fixed
                // label.
                case 227: {
                    String displayName = mediaRender.displayName();
                    if (displayName != null && !displayName.equals("")) {
                        renderView.setText(": " + displayName);
                    } else {
                        renderView.setText(LABEL_USB_DAC);
                    }
                    break;
                }
                // Shows the device's own brand and model; the HiFi suffix is added unless the
                // product check passes.
                case 228:
                    if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN()) {
                        renderView.setText(": " + Build.BRAND + " " + Build.MODEL);
                    } else {
                        renderView.setText(": " + Build.BRAND + " " + Build.MODEL + LABEL_HIFI);
                    }
                    break;
                case 230: {
                    String displayName = mediaRender.displayName();
                    if (displayName != null && !displayName.equals("")) {
                        renderView.setText(": " + displayName);
                    } else {
                        renderView.setText(": Smart Render");
                    }
                    break;
                }
                case 231:
                    renderView.setText(": " + context.getString(R.string.bt_device));
                    break;
                case 232:
                    renderView.setText(": " + context.getString(R.string.local_play));
                    break;
                // Unlisted codes leave the label unchanged.
                default:
                    break;
            }
        }
        sampleRateView = (TextView) view.findViewById(R.id.textView_sample_rate);
        if (audioInfo == null) {
            sampleRateView.setText(LABEL_ZERO_KHZ);
        } else {
            // Float division turns the rate into kHz; for example, 44100 becomes ": 44.1 kHz" and
            // 96000 becomes ": 96.0 kHz".
            sampleRateView.setText(": " + currentRender.currentOutputSampleRate() / 1000.0f + " kHz");
        }
        bitsView = (TextView) view.findViewById(R.id.textView_bits);
        if (audioInfo == null) {
            bitsView.setText(LABEL_ZERO_BITS);
        } else {
            int bits = currentRender.currentOutputBits();
            // The singular "bit" is used only for exactly 1; for example, 24 gives ": 24 bits".
            bitsView.setText(": " + bits + (bits == 1 ? SUFFIX_BIT : SUFFIX_BITS));
        }
        formatView = (TextView) view.findViewById(R.id.textView_format);
        if (audioInfo == null) {
            formatView.setText(LABEL_ZERO);
        } else {
            switch (currentRender.currentOutputFormat()) {
                case FORMAT_DSD_NATIVE:
                    formatView.setText(LABEL_DSD_NATIVE);
                    break;
                case FORMAT_DSD_DOP:
                    formatView.setText(LABEL_DSD_DOP);
                    break;
                case FORMAT_DSD_RAW:
                    formatView.setText(LABEL_DSD_RAW);
                    break;
                case FORMAT_PCM:
                    formatView.setText(LABEL_PCM);
                    break;
                case FORMAT_UNKNOWN:
                    formatView.setText(": " + context.getString(R.string.unknown));
                    break;
                default:
                    break;
            }
        }

        // Roon output overrides the values above
        if (SydaVik.getInstance().isRoonFocusAudio()){
            int bit_rate = SmartAv.getInstance().native_getRoonSampleBit();
            int sampleRate = SmartAv.getInstance().native_getRoonSampleRate();
            // Integer division drops the fraction here, so 44100 shows as "44 kHz", unlike the
            // float display above.
            sampleRateView.setText(": " + sampleRate / 1000 + " kHz");
            bitsView.setText(": " + bit_rate + (bit_rate == 1 ? SUFFIX_BIT : SUFFIX_BITS));
            // Rates of 2822400 and above are labelled native DSD, and anything lower is labelled
            // PCM; for example, 2822400 shows DSD(NATIVE) and 384000 shows PCM.
            if (sampleRate >= 2822400){
                formatView.setText(LABEL_DSD_NATIVE);
            }else {
                formatView.setText(LABEL_PCM);
            }
        }

        dialog.show();
    }
}
