/*
 * Takes a directory listing and makes it both the activity's files and the adapter's data, then
 * reattaches the adapter and updates the path label. It shows the up icon unless the current
 * directory is the parent of the file given at construction.
 */
package com.zalvira.music.Activity;

import com.zalvira.music.R;
import com.zalvira.music.tools.SortCallback;

import java.io.File;
import java.util.List;

public class DirectoryUpdateCallback implements SortCallback {

    private final File file;
    private final FileDirectoryActivity activity;

    public DirectoryUpdateCallback(FileDirectoryActivity activity, File _file) {
        this.activity = activity;
        this.file = _file;
    }

    @Override
    public void UpdateDate(List<File> files) {
        activity.setFiles(files);
        activity.getAdapter().setdata(activity.getFiles());
        activity.pathText.setText(activity.getExplorer().getCurrentDirName());
        activity.listView.setAdapter(activity.getAdapter());
        // The constructor's file marks the top level: at its parent the icon is set transparent,
        // and anywhere else it shows the back arrow.
        if (activity.getExplorer().getCurrentDirName().toString().trim().equals(file.getParent())) {
            activity.upIcon.setImageResource(R.color.transparent);
        } else {

            activity.upIcon.setImageResource(R.drawable.media_back);
        }
    }
};
