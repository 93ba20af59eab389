/*
 * Shows a list of download tasks, one row each, with the task's name, icon and cancel button, plus
 * either live progress or a queued status. getView binds each recycled row through a
 * DownloadViewHolder and records there the task the row now shows. It then attaches a cancel
 * listener and, for a downloading task, a progress listener that writes into the same holder.
 * Those callbacks check that the holder still shows their task, so a reused row is not
 * overwritten.
 */
package app.sony.fragment;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.sony.SonyDownManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.downfilesutils.action.FinalDownFileResult;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Row count and content come from tasks.
 */
public class SonyDownloadingAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    public static final String TAG = "SonyDownloadingAdapter";
    public static String DOWNLOAD_LIST_TAG = "DOWNLOAD_LIST";
    public List<String> keys = new ArrayList<>();
    public List<String> names = new ArrayList<>();
    public String extra, label;

    public Context context;
    /**
     * getView indexes this list directly by position, and getCount returns its size, so every
     * requested row has a task.
     */
    public List<SonyDownManager.SonyDownloadTask> tasks = new ArrayList<>();

    public SonyDownloadingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the list, so changes made later by the caller are not shown until the next setTasks.
     */
    public void setTasks(List<SonyDownManager.SonyDownloadTask> list) {
        this.tasks.clear();
        this.tasks.addAll(list);
        // Notifying makes the list view call getCount and getView again, so the rows are rebuilt
        // from the copied tasks.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return this.names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so after the list changes an id belongs to a row, not to
        // a task.
        return (long) position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NetStatus.isNetwork_Normal(this.context);
    }

    public class CancelClickListener implements View.OnClickListener{
        public SonyDownManager.SonyDownloadTask task;
        /**
         * The task is fixed when getView builds this listener, so a tap cancels the task the row
         * showed at that bind.
         */
        public CancelClickListener(SonyDownManager.SonyDownloadTask task) {
            this.task = task;
        }

        @Override
        public void onClick(View v) {
            // Redraws after cancelling so the rows reflect the task's new state.
            task.cancelDownload();
            notifyDataSetChanged();
        }
    }

    public class DownloadProgressListener extends FinalDownFileResult{
        public DownloadViewHolder holder;
        public SonyDownManager.SonyDownloadTask task;

        /**
         * getView sets holder.task before building this listener, so the captured task and the
         * holder's task start out equal.
         */
        public DownloadProgressListener(DownloadViewHolder holder) {
            this.holder = holder;
            this.task = holder.task;
        }

        @Override
        public void onLoading(long current, long total) {
            // Once the holder is bound to another task, holder.task no longer matches the captured
            // one, and late callbacks are dropped instead of overwriting the new row.
            if (holder.task != task) return;
            // Sizes in MB, one decimal place
            double c = (current * 10 / 1024 / 1024) / 10.0;
            // Integer division truncates before the division by 10.0. Example: 1,572,864 bytes
            // gives 15,728,640, then 15, then 1.5.
            double t = (total * 10 / 1024 / 1024) / 10.0;
            // Example: 1.5 and 3.0 give the text 1.5M/3.0M.
            String progress = c +"M/" + t +"M";
            // With a bar maximum of 100, 512 of 1024 bytes gives progress 50. The product is taken
            // as a long before dividing, so it is not truncated to zero first.
            holder.progressBar.setVisibility(View.VISIBLE);
            // A total of 0 leaves the bar at 0.
            holder.progressBar.setProgress(total > 0 ? (int) (current * holder.progressBar.getMax() / total) : 0);
            holder.progressText.setVisibility(View.VISIBLE);
            holder.progressText.setText(progress);
        }

        @Override
        public void onStop() {
            // Same guard as in onLoading: a stop for a task the row no longer shows leaves the bar
            // as it is.
            if (holder.task != task) return;
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.progressText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SonyDownManager.SonyDownloadTask task;
        DownloadViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when no view is offered for reuse. Its holder is then built
            // once and kept in the view's tag.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.download_item, null);
            holder = new DownloadViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_file_name);
            holder.progressText = convertView.findViewById(R.id.tv_progress);
            holder.statusView = convertView.findViewById(R.id.tv_status);
            holder.progressBar = convertView.findViewById(R.id.pb_progress);
            holder.cancelButton = convertView.findViewById(R.id.cancel_button);
            holder.actionButton = (ImageButton) ViewHolder.get(convertView, R.id.download_action_button);
            holder.iconView = convertView.findViewById(R.id.download_icon);

            convertView.setTag(holder);
        } else {
            // A reused view already carries its holder, so the view lookups are not repeated.
            holder = (DownloadViewHolder) convertView.getTag();
        }



        task = tasks.get(position);
        // Set before the listeners are built, because DownloadProgressListener copies this task
        // and compares against it on every callback.
        holder.task = task;
        SonyAudioInfoBean audioInfoBean = task.getSonyAudioInfoBean();

        holder.nameView.setText(audioInfoBean.getName());
        // A new listener is created on each bind because a recycled row may now show a different
        // task.
        holder.cancelButton.setOnClickListener(new CancelClickListener(task));

        // Only a task that is downloading gets a progress listener tied to this holder. A queued
        // row shows its queued status and hides the progress text and bar.
        if (task.isDownloading()){
            holder.statusView.setText("正在下载");
            task.setDownloadListener(new DownloadProgressListener(holder));
        }else {
            holder.statusView.setText("排队中");
            holder.progressText.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);
        }

        // Glide shows the placeholder drawable while the task's icon loads into this row.
        Glide.with(context)
                .load(audioInfoBean.getIcon())
                .placeholder(R.drawable.defaultalbumcover_cycle_small)
                .into(holder.iconView);

        return convertView;
    }

    /**
     * Caches a row's views and the task the row currently shows. The progress listener checks that
     * task field.
     */
    public class DownloadViewHolder{
        public TextView nameView;
        public TextView progressText;
        public TextView statusView;
        public ProgressBar progressBar;
        public ImageButton cancelButton;
        public ImageButton actionButton;
        public ImageView iconView;
        public SonyDownManager.SonyDownloadTask task;
    }
}
