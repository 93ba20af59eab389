/*
 * Holds a list of strings by reference; it is null until setMyl is called.
 */
package com.zalvira.music.Model;

import java.util.List;

public class EqImportName {
    private List<String> myl;

    public List<String> getMyl() {
        return myl;
    }

    public void setMyl(List<String> myl) {
        this.myl = myl;
    }
}
