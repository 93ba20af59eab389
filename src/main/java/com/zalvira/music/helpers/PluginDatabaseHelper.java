package com.zalvira.music.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.zalvira.music.tools.DspPluginItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last list of online DSP plugins, so LoadOnlineDspInfoHelper can show it without a
 * network. One row a plugin, in the order the server gave, each as its JSON.
 */
public class PluginDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "dsp_plugin.db";
    private static final String TABLE = "dsp_plugin";

    private PluginDatabaseHelper(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static class PliginDataUtils {
        private static final PliginDataUtils INSTANCE = new PliginDataUtils();
        private final Gson gson = new Gson();
        private Downloadlistener downloadlistener;

        public interface Downloadlistener {
            void succed(List<DspPluginItemInfo> list);

            void faild();
        }

        public static PliginDataUtils getInstance() {
            return INSTANCE;
        }

        public PliginDataUtils SetDownloadlistener(Downloadlistener listener) {
            downloadlistener = listener;
            return this;
        }

        /** Replaces the stored list with list. */
        public synchronized void AddDataToDatabase(List<DspPluginItemInfo> list, Context context) {
            SQLiteDatabase db = new PluginDatabaseHelper(context).getWritableDatabase();
            db.beginTransaction();
            try {
                db.delete(TABLE, null, null);
                for (DspPluginItemInfo info : list) {
                    ContentValues values = new ContentValues();
                    values.put("json", gson.toJson(info));
                    db.insert(TABLE, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        }

        /** Hands the stored list to the listener, or tells it faild when none is stored. */
        public synchronized void getDataFromDatabase(Context context) {
            List<DspPluginItemInfo> list = new ArrayList<DspPluginItemInfo>();
            SQLiteDatabase db = new PluginDatabaseHelper(context).getReadableDatabase();
            Cursor cursor = db.query(TABLE, new String[]{"json"}, null, null, null, null, "_id");
            try {
                while (cursor.moveToNext()) {
                    list.add(gson.fromJson(cursor.getString(0), DspPluginItemInfo.class));
                }
            } finally {
                cursor.close();
                db.close();
            }
            if (downloadlistener == null) {
                return;
            }
            if (list.isEmpty()) {
                downloadlistener.faild();
            } else {
                downloadlistener.succed(list);
            }
        }
    }
}
