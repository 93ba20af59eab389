package com.zalvira.music.sydavik.mediaprovider.local;

import com.zalvira.music.sydavik.mediaprovider.delete.Delete;
import com.zalvira.music.sydavik.mediaprovider.delete.DeleteResult;

import ia.B_2;

import ma.f_2;

import qa.g_2;
import qa.o_2;

public class LocalDeleteResult extends DeleteResult {
    public LocalDeleteResult(Delete delete) {
        super(delete);
    }

    /**
     * Runs IoManager.deleteAlbum, then marks the result done. mDone is set before notifyAll, so a
     * thread woken on mDoneLock sees it. notifyResult runs afterwards. The returned count is not
     * stored.
     */
    public void doAsync(){

        B_2.just(mDelete)
                .map(new o_2<Delete, Long>() {
                    @Override
                    public Long apply(@f_2 Delete delete) throws Exception {
                        return IoManager.getInstance().deleteAlbum((LocalDelete) delete);
                    }
                })
                .subscribeOn(Ma.b_2.c())
                .observeOn(la.b_2.c())
                .subscribe(new g_2<Long>() {
                    @Override
                    public void accept(@f_2 Long count) throws Exception {
                        mDone = true;

                        synchronized (mDoneLock) {
                            mDoneLock.notifyAll();
                        }
                        notifyResult();
                    }
                });
    }
}
