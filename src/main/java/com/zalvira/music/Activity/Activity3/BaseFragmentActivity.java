/*
 * Generic host that shows one caller-chosen BaseLoadingFragment under a title bar. The static
 * starters pack the title, fragment class and an optional argument bundle into the Intent.
 * onCreate inflates the layout, and initFragment reads those extras back, builds the fragment by
 * reflection and puts it into fragment_container.
 */
package com.zalvira.music.Activity.Activity3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

public class BaseFragmentActivity extends BaseActivity {
    public static void startFragmentActivity(Context context, String title, Class<? extends BaseLoadingFragment> fragmentClass) {
        // Starts the host with a null argument bundle.
        startFragmentActivityWithArgs(context, title, fragmentClass, null);
    }

    public static void startFragmentActivityWithArgs(Context context, String title, Class<? extends BaseLoadingFragment> fragmentClass, Bundle args) {
        Intent intent=new Intent(context, BaseFragmentActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("fragmentClass",fragmentClass);
        intent.putExtra("bundle",args);
        context.startActivity(intent);
    }

    private void initFragment()
    {
        TextView titleView=findViewById(R.id.textView_title);
        findViewById(R.id.back_button).setOnClickListener(v -> onBackClick(v));
        Intent intent=getIntent();
        if(intent!=null)
        {
            titleView.setText(intent.getStringExtra("title"));
            Bundle bundle=intent.getBundleExtra("bundle");
            // The class travels as a Serializable extra, so the cast is unchecked; the wrong type
            // would only fail when it is used.
            Class<? extends BaseLoadingFragment> fragmentClass= (Class<? extends BaseLoadingFragment>) intent.getSerializableExtra("fragmentClass");
            BaseLoadingFragment fragment = null;
            if(fragmentClass!=null)
            {
                FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
                try {
                    // newInstance needs an accessible no-argument constructor; if it fails, the
                    // error is printed, the fragment stays null and the container is left empty.
                    fragment=fragmentClass.newInstance();
                    fragment.setArguments(bundle);
                } catch (IllegalAccessException | InstantiationException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                if(fragment!=null)
                {
                    transaction.replace(R.id.fragment_container,fragment);
                    // commitAllowingStateLoss lets the commit go through even after the state has
                    // been saved, at the cost of losing the change if the state is restored.
                    transaction.commitAllowingStateLoss();
                }
            }
        }
    }

    private void onBackClick(View v)
    {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_live);
        initFragment();
        setStatusBarHeight(findViewById(R.id.custom_status_bar_hight));
    }
    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
