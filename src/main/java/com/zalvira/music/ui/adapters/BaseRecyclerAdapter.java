/*
 * Base RecyclerView adapter that attaches a PlayerStateAdapter on construction; the start and
 * error callbacks of that adapter clear mLoadingUuid. setLoadingItem records the uuid of the item
 * being loaded and refreshes through notifyDataSetChanged2, which drops calls arriving within 20
 * ms of the last accepted one. removePlayStateListener unregisters and discards the listener, so a
 * later addPlayStateListener builds a new one. Subclasses supply view holders, binding and counts;
 * the defaults return null, do nothing and return 0.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.ui.fragment.PlayerStateAdapter;

import org.apache.log4j.Logger;
import com.zalvira.music.R;

public class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Logger logger = Logger.getLogger(BaseRecyclerAdapter.class);
    protected Context mContext;
    protected String mLoadingUuid = null;
    protected PlayerStateAdapter mUpdatePlayStateListener;
    /**
     * Set at construction, so a throttled refresh within 20 ms of creating the adapter is dropped.
     */
    long mLastExecutionTime = System.currentTimeMillis();

    public BaseRecyclerAdapter(Context context){
        mContext = context;
        addPlayStateListener();
    }

    public void addPlayStateListener() {
        initPlayStateListener();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Creates the listener only if none exists; on a repeat call it only resets the loading uuid.
     */
    public void initPlayStateListener() {
        mLoadingUuid = null;
        if (null == mUpdatePlayStateListener) {
            mUpdatePlayStateListener = new PlayerStateAdapter(mContext, this, new PlayerStateAdapter.PlayerEventListener() {
                @Override
                public void onUPAudioStart() {
                    mLoadingUuid = null;
                }

                @Override
                public void onError() {
                    mLoadingUuid = null;
                }
            });
        }

    }

    public void notifyDataSetChanged2(){
        long temp = System.currentTimeMillis() - mLastExecutionTime;
        // Example: last accepted at 1000 ms, a call at 1015 ms is dropped, a call at 1025 ms is
        // accepted and becomes the new reference. Dropped calls do not move the reference time.
        if(temp <= 20){
            logger.debug("tag-n debug 9-27 duration : " + temp +"  ingore this notify");
            return;
        }

        mLastExecutionTime = System.currentTimeMillis();

        notifyDataSetChanged();
    }

    public void removePlayStateListener() {
        mLoadingUuid = null;
        if (null != mUpdatePlayStateListener) {
            mUpdatePlayStateListener.unregisterListener();
            mUpdatePlayStateListener = null;
        }
    }

    /**
     * Focused views get the focus background color; losing focus makes the background fully
     * transparent.
     */
    public void setFocusMoveLisener(final View imgBtn) {
        imgBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imgBtn.setBackgroundResource(R.color.focus_select_background_color);
                } else {
                    imgBtn.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }

            }
        });
    }

    public void setLoadingItem(String loadingUuid) {
        this.mLoadingUuid = loadingUuid;

        notifyDataSetChanged2();
    }

    public void setPlayEventAdapterRefreshListener(PlayerStateAdapter.RefreshCallback refreshCallback){
        // Requires a live listener: after removePlayStateListener and without
        // addPlayStateListener, the field is null here.
        mUpdatePlayStateListener.setRefreshCallback(refreshCallback);
    }
}
