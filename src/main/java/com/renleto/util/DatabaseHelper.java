/*
 * Creates the history table on first open; the caller supplies the version, and Play opens version
 * 1.
 */
package com.renleto.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 观看历史数据库. Play writes the rows; the home screen and HistoryAdapter read them.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT never reuses ids, so ordering by id gives the order rows were written.
		db.execSQL("create table " + VideoConstants.historyTable
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, contentId INTEGER, vId INTEGER,"
				+ " name TEXT, cur_num INTEGER, cover TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops all history and recreates an empty table.
		db.execSQL("drop table if exists " + VideoConstants.historyTable);
		onCreate(db);
	}
}
