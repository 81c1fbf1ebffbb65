package com.example.lycgw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database, shared by the DAOs; it creates the duibicar table of CarTable.
 */
public class MyDB extends SQLiteOpenHelper {
	private static final String DB_NAME = "lycgw.db";
	private static final int DB_VERSION = 1;
	private static MyDB instance;
	private Context context;

	private MyDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/** One helper per application (a host that makes a new application gets a new one). */
	public static synchronized MyDB getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new MyDB(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Opens the database for writing, or returns null when it cannot be opened.
	 */
	public SQLiteDatabase getDB() {
		try {
			return getWritableDatabase();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CarTable.SQL_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(CarTable.SQL_TABLE_DROP);
		onCreate(db);
	}
}
