/*
 * Handles the file browser's back control: it asks the activity's explorer to go up and reloads
 * the list on success. It always rewrites the path label from the explorer's current directory.
 */
package com.zalvira.music.Activity;

import android.view.View;

import com.zalvira.music.tools.SortCallback;

import java.io.File;
import java.util.List;
import com.zalvira.music.R;

public class BackClickListener implements View.OnClickListener {
    private final FileDirectoryActivity activity;

    public BackClickListener(FileDirectoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getExplorer().getCurrentDirName();
        // back() reports whether the explorer moved. Only then are the entries reloaded, and they
        // go into the adapter alone, so activity.files is left as it was.
        if (activity.getExplorer().back(activity)) {
            activity.getExplorer().getAllData(new SortCallback() {
                @Override
                public void UpdateDate(List<File> files) {
                    activity.getAdapter().setdata(files);

                }
            });
            if (activity.getHistory().size() > 1) {
                // This runs only with two or more history entries. The up icon is blanked once the
                // current directory name equals the parent of history.get(1).
                if (activity.getExplorer().getCurrentDirName().toString().trim().equals(activity.getHistory().get(1).getParent())) {
                    activity.upIcon.setImageResource(R.color.transparent);
                }

            }

        }
        activity.pathText.setText(activity.getExplorer().getCurrentDirName());
    }
}
