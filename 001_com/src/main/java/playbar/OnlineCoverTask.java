package playbar;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.model.ItemModel;

import com.bumptech.glide.Glide;

/**
 * Posted on the main handler by update(). It fetches the track's online artwork at 300×300 and
 * hands the result to OnlineCoverTarget.
 */
public class OnlineCoverTask implements Runnable {
    public final ItemModel model;
    public final PlayBarNotifier notifier;

    public OnlineCoverTask(PlayBarNotifier notifier, ItemModel model) {
        this.notifier = notifier;
        this.model = model;
    }

    @Override
    public void run() {
        Glide.with(PlayBarNotifier.getContext(notifier))
            .load(model.mImageUrl)
            .asBitmap()
            .placeholder(R.drawable.default_cover_small)
            .override(300, 300)
            .into(new OnlineCoverTarget(this));
    }
}
