/*
 * Each overload builds a new CommonDialog with MyDialogStyle, lets an outside touch cancel it,
 * caps the visible rows, inflates the shared list layout, then looks up the ListView, firstText
 * and titleView, wires the listeners and calls show last. The first two pass 1 to the constructor
 * and cap at 6 rows. The third passes 100, caps at 3, and may centre and resize its window. No
 * state is shared between calls, so every call returns a separate dialog.
 */
package com.zalvira.music.tools;

import app.dialog.CommonDialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.ui.adapters.DialogAdapter;

import java.util.List;

/**
 * Builds list dialogs from dialog_tribar_item_list; each method returns the dialog already shown.
 */
public class ListDialogUtils {

        /**
         * onClickLisener replaces the closing handler on firstText, so the caller's listener has
         * to close the dialog itself.
         */
        public static CommonDialog showDialog(Context context,String title, List<String> list, AdapterView.OnItemClickListener listener, View.OnClickListener onClickLisener){

            final CommonDialog mDialog = new CommonDialog(context, R.style.MyDialogStyle, 1);
            mDialog.setCanceledOnTouchOutside(true);


            // Caps the visible rows at 6; the centred overload caps them at 3.
            mDialog.setMaxItems(6);
            mDialog.inflateContent(R.layout.dialog_tribar_item_list);

            // The lookup runs after inflateContent in every overload, so the list view is searched
            // for only once the layout has been placed in the custom view.
            ListView lv = (ListView) mDialog.getCustomView().findViewById(R.id.listview);
            View firstText = mDialog.firstText;
            mDialog.titleView.setText(title);
            firstText.setOnClickListener(onClickLisener);


            lv.setAdapter(new DialogAdapter(context, list));
            // The caller's listener is set directly on the list, so it receives the adapter's own
            // item id, unlike the centred overload, which passes the position instead.
            lv.setOnItemClickListener(listener);
            mDialog.show();
            return mDialog;
        }

    public static CommonDialog showDialog(Context context,String title, List<String> list, AdapterView.OnItemClickListener listener){

        final CommonDialog mDialog = new CommonDialog(context, R.style.MyDialogStyle, 1);
        mDialog.setCanceledOnTouchOutside(true);


        mDialog.setMaxItems(6);
        mDialog.inflateContent(R.layout.dialog_tribar_item_list);

        ListView lv = (ListView) mDialog.getCustomView().findViewById(R.id.listview);
        View firstText = mDialog.firstText;
        mDialog.titleView.setText(title);
        firstText.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // cancel is used rather than dismiss, so any cancel listener on the dialog
                        // also runs when the header text is tapped.
                        mDialog.cancel();
                    }

                }
        );


        lv.setAdapter(new DialogAdapter(context, list));
        lv.setOnItemClickListener(listener);
        mDialog.show();
        return mDialog;
    }

    /**
     * clickListener must be non-null; it runs on every item click, before the optional dismiss.
     */
    public static CommonDialog showDialog(boolean isGravityCenter, Context context, String title, List<String> list, final AdapterView.OnItemClickListener clickListener, final boolean clicked_dismiss, boolean isScreenHide){

        final CommonDialog mDialog = new CommonDialog(context, R.style.MyDialogStyle, 100);
        mDialog.setCanceledOnTouchOutside(true);


        mDialog.setMaxItems(3);
        mDialog.inflateContent(R.layout.dialog_tribar_item_list);

        ListView lv = (ListView) mDialog.getCustomView().findViewById(R.id.listview);
        View firstText = mDialog.firstText;
        TextView mTitleView = mDialog.titleView;

        if (isGravityCenter)
        {
            // The window is changed only in the centred case; otherwise it keeps the layout given
            // by the style.
            Window mdialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams p = mdialogWindow.getAttributes();
            mdialogWindow.setGravity(Gravity.CENTER);
            // Two thirds of the display height, divided first in integers. Example: 1920 gives
            // 1280 and 1000 gives 666.
            p.height = mdialogWindow.getWindowManager().getDefaultDisplay()
                    .getHeight()/3*2;
            // The height and gravity take effect once the edited params are set back on the
            // window.
            mdialogWindow.setAttributes(p); //设置生效
        }
        mTitleView.setText(title);
        firstText.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        mDialog.cancel();
                    }

                }
        );


        // The four-argument adapter is used here; the other overloads use the two-argument one.
        lv.setAdapter(new DialogAdapter(context, list, false, isScreenHide));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is passed in place of the adapter's item id.
                clickListener.onItemClick(parent,view,position,position);
                if (clicked_dismiss){
                    // An item pick closes the dialog with dismiss, so a cancel listener does not
                    // run for it, unlike the header-text close.
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
        return mDialog;
    }
}
