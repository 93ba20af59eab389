/*
 * Handles a tapped list row: the path label shows the explorer's current directory plus the entry
 * name. For a directory, it also moves the explorer into it and refills the shared files list and
 * the adapter.
 */
package com.zalvira.music.Activity;

import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.tools.SortCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ItemClickListener implements AdapterView.OnItemClickListener {
    private final FileDirectoryActivity activity;

    public ItemClickListener(FileDirectoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Row position i indexes activity.files, so that list must match the rows the adapter
        // shows.
        File file = (File) activity.getFiles().get(i);

        if (activity.getExplorer() != null) {
            activity.pathText.setText(activity.getExplorer().getCurrentDirName() + "/" + file.getName());
        }

        if (file.isDirectory()) {
            activity.getExplorer().gotoDir(file);
            // The adapter's data and the activity's files list are replaced. The up icon keeps
            // its earlier value.
            activity.getExplorer().getAllData(new SortCallback() {
                @Override
                public void UpdateDate(List<File> files) {
                    // Copied first because the explorer may hand back the same list object as
                    // activity.files; clearing before addAll would then empty the source as well.
                    List<File> copy = new ArrayList<>(files);
                    activity.getFiles().clear();
                    activity.getFiles().addAll(copy);
                    activity.getAdapter().setdata(files);

                }
            });
        }
    }
}
