/*
 * Shows a CommonDialog whose title and gray, multi-line message come from string resources. The
 * message is a TextView built in code and added to the dialog body. The dialog closes on a tap
 * outside it or on its firstText view.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;

public class InfoDialogHelper {

    /**
     * v is unused; the signature just fits the click-listener lambda below.
     */
    public static void dismissDialog(CommonDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void showMessageDialog(Context context) {

        CommonDialog dialog = new CommonDialog(context, R.style.shareDialog, 93);
        dialog.setCanceledOnTouchOutside(true);
        dialog.titleView.setText(NameString.getResoucesString(context, R.string.khaos_check_res));

        // 增加自定义的文字部分
        TextView message = new TextView(context);
        message.setText(NameString.getResoucesString(context, R.string.khaos_res_update_is_latest));
        // 10dp is converted to pixels and applied as padding on all four sides.
        int text_margin = GetSize.dip2px(context, 10);
        message.setPadding(text_margin, text_margin, text_margin, text_margin);
        message.setSingleLine(false);
        // setTextSize with a float uses scaled pixels, so this is 15sp.
        message.setTextSize((float) 15);
        message.setTextColor(Color.GRAY);
        dialog.addView(message);

        dialog.firstText.setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.show();
    }

}
