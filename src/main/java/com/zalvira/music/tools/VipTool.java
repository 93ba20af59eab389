package com.zalvira.music.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.zalvira.music.sdk.util.DspUtil;

/** The membership pages: their terms open in the browser, in the app's language. */
public class VipTool {

    /** The language code that the manual site takes in its l parameter. */
    public static String getLang(Context context) {
        return DspUtil.getAPPLanguage(context);
    }

    /** A tap on the text opens the terms at url. */
    public static void initTermsOfService(TextView textView, final String url) {
        if (textView == null) {
            return;
        }
        textView.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            v.getContext().startActivity(intent);
        });
    }
}
