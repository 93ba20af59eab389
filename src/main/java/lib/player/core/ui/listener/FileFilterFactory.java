package lib.player.core.ui.listener;

import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.FileFragment;

import java.io.File;
import java.io.FilenameFilter;

/** The file page's explorer filter: visible folders and the audio files that the player reads. */
public class FileFilterFactory implements FilenameFilter {
    private final FileFragment fragment;

    public FileFilterFactory(FileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean accept(File dir, String name) {
        File file = new File(dir, name);
        if (file.isHidden()) {
            return false;
        }
        if (file.isDirectory()) {
            return true;
        }
        String extension = Util.getExtension(name);
        if (extension == null) {
            return false;
        }
        for (String type : RecorderL.supportTypeArray_File) {
            if (extension.equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }
}
