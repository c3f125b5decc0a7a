/*
 * Opens region.db and, on first open, creates table region with text columns id, pid and name.
 */
package com.e706.tthjk.logic.business;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 省市区数据库，表 region(id, pid, name)
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "region.db";
    private static final int DB_VERSION = 1;

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so inserting a duplicate id fails; pid refers to a parent row's
        // id.
        db.execSQL("create table region(id text primary key, pid text, name text)");
    }

    /**
     * With the version fixed at 1 this is not called; raising DB_VERSION would call it, and the
     * empty body would leave the old table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
