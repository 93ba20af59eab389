/*
 * Holds ldata, rdata, pts and delta, plus a pool that reuses instances. obtain pops a pooled
 * object or allocates a new one, and recycle pushes an instance onto a stack linked through mNext
 * under gRecyclerLock, keeping at most MAX_RECYCLED.
 */
package com.zalvira.music.sdk.vieweffect.vu;

import org.apache.log4j.Logger;

public class VUData {
    private static Logger logger = Logger.getLogger(VUData.class.getSimpleName());
    public int ldata;
    public int rdata;
    public long pts;
    public long delta;

    private static final Object gRecyclerLock = new Object();
    private static int gRecyclerUsed = 0;
    private static VUData gRecyclerTop = null;

    private static final int MAX_RECYCLED = 10;

    private VUData mNext;

    protected boolean mRecycled;

    public VUData() {

    }

    public static VUData obtain(int l, int r, long pts, long delta) {
        VUData vuData = obtain();
        vuData.ldata = l;
        vuData.rdata = r;
        vuData.pts = pts;
        vuData.delta = delta;
        return vuData;
    }

    public void prepareForReuse() {
        mRecycled = false;
    }

    public final void recycle() {
        mRecycled = true;
        synchronized (gRecyclerLock) {
            // With ten already pooled, an eleventh recycle is not stacked; the object is only
            // flagged mRecycled.
            if (gRecyclerUsed < MAX_RECYCLED) {
                gRecyclerUsed++;
                mNext = gRecyclerTop;
                gRecyclerTop = this;
            }
        }
    }


    public VUData(int l, int r, long pts, long delta) {
        this.ldata = l;
        this.rdata = r;
        this.pts = pts;
        this.delta = delta;
    }

    private static VUData obtain() {
        VUData ret;
        synchronized (gRecyclerLock) {
            ret = gRecyclerTop;
            if (ret == null) {
                return new VUData();
            }
            gRecyclerTop = ret.mNext;
            gRecyclerUsed--;
        }
        // Done outside the lock, since the popped object is no longer reachable from the stack.
        ret.mNext = null;
        ret.prepareForReuse();
        return ret;
    }

}
