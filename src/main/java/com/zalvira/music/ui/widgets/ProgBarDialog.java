/*
 * Dialog whose constructors each pass their arguments to Dialog and then set the progbardialog
 * layout as its content.
 */
package com.zalvira.music.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zalvira.music.R;

public class ProgBarDialog extends Dialog{


    public ProgBarDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();

    }

    public ProgBarDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    public ProgBarDialog(Context context) {
        super(context);
        initView();
    }

    /**
     * Every constructor calls this right after super, so the layout is always set.
     */
    private void initView(){

        setContentView(R.layout.progbardialog);
    }
}
