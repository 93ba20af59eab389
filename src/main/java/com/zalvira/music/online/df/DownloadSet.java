package com.zalvira.music.online.df;

/**
 * One download package on sale: the same product fields as a monthly set.
 */
public class DownloadSet extends MonthlySet {
}
