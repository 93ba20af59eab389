// Stand-in for ActiveAndroid's Cache (no registry serves the library): holds the context, the open
// SQLite database, the table of each model class and the entities loaded from it.
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.activeandroid.annotation.Table;
import com.activeandroid.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class Cache {
    private static final int MAX_ENTITIES = 1024;
    private static final byte[] TABLE_MARK = "Lcom/activeandroid/annotation/Table;".getBytes(StandardCharsets.US_ASCII);

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static SQLiteDatabase sDatabase;
    private static final Map<Class<?>, TableInfo> sTables = new LinkedHashMap<>();
    private static final Map<String, Model> sEntities = new LinkedHashMap<String, Model>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Model> eldest) {
            return size() > MAX_ENTITIES;
        }
    };

    private Cache() {
    }

    static synchronized void initialize(Context context) {
        if (sHelper != null) {
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String name = "Application.db";
        int version = 1;
        try {
            ApplicationInfo info = sContext.getPackageManager()
                    .getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                name = meta.getString("AA_DB_NAME", name);
                version = meta.getInt("AA_DB_VERSION", version);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ActiveAndroid", "no package info: " + e);
        }
        for (Class<? extends Model> type : findModels(sContext)) {
            getTableInfo(type);
        }
        sHelper = new SQLiteOpenHelper(sContext, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                if (!db.isReadOnly()) {
                    db.execSQL("PRAGMA foreign_keys=ON;");
                }
                for (TableInfo table : new ArrayList<>(sTables.values())) {
                    createTable(db, table);
                }
            }
        };
    }

    static synchronized void dispose() {
        sEntities.clear();
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
            sDatabase = null;
        }
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid is not initialized: the Application must extend com.activeandroid.app.Application");
        }
        sDatabase = sHelper.getWritableDatabase();
        return sDatabase;
    }

    public static Context getContext() {
        return sContext;
    }

    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = sTables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sTables.put(type, info);
            if (sDatabase != null && sDatabase.isOpen()) {
                createTable(sDatabase, info);
            }
        }
        return info;
    }

    public static synchronized void removeEntity(Model entity) {
        if (entity.getId() != null) {
            sEntities.remove(key(entity.getClass(), entity.getId()));
        }
    }

    public static synchronized void addEntity(Model entity) {
        if (entity.getId() != null) {
            sEntities.put(key(entity.getClass(), entity.getId()), entity);
        }
    }

    public static synchronized Model getEntity(Class<? extends Model> type, long id) {
        return sEntities.get(key(type, id));
    }

    public static synchronized void removeEntities(Class<? extends Model> type) {
        String prefix = getTableInfo(type).getTableName() + "@";
        for (Iterator<String> it = sEntities.keySet().iterator(); it.hasNext(); ) {
            if (it.next().startsWith(prefix)) {
                it.remove();
            }
        }
    }

    private static String key(Class<? extends Model> type, long id) {
        return getTableInfo(type).getTableName() + "@" + id;
    }

    // A model whose column repeats the id column's name (SQLite names ignore case) can't get a table;
    // it is logged and left out, and the other tables are still made.
    // Where two model classes (the current and the older version's) name one table, the table that the
    // first made gets the other's columns added.
    private static void createTable(SQLiteDatabase db, TableInfo table) {
        for (String sql : table.getCreateSql()) {
            try {
                db.execSQL(sql);
            } catch (android.database.sqlite.SQLiteException e) {
                Log.e("ActiveAndroid", "table not created: " + e.getMessage());
            }
        }
        List<String> present = new ArrayList<>();
        try (android.database.Cursor c = db.rawQuery("PRAGMA table_info(\"" + table.getTableName() + "\")", null)) {
            while (c.moveToNext()) {
                present.add(c.getString(1).toLowerCase());
            }
        }
        for (Map.Entry<Field, String> e : table.getColumns().entrySet()) {
            if (!present.isEmpty() && !present.contains(e.getValue().toLowerCase())) {
                db.execSQL(table.getAddColumnSql(e.getKey()));
            }
        }
    }

    // The model classes are those of the app's own code that carry @Table: read from the class
    // files beside the Application class (or from the app's dex on a device).
    private static List<Class<? extends Model>> findModels(Context context) {
        List<String> names = new ArrayList<>();
        ClassLoader loader = context.getClass().getClassLoader();
        Map<String, Boolean> roots = new HashMap<>();
        for (Class<?> anchor : new Class<?>[]{context.getClass(), Model.class}) {
            String path = anchor.getName().replace('.', '/') + ".class";
            URL url = anchor.getClassLoader() == null ? null : anchor.getClassLoader().getResource(path);
            if (url == null) {
                continue;
            }
            String s = url.toString();
            try {
                if (s.startsWith("file:")) {
                    String root = URLDecoder.decode(s.substring(5, s.length() - path.length()), "UTF-8");
                    if (roots.put(root, Boolean.TRUE) == null) {
                        scanDirectory(new File(root), "", names);
                    }
                } else if (s.startsWith("jar:file:")) {
                    String jar = URLDecoder.decode(s.substring(9, s.indexOf("!/")), "UTF-8");
                    if (roots.put(jar, Boolean.TRUE) == null) {
                        scanJar(jar, names);
                    }
                }
            } catch (Exception e) {
                Log.e("ActiveAndroid", "model scan failed: " + e);
            }
        }
        boolean fromDex = roots.isEmpty();
        if (fromDex) {
            try {
                @SuppressWarnings("deprecation")
                dalvik.system.DexFile dex = new dalvik.system.DexFile(context.getPackageCodePath());
                for (Enumeration<String> e = dex.entries(); e.hasMoreElements(); ) {
                    names.add(e.nextElement());
                }
            } catch (Exception e) {
                Log.e("ActiveAndroid", "model scan failed: " + e);
            }
        }
        List<Class<? extends Model>> models = new ArrayList<>();
        for (String name : names) {
            try {
                Class<?> type = Class.forName(name, false, loader);
                if (Model.class.isAssignableFrom(type) && type.isAnnotationPresent(Table.class)) {
                    models.add(type.asSubclass(Model.class));
                }
            } catch (Throwable e) {
                if (!fromDex) {
                    Log.e("ActiveAndroid", "model " + name + " not loaded: " + e);
                }
            }
        }
        return models;
    }

    private static void scanDirectory(File dir, String pkg, List<String> names) throws java.io.IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                scanDirectory(f, pkg + f.getName() + ".", names);
            } else if (f.getName().endsWith(".class") && contains(Files.readAllBytes(f.toPath()))) {
                names.add(pkg + f.getName().substring(0, f.getName().length() - 6));
            }
        }
    }

    private static void scanJar(String path, List<String> names) throws java.io.IOException {
        try (JarFile jar = new JarFile(path)) {
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                JarEntry entry = e.nextElement();
                if (entry.getName().endsWith(".class")) {
                    try (InputStream in = jar.getInputStream(entry)) {
                        if (contains(in.readAllBytes())) {
                            String n = entry.getName();
                            names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
    }

    private static boolean contains(byte[] data) {
        outer:
        for (int i = 0; i <= data.length - TABLE_MARK.length; i++) {
            for (int j = 0; j < TABLE_MARK.length; j++) {
                if (data[i + j] != TABLE_MARK[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
