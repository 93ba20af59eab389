/*
 * Finds the classes whose names start with a given prefix. It opens every .apk in the directory
 * that holds the app's code file as a DexFile, lists its class names, and loads each match through
 * the current thread's context class loader. A failure on one class or one file is logged through
 * HibyMusicSdk.printStackTrace and skipped, so the result can be partial.
 */
package com.zalvira.music.qr.util;

import android.content.Context;

import com.zalvira.music.sdk.HibyMusicSdk;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 类信息扫描读取类
 */
public final class ClassesReader {

    /**
     * 读取当前程序中指定包名前缀下的所有类
     */
    public static List<Class<?>> read(String packageNamePrefix, Context context) {
        return read(packageNamePrefix, context.getPackageCodePath());
    }

    /**
     * 读取当前程序中指定包名前缀下的所有类
     */
    public static List<Class<?>> read(String packageNamePrefix, String packageCodePath) {
        List<Class<?>> classes = new ArrayList<>();

        Set<DexFile> dexFiles = applicationDexFile(packageCodePath);

        // Classes from other apks in the directory load only if this loader can reach them.
        // Otherwise they fail, are caught below, and are left out.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

        for (DexFile dexFile : dexFiles) {
            if (dexFile == null) {
                continue;
            }
            final Enumeration<String> entries = dexFile.entries();
            while (entries.hasMoreElements()) {
                try {
                    final String className = entries.nextElement();
                    // 只处理指定包名目录下的文件
                    if (className == null || className.isEmpty()) {
                        continue;
                    }
                    // This is a plain text prefix test, so "com.a" also matches "com.ab.Foo".
                    if (className.indexOf(packageNamePrefix) == 0) {
                        // Passing true runs the static initializers of every matching class.
                        Class clazz = Class.forName(className, true, classLoader);
                        if (clazz == null) {
                            continue;
                        }
                        classes.add(clazz);
                    }
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                } catch (LinkageError e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }

        return classes;
    }

    /**
     * 读取程序包里的所有dex文件
     */
    public static Set<DexFile> applicationDexFile(Context context) {
        return applicationDexFile(context.getPackageCodePath());
    }

    /**
     * 读取程序包所在目录下所有apk中的dex文件
     */
    public static Set<DexFile> applicationDexFile(String packageCodePath) {
        Set<DexFile> dexFiles = new HashSet<>();

        File packageFile = new File(packageCodePath);

        File dir = packageFile.getParentFile();

        File[] files = dir.listFiles();

        for (File file : files) {
            try {
                String filePath = file.getAbsolutePath();
                // The suffix is taken from the last dot in the whole path. "base.apk" gives
                // ".apk", and the test is case-sensitive, so ".APK" files are skipped.
                if (filePath.contains(".")) {
                    String suffix = filePath.substring(filePath.lastIndexOf("."));
                    if (suffix.equals(".apk")) {
                        DexFile dexFile = createDexFile(file.getAbsolutePath());
                        if (dexFile != null) {
                            dexFiles.add(dexFile);
                        }
                    }

                }

            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

        return dexFiles;
    }

    /**
     * 从apk解析dex文件，失败时返回null
     */
    public static DexFile createDexFile(String path) {
        // This returns null when the file cannot be opened as dex, and applicationDexFile drops
        // that entry.
        DexFile ret = null;

        try {
            ret = new DexFile(path);
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return ret;
    }

}
