/*
 * Keeps a persistent mapping from an interest string to a class name in a SQLite table, which
 * FrontiaServiceImpl reads to choose the class that handles a command. registerService writes the
 * mapping: it inserts a new row, or rewrites an existing row only when the class name changed.
 * queryClassName reads the mapping back. Each call opens its own helper and database and closes
 * both before returning.
 */
package com.baidu.frontia.base.impl.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class FrontiaServiceRegister {
    
    public void registerService(Context context, String interest, Class<?> serviceClass) {
        // Null or empty arguments are ignored silently: nothing is written and no error reaches
        // the caller.
        if(context == null || interest == null || interest.length() <= 0 || serviceClass == null) {
            return;
        }

        RegisteredServicesDbHelper dbHelper = new RegisteredServicesDbHelper(context);
        // Only the fully qualified name is stored, so the class must still be loadable by that
        // name with Class.forName when a command arrives.
        String classname = serviceClass.getName();
        ContentValues values = new ContentValues();
        values.put(RegisteredServicesDbHelper.COLUMN_INTEREST, interest);
        values.put(RegisteredServicesDbHelper.COLUMN_CLASSNAME, classname);
        String sqlstr = RegisteredServicesDbHelper.COLUMN_INTEREST + "=?";
        String[] whereset = new String[] {
            interest
        };

        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // Looks up before writing. Registering "a" with class X inserts a row. Registering "a"
        // with Y afterwards updates that row to Y. Registering "a" with Y again writes nothing.
        String tmpclassname = queryClassName(context, interest);
        if (tmpclassname != null) {
            if (!tmpclassname.equals(classname)) {
                database.update(RegisteredServicesDbHelper.TABLE_NAME, values, sqlstr, whereset);
            }                
        } else {
            database.insert(RegisteredServicesDbHelper.TABLE_NAME, null, values);
        }
        
        database.close();      
        dbHelper.close();
    }
    
    /**
     * Returns the class name stored for the interest, or null when the interest is null or empty
     * or no row matches; the context is not null-checked here.
     */
    String queryClassName(Context context, String interest) {
        if(interest == null || interest.length() <= 0) {
            return null;
        }
        
        RegisteredServicesDbHelper dbHelper = new RegisteredServicesDbHelper(context);
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        
        String sqlStr = RegisteredServicesDbHelper.COLUMN_INTEREST + "=?";
        String[] whereSet = new String[] {
            interest
        };
        String className = null;
        String[] columns = {
            RegisteredServicesDbHelper.COLUMN_CLASSNAME
        };
        // Interest is the table's primary key, so at most one row can match, and only the first
        // row's single column is read.
        Cursor cursor = database.query(true, RegisteredServicesDbHelper.TABLE_NAME, columns, sqlStr, whereSet, null, null, null, null);
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                className = cursor.getString(0);
            }
            
            cursor.close();
        }
        database.close();
        dbHelper.close();
        
        return className;
    }
}
