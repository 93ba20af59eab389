package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.event.LabelHolder;

import com.zalvira.music.tools.HiddenFoldersStorage;

import java.util.List;

/**
 * The hidden folders of HiddenFoldersStorage for HideFolderActivity; every change is read back
 * from the storage and emitted.
 */
public class HideFolderViewModel extends AndroidViewModel {
    private final MutableLiveData<List<LabelHolder>> folders = new MutableLiveData<>();

    public HideFolderViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List<LabelHolder>> getFolders() {
        return folders;
    }

    public void loadFolders() {
        folders.setValue(HiddenFoldersStorage.getInstance(getApplication()).getAllDataAsListByFolder());
    }

    public void removeFolder(LabelHolder item) {
        HiddenFoldersStorage.getInstance(getApplication()).removeData(item.getLabel());
        loadFolders();
    }
}
