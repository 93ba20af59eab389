// Stand-in for Cling 1 (org.teleal, the registry refuses it): one sort key of a Browse ("+dc:title").
package org.teleal.cling.support.model;

public class SortCriterion {
    private final boolean mAscending;
    private final String mPropertyName;

    public SortCriterion(boolean ascending, String propertyName) {
        mAscending = ascending;
        mPropertyName = propertyName;
    }

    @Override
    public String toString() {
        return (mAscending ? "+" : "-") + mPropertyName;
    }
}
