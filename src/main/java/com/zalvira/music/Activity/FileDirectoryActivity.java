/*
 * A screen for browsing directories and choosing paths: a FileExplorer supplies listings and a
 * FileFilterAdapter shows them. The confirm button saves the adapter's path array under "PATH" in
 * shared preferences, then closes the screen. The view and list fields are public and are read and
 * replaced directly by the back, item-click and directory-update listeners, which share the files
 * list, history and explorer. onCreate must call initUI before initData, because initData uses
 * upIcon.
 */
package com.zalvira.music.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.ExternalStorage;
import com.zalvira.music.tools.FileExplorer;
import com.zalvira.music.ui.adapters.FileFilterAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class FileDirectoryActivity extends BaseActivity {
    public File currentDir;

    public ExternalStorage externalStorage = new ExternalStorage();

    /**
     * ItemClickListener indexes this list by row position and refills it in place, while
     * DirectoryUpdateCallback replaces it, so it must stay in step with the adapter's rows.
     */
    public List<File> files;
    public FileFilterAdapter adapter;

    public ImageButton confirmButton;

    public ListView listView;
    public TextView pathText;
    public ImageView upIcon;

    /**
     * Null by default; ItemClickListener checks it for null only before writing the path label.
     */
    public FileExplorer explorer;

    /**
     * BackClickListener reads history.get(1).getParent(), and only when this list holds two or
     * more entries.
     */
    public List<File> history = new ArrayList<File>();

    public FileFilterAdapter getAdapter() {
        return adapter;
    }

    public List<File> getFiles() {
        return files;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    public FileExplorer getExplorer() {
        return explorer;
    }

    public List<File> getHistory() {
        return history;
    }

    public void initUI() {
        pathText = (TextView) findViewById(R.id.pathText);
        listView = (ListView) findViewById(R.id.listView);
        upIcon = (ImageView) findViewById(R.id.upicon);
        confirmButton = (ImageButton) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] path_array = adapter.getpath_array();
                ShareprefenceTool.getInstance().setSringArraySharedPreference("PATH", path_array, FileDirectoryActivity.this);
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_directory);
        initUI();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page tracking is paired: the page ends here and starts again in onResume, keyed by the
        // class name.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    public void initData() {
        adapter = new FileFilterAdapter(FileDirectoryActivity.this);
        upIcon.setImageResource(R.color.transparent);

        String[] suffixes = new String[0];
        FilenameFilter filte = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Accepts a name ending in any listed suffix; with the empty suffixes array the
                // loop never runs and every name is rejected.
                for (String suffix : suffixes) {
                    if (filename.endsWith(suffix)) {
                        return true;
                    }
                }
                return false;
            }
        };
        history.clear();
        // No explorer is set up here; this always fails with a NullPointerException.
        throw null;
    }

}
