/*
 * Gives a statistic row its Long id and a way to delete it.
 */
package com.lormelor.libsmartplayer.analysis;

public interface IStatisticalRecord{
    void delete();
    Long getId();
}
