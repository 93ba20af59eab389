/*
 * Creates and opens the SQLite database that holds the interest-to-class-name table used by
 * FrontiaServiceRegister, at schema version 1, always through the application context.
 */
package com.baidu.frontia.base.impl.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class RegisteredServicesDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "FrontiaRegisteredServices";
    public static final String COLUMN_INTEREST = "interest";
    public static final String COLUMN_CLASSNAME = "classname";
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "com.baidu.frontia.registeredservices.db";

    public RegisteredServicesDbHelper(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Making interest the primary key limits each interest to one class name; both columns
        // reject null.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_INTEREST + " VARCHAR not null," + COLUMN_CLASSNAME + " VARCHAR"
                + " not null" + ", PRIMARY KEY ( " + COLUMN_INTEREST + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
