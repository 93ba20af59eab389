package app.contract;

import android.app.Activity;

/**
 * Presenter of a folder picker screen: it lists the current folder, walks into and out of folders
 * and hands the chosen path back to the caller.
 */
public interface PathPickerView {

    void prepare();

    void OnclickSelcetPath();

    void OnclickShutDownButton();

    void OnclickBackButton();

    void listViewOnItemClick(int position);

    void passBackData(Activity activity, String targetPath);
}
