/*
 * Shows the about screen. The version text is filled from the package manager. Tapping the Weibo
 * or Twitter row opens a fixed profile URL with ACTION_VIEW. Every touch on the screen is also fed
 * to a LoginLauncher's gesture detector, which is built with an intent aimed at MainMusicActivity.
 */
package com.sydavik.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.sydavik.tools.AppUtils;
import com.sydavik.tools.LoginLauncher;

public class AboutActivity extends Activity {
    private LoginLauncher helper;
    private RelativeLayout weiboLayout;
    private RelativeLayout twitterLayout;
    private String weiboUrl = "http://weibo.com/u/1000000000";
    private String twitterUrl = "https://www.twitter.com/ExampleApp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.hideVirtualKeys(this);
        setContentView(R.layout.aboutactivity);
        TextView versionView = (TextView) findViewById(R.id.about_version);
        versionView.setText(getVersionName());
        weiboLayout = (RelativeLayout) findViewById(R.id.layout_weibo);
        WeiboClickListener listener = new WeiboClickListener();
        weiboLayout.setOnClickListener(listener);
        twitterLayout = (RelativeLayout) findViewById(R.id.layout_twitter);
        TwitterClickListener listener1 = new TwitterClickListener();
        twitterLayout.setOnClickListener(listener1);
        Intent intent = new Intent(this, MainMusicActivity.class);
        // helper has to exist before any touch arrives, because onTouchEvent dereferences it
        // without a null check.
        helper = new LoginLauncher(this, null, intent, true);

    }


    /**
     * Looks up this app's own package with no flags and returns that package's versionName string.
     */
    String getVersionName(){
        String ver =null;
        PackageManager packageManager = getPackageManager();
        PackageInfo info;
        try {
            info = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
            e.printStackTrace();
        }
        ver = info.versionName;
        return ver;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch goes to the helper's gesture detector before the default handling. The
        // detector's result does not affect the value returned.
        helper.getGestureDetector().onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Parses the string into a Uri and starts whatever activity handles ACTION_VIEW for it. There
     * is no check that such an activity exists.
     */
    public void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    /**
     * Inner class, so it can reach the enclosing activity's openUrl and its URL field.
     */
    class WeiboClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            openUrl(weiboUrl);
        }
    }

    class TwitterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            openUrl(twitterUrl);
        }
    }
}
