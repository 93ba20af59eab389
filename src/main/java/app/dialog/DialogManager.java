/*
 * Keeps one process-wide list of CommonDialog instances so they can be dismissed together. add
 * skips a dialog already listed, remove unlists one and dismisses it if showing, and dismissAll
 * dismisses every showing dialog and then empties the list.
 */
package app.dialog;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide registry of CommonDialog instances. add ignores a dialog that is already listed.
 */
public class DialogManager {
    private List<CommonDialog> dialogs = new ArrayList<>();

    /**
     * The holder class is initialised on the first getInstance call, which creates exactly one
     * instance.
     */
    private static final class SingletonHolder {
        private static final DialogManager INSTANCE = new DialogManager();
    }
    public static DialogManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void add(CommonDialog dialog) {
        if (!dialogs.contains(dialog))
            dialogs.add(dialog);
    }

    public void dismissAll() {
        try {
            for (CommonDialog dialog : dialogs) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
            dialogs.clear();
        }catch (Throwable t){
            // A throw from any dismiss skips clear, so the list keeps all its entries.
            HibyMusicSdk.printStackTrace(t);
        }
    }

    public void remove(CommonDialog dialog){
        // Removal comes first, so a dialog that was never added is still dismissed.
        dialogs.remove(dialog);
        if (dialog.isShowing())
            dialog.dismiss();
    }

}
