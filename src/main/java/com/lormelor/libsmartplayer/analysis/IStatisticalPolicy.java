/*
 * Defines how a kind of statistical record is created from an AudioItem, counted, read page by
 * page and saved. increaseAudioCount reports its outcome through the upload manager's
 * ResponseListener.
 */
package com.lormelor.libsmartplayer.analysis;

import com.lormelor.libsmartplayer.meta.AudioItem;

import java.util.List;

public interface IStatisticalPolicy {

    /**
     * create a record by audioItem
     */
    IStatisticalRecord createRecord(AudioItem item);

    int getRecordCounts();

    /**
     * Returns up to size records beginning at offset start.
     */
    List<IStatisticalRecord> getRecords(int start, int size);

    void increaseAudioCount(IStatisticalRecord record, StatisticalUploadManager.ResponseListener listener,boolean errorResponseNeedRemount);

    boolean saveRecord(IStatisticalRecord record);
}
