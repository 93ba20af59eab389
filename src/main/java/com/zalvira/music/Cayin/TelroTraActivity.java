/*
 * Presents two options, client and server, each of which opens CayinLocaSongInfoActivity with its
 * own show_type and the play view turned off. The children of each option row are kept disabled at
 * rest. Pressing a row enables them and releasing disables them again, so they draw their enabled
 * state only while touched. onResume reapplies skin tints and disables them again, and the back
 * icon and back key both finish through close.
 */
package com.zalvira.music.Cayin;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.skinloader.SkinManager;

import java.util.ArrayList;

public class TelroTraActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    public static final String TAG = "TelroTraActivity";
    /**
     * Holds the two option rows, filled once in initUI and walked by refreshEnabledState and the
     * touch handling.
     */
    public ArrayList<RelativeLayout> optionLayouts = new ArrayList<>();

    private void initUI(){
        TextView titleTextView = (TextView) findViewById(R.id.base_text_title);
        titleTextView.setText(R.string.hiby_link);

        findViewById(R.id.base_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TelroTraActivity.this.close();
            }
        });

        RelativeLayout telroTraClientLayout        = (RelativeLayout)findViewById(R.id.hiby_link_client);
        RelativeLayout telroTraServerLayout        = (RelativeLayout)findViewById(R.id.hiby_link_server);

        optionLayouts.add(telroTraClientLayout);
        optionLayouts.add(telroTraServerLayout);

        // Children start disabled so they draw their disabled look until a row is pressed.
        for(RelativeLayout layout:optionLayouts){
            for( int i=0;i<layout.getChildCount();i++){
                View view = layout.getChildAt(i);
                view.setEnabled(false);
            }
        }


        for(RelativeLayout layout : optionLayouts){
            layout.setOnTouchListener(this);
        }

        for(RelativeLayout layout : optionLayouts){
            layout.setOnClickListener(this);
        }
    }

    public static void closeActivity(TelroTraActivity activity) {
        activity.close();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both options open the same activity; only the show_type extra differs.
        if (id == R.id.hiby_link_client) {
            Intent intent = new Intent(this, CayinLocaSongInfoActivity.class);
            intent.putExtra("show_type", "telrotra_client");
            intent.putExtra("is_show_playview", false);
            startActivity(intent);
        } else if (id == R.id.hiby_link_server) {
            Intent intent = new Intent(this, CayinLocaSongInfoActivity.class);
            intent.putExtra("show_type", "telrotra_server");
            intent.putExtra("is_show_playview", false);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hiby_link);
        initUI();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so rows come back in their resting disabled state with current
        // skin tints.
        refreshEnabledState();
    }

    public final void close(){
        finish();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Down enables every child and up disables them; other actions leave the children as they
        // are.
        if(MotionEvent.ACTION_DOWN == action){
            ViewGroup group = (RelativeLayout) view;
            for( int i=0;i <group.getChildCount();i++){
                View view2 = group.getChildAt(i);
                if(!view2.isEnabled()){
                    view2.setEnabled(true);
                }
            }
        }else if(MotionEvent.ACTION_UP == action){
            ViewGroup group = (RelativeLayout) view;
            for( int i=0;i <group.getChildCount();i++){
                View view2 = group.getChildAt(i);
                if(view2.isEnabled()){
                    view2.setEnabled(false);
                }
            }
        }

        // Returning false leaves the event unconsumed, so the row's click listener still fires and
        // onClick runs.
        return false;
    }

    public final void refreshEnabledState(){
        for(RelativeLayout layout:optionLayouts){
            for( int i = 0; i< layout.getChildCount(); i++){
                View view = layout.getChildAt(i);
                // Tints are applied before disabling, so the disabled look uses the current skin.
                SkinManager.getInstance().applyTintStates(view);
                view.setEnabled(false);
            }
        }
        updateStatusBar(false);
    }
}
