/*
 * Shows the entries of one directory as rows with a name and a checkbox, and keeps a list of
 * selected paths that is loaded from the "PATHS" preference and written back by the save methods.
 * setData installs a directory listing and works out from the stored paths whether the whole
 * directory is selected and how many of its direct children are. Checkbox clicks edit the path
 * list: checking an entry replaces its stored descendants, checking the last unchecked entry
 * collapses the siblings into their parent path, and unchecking inside a wholly selected directory
 * expands it into its other children. getView reads the same list to show each entry as checked,
 * unchecked or partly selected.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScanFileAdapter extends BaseAdapter {
    private static final boolean String = false;
    public File[] filelist; // 当前文件夹中所有文件夹和音频文件
    private Context context;
    /**
     * A stored path stands for itself and everything below it.
     */
    public List<String> list = new ArrayList<String>();// 保存被选中的文件路径
    /**
     * Number of direct children of the shown directory held in list, or all of them when ischekck
     * is true; the click listener compares it with filelist.length.
     */
    private int currentChecked = 0;// 记录当前文件夹中有多少被选中的文件
    public boolean ischekck = false; // 为true设置该目录下所有文件及文件全被选中

    public File[] currentfilelist() {
        return filelist;
    }

    /**
     * 读取已保存的被选中的文件路径
     */
    public ScanFileAdapter(Context context) {
        this.context = context;
        list.removeAll(list);
        String [] List_Buffer;
        List_Buffer = ShareprefenceTool.getInstance().getSringArraySharedPreference(
                "PATHS",
                context); // 路径集合
        for (String s:List_Buffer){
           if (!s.equals("")&&!s.equals("scanf_null"))
           {
               list.add(s);
           }
        }



    }



    @Override
    public int getCount() {
        if (filelist == null) {
            return 0;
        } else {
            return filelist.length;

        }
    }

    @Override
    public Object getItem(int position) {
        return filelist[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.scanf_textview, null);
            holder.tv = (TextView) convertView.findViewById(R.id.scanf_file_item_text);
            holder.cb = (CheckBox) convertView.findViewById(R.id.scanf_file_item_check);
            convertView.setTag(holder);
        }
        holder.tv.setText(filelist[position].getName());
        holder.cb.setButtonDrawable(R.drawable.hiby_synchronization_checkbox_multiselect_selectorxml);
        boolean D;
        D = false;
        // 如果ischekc 表示当前文件夹设置全选，则不用循环判断是否存在集合中
        if (ischekck == true) {
            holder.cb.setChecked(true);
        } else {
            // 未设置全选，判断是否存在所选子目录，文件再集合中，存在则勾选
            D = false;
            // set turns true when the row's own path is stored; D turns true when a stored path
            // lies below it, e.g. row /storage/a with stored /storage/a/b gives D but not set,
            // shown with the ts_b2 drawable.
            boolean set = false;
            if (list != null && list.size() > 0) {
                Iterator<String> str = list.iterator();
                while (str.hasNext()) {
                    String string = str.next();
                    String currentDir = filelist[position].getPath();
                    boolean b = currentDir.equals(string);
                    set = set || b;
                    // Adding "/" keeps /storage/ab from counting as a child of /storage/a.
                    String seset = currentDir + "/";
                    boolean c = string.startsWith(seset);
                    if (c) {
                        D = true;
                    }

                }

            }
            /*
             * 判断当前文件（文件夹）是否存在 该集合中
             */
            holder.cb.setChecked(set);
            if (D) {
                holder.cb.setButtonDrawable(R.drawable.ts_b2);
            }

        }

        // A new listener is made on each bind so it carries this row's current position and
        // holder.
        holder.cb.setOnClickListener(new CheckBoxclicklistener(position, holder));

        return convertView;
    }

    /*
     * 设置当前文件夹中的文件列表
     */
    public void setData(File[] filelist) {
        if (filelist == null) {
            this.filelist = null;
        } else {
            this.filelist = filelist;
            ischekck = false;
            currentChecked = 0;
            if (filelist.length > 0) {
                // The parent of the first entry is taken as the shown directory, so all entries
                // are expected to share that parent.
                String str = filelist[0].getParent();
                Iterator<String> iterator = list.iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    // The directory counts as wholly selected when it or an ancestor is stored,
                    // e.g. stored /storage/x with shown /storage/x/y; stored paths whose parent is
                    // the directory each add one to currentChecked.
                    if (str.equals(next) || str.startsWith(next + "/")) {
                        ischekck = true;
                    }
                    if (str.equals(new File(next).getParent())) {
                        currentChecked++;
                    }
                }
            }
            if (ischekck) {
                currentChecked = filelist.length;

            }

        }

    }

    /**
     * An empty list is written as the single marker "scanf_null", which the constructor skips on
     * load.
     */
    public void saveSelectFilePath() {
        /*
         * 将更新后的path保存，
         */
        String[] paths = null; // 将集合转成数组再保存
        if (list.size() != 0) {
            paths = new String[list.size()];
        }
        for (int i = 0; i < list.size(); i++) {
            paths[i] = list.get(i);
        }

        if (paths == null) {
            ShareprefenceTool.getInstance().setSringArraySharedPreference(
                    "PATHS",
                    new String[] {
                            "scanf_null"
                    },
                    context);
        } else {
            ShareprefenceTool.getInstance().setSringArraySharedPreference("PATHS", paths,
                    context);
        }

    }
    /**
     * Writes the same list under "Synchronization_PATHS"; an empty list is written as a single
     * empty string.
     */
    public void saveSynchronizationSelectFilePath() {
        /*
         * 将更新后的path保存，
         */
        String[] paths = null; // 将集合转成数组再保存
        if (list.size() != 0) {
            paths = new String[list.size()];
        }
        for (int i = 0; i < list.size(); i++) {
            paths[i] = list.get(i);
        }

        if (paths == null) {
            ShareprefenceTool.getInstance().setSringArraySharedPreference(
                    "Synchronization_PATHS",
                    new String[] {""},
                    context);
        } else {
            ShareprefenceTool.getInstance().setSringArraySharedPreference("Synchronization_PATHS", paths,
                    context);
        }

    }



    public class ViewHolder {
        TextView tv;
        CheckBox cb;
    }

    public class CheckBoxclicklistener implements View.OnClickListener {
        private int position;
        private ViewHolder holder;

        public CheckBoxclicklistener(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            holder.cb.setButtonDrawable(R.drawable.hiby_synchronization_checkbox_multiselect_selectorxml);

            v.setVisibility(View.VISIBLE);
            // isChecked already holds the state after the tap, so true means the entry was just
            // checked.
            if (holder.cb.isChecked()) {
                holder.cb.setChecked(true);
                filelist[position].getParent();
                // The entry's own path covers its descendants, so those are removed first; a--
                // keeps the index on the element that moved into the removed slot.
                for (int a = 0; a < list.size(); a++) {
                    boolean isChildren = list.get(a).startsWith(
                            filelist[position].getPath() + "/");
                    if (isChildren) {
                        list.remove(a);
                        a--;
                    }
                }

                currentChecked++;
                // Example: three entries with two already checked; checking the third makes the
                // count 3, so every path below the parent is removed and the parent is stored
                // once; directly under /storage the entry's own path is stored instead.
                if (currentChecked == filelist.length) {
                    // 当前文件夹中已经全部文件被选中
                    if (!filelist[position].getParent().equals("/storage")) {

                        for (int com = 0; com < list.size(); com++) {

                            boolean isParernt = list.get(com).startsWith(filelist[position].getParent() + "/");

                            if (isParernt) {
                                list.remove(com);
                                com--;
                            }
                        }
                        // Removing before adding keeps the path in the list only once.
                        list.remove(filelist[position].getParent());
                        list.add(filelist[position].getParent());
                    }else
                    {
                        list.remove(filelist[position].getPath());
                        list.add(filelist[position].getPath());

                    }
                    ischekck = true;

                }
                else {

                    list.remove(filelist[position].getPath());
                    list.add(filelist[position].getPath());// 添加到path

                }

            } else {
                holder.cb.setChecked(false);
                currentChecked--;
                // Unchecking inside a wholly selected directory stores every entry, then drops the
                // parent and this entry; for parent /storage/x with entries a, b and c, unchecking
                // a leaves /storage/x/b and /storage/x/c.
                if (ischekck) {
                    for (File f : filelist) {
                        list.remove(f.getPath());
                        list.add(f.getPath());

                    }
                    list.remove(filelist[position].getParent());
                    list.remove(filelist[position].getPath());
                    ischekck = false;

                } else {
                    // Otherwise only the entry's own path is dropped.
                    String name = filelist[position].getPath();
                    list.remove(name);
                }
            }
        }
    }
}
