/*
 * SQLite table with one row per column id, holding the column's name and a version number. open
 * must be called first, because select and updateOrCreate use the database it opens and db stays
 * null until then. Writes replace any row with the same column_id, so a column never appears
 * twice.
 */
package com.galvovex.minjinzhongyang.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvovex.minjinzhongyang.bean.Column;

/** 栏目版本表: 每个栏目最近一次下载的文章页的版本 */
public class ColumnHelper extends SQLiteOpenHelper {

	private SQLiteDatabase db = null;

	public ColumnHelper(Context context) {
		super(context, "column.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE column_version (column_id INTEGER PRIMARY KEY, column_name TEXT, version INTEGER)");
	}

	/**
	 * The schema version is 1, so no upgrade step has been needed.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		db = getWritableDatabase();
	}

	/** 存着的栏目及其版本, 没有时为null */
	public Column select(Column column) {
		Cursor cursor = db.rawQuery("SELECT column_name, version FROM column_version WHERE column_id = ?",
				new String[] { String.valueOf(column.getColumnID()) });
		try {
			// The name and version come from the table, while the id and top number come from the
			// argument.
			return cursor.moveToFirst() ? new Column(column.getColumnID(), cursor.getString(0), column.getColumnTopNum(), cursor.getInt(1)) : null;
		} finally {
			cursor.close();
		}
	}

	public void updateOrCreate(Column column, int version) {
		ContentValues values = new ContentValues();
		values.put("column_id", column.getColumnID());
		values.put("column_name", column.getColumnName());
		values.put("version", version);
		// REPLACE on the column_id primary key turns a second write for the same column into an
		// update: writing 3 and then 5 leaves a single row holding 5.
		db.insertWithOnConflict("column_version", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
