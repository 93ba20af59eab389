/*
 * Builds a browse listing for a path as a map that holds the path under "path" and its entries
 * under "list". An empty path or "/" yields storage roots, gathered from the content provider
 * callback and the external storage list, while the caller blocks on a latch. Any other path
 * yields one name/dir/size map per directory child. The single instance is reached through
 * getInstance.
 */
package com.zalvira.music.media.api.service;

import android.text.TextUtils;

import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaPath;
import com.zalvira.music.sydavik.meta.playlist.StorageModelInfo;
import com.zalvira.music.sydavik.meta.playlist.StorageUtils;
import com.zalvira.music.tools.ResourcesUtil;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.StorageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import com.zalvira.music.R;

public class FileService extends BaseService {

    /**
     * The holder class creates the single instance when getInstance first reads it, and class
     * initialization makes that happen once.
     */
    public static final class InstanceHolder {
        private static final FileService instance = new FileService();

        private InstanceHolder() {
        }
    }


    public static FileService getInstance() {
        return InstanceHolder.instance;
    }

    private FileService() {
    }


    public Object listFiles(String path) {
        Map<String, Object> fileDataMap = new HashMap<>();
        fileDataMap.put("path", path);
        List<Object> fileDataList = new ArrayList<>();
        fileDataMap.put("list", fileDataList);

        if (TextUtils.isEmpty(path) || "/".equals(path)) {


            List<StorageModel> storageModelListTemp = new ArrayList();
            // The callback counts down once after filling storageModelListTemp, which releases the
            // wait below.
            CountDownLatch countDownLatch = new CountDownLatch(1);

            ContentProvider.getInstance().getRootStoragePath((storagePathList, storageCanDelete, storagePathIsReadOnly) -> {
                List<StorageModelInfo> extarlStorageModelList = StorageUtils.getExtarlStorageModleList(SydaVikApplication.getInstance());


                if (storagePathList != null) {
                    String mStorageName = ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance()).getString(R.string.storage_external);
                    // storageCanDelete is read at the same index, so it must be at least as long
                    // as storagePathList.
                    for (int index = 0; index < storagePathList.size(); ++index) {

                        StorageModel storageModel = new StorageModel((MediaPath) storagePathList.get(index), (Boolean) storageCanDelete.get(index), storagePathIsReadOnly, mStorageName, new int[]{0, 1});

                        // Replaces the generic external-storage label with the name of a matching
                        // external entry; if several match, the last one wins.
                        for (StorageModelInfo modelInfo : extarlStorageModelList) {
                            String mPath = storageModel.mPath;
                            if (null != mPath && mPath.equals(modelInfo.getPath())) {
                                storageModel.mStorageName = modelInfo.getName();
                            }
                        }

                        storageModelListTemp.add(storageModel);
                    }
                }

                for (StorageModelInfo info : extarlStorageModelList) {
                    StorageModel storageModel = new StorageModel(new LocalMediaPath(info.getPath()), true, storagePathIsReadOnly, info.getName(), new int[]{0, 1});
                    storageModel.setUSB(info.isUSB()); // 设置是否是u盘
                    storageModel.setSD(info.isSD()); // 设置是否是SD卡

                    // Uses StorageModel equality to skip entries already listed, so a path
                    // reported by both sources is added once.
                    if (!storageModelListTemp.contains(storageModel)) {
                        storageModelListTemp.add(storageModel);
                    }
                }
                countDownLatch.countDown();
            });
            try {
                // Waits at most 3000 ms; on timeout or interruption the method still returns
                // whatever the temporary list holds.
                countDownLatch.await(3000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            fileDataList.addAll(storageModelListTemp);
        } else {
            File file = new File(path);
            File[] files = file.listFiles(); // 返回目录中的文件和目录，可以通过isDirectory确定是文件还是目录
            // listFiles gives null when the path is not a readable directory, so the map returns
            // with an empty list.
            if (files == null) return fileDataMap;

            for (File subFile : files) {
                Map<String, Object> subFileDataMap = new HashMap<>();
                fileDataList.add(subFileDataMap);

                subFileDataMap.put("name", subFile.getName());
                // A directory gets dir 1 and size 0; a 2048-byte file gets dir 0 and size 2048.
                subFileDataMap.put("dir", subFile.isDirectory() ? 1 : 0);
                subFileDataMap.put("size", subFile.isDirectory() ? 0 : subFile.length());
            }
        }
        return fileDataMap;
    }
}
