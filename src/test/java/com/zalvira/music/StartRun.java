package com.zalvira.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.Activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * The README's start command (mvn -B test -Dtest=StartRun): Robolectric creates the Application from the
 * manifest and starts the launcher; this agrees to the consent dialog as a user would and follows each screen
 * that the app starts, writing it as target/start/NN-Name.png and the log as target/start/log.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartRun {
    private final File dir = new File("target/start");
    private int shots;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        ShadowLog.stream = new PrintStream(new FileOutputStream(new File(dir, "log.txt")), true);
        Host.prepare(new File(dir, "sdcard"));
        Activity activity = Robolectric.buildActivity(StartActivity.class, launcher()).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            shot(consent.getWindow().getDecorView(), "consent");
            consent.findViewById(R.id.simple_agree_btn).performClick();
        }
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            shot(activity.getWindow().getDecorView(), type.getSimpleName());
            if (type.getSimpleName().equals("GuideActivity")) {
                // the guide's last page: "right now" opens the main screen
                ViewPager pager = activity.findViewById(R.id.view_pager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                shadowOf(Looper.getMainLooper()).idle();
                shot(activity.getWindow().getDecorView(), "GuideActivity-last");
                for (int c = 0; c < pager.getChildCount(); c++) {
                    View rightNow = pager.getChildAt(c).findViewById(R.id.btn_right_now);
                    if (rightNow != null && rightNow.getVisibility() == View.VISIBLE) {
                        rightNow.performClick();
                        break;
                    }
                }
            }
        }
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private void shot(View root, String name) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 360;
        int height = root.getHeight() > 0 ? root.getHeight() : 640;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shots, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
