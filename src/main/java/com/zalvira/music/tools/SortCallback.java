/*
 * Callback that hands a list of files to its implementer.
 */
package com.zalvira.music.tools;

import java.io.File;
import java.util.List;

public interface SortCallback {
    void UpdateDate(List<File> list);
}
