/*
 * Stores offers as key and data text pairs in one local SQLite table. addOffer appends a row, and
 * getAllOffers returns every row, in the order added, as Databasehelp pairs. Each call opens and
 * closes the database itself. The table has no key constraint, so adding the same key twice stores
 * two rows.
 */
package com.bravovik.database;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLitehalper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "Caseonapps.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_OFFERS = "offers";

	public SQLitehalper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets this statement run without error against a file that already has the
		// table.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_OFFERS + " (key TEXT, data TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addOffer(String key, String data) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("data", data);
		db.insert(TABLE_OFFERS, null, values);
		db.close();
	}

	public ArrayList<Databasehelp> getAllOffers() {
		ArrayList<Databasehelp> list = new ArrayList<Databasehelp>();
		SQLiteDatabase db = getReadableDatabase();
		// Ordering by SQLite's implicit rowid returns rows in the order they were added, so two
		// addOffer calls come back with the first one first.
		Cursor cursor = db.query(TABLE_OFFERS, new String[] { "key", "data" }, null, null, null, null, "rowid");
		while (cursor.moveToNext()) {
			list.add(new Databasehelp(cursor.getString(0), cursor.getString(1)));
		}
		cursor.close();
		db.close();
		return list;
	}
}
