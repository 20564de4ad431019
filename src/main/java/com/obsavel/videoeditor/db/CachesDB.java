package com.obsavel.videoeditor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/** The app's cache database, one SQLite file in its files folder. */
public class CachesDB {
	private static String path;
	private static SQLiteDatabase db;

	public static void initPath(Context context) {
		path = new File(context.getFilesDir(), "caches.db").getPath();
	}

	public static void init(Context context) {
		// initPath must have run first, since path is otherwise null.
		db = SQLiteDatabase.openOrCreateDatabase(path, null);
	}

	public static void closeDB() {
		if (db != null) {
			db.close();
		}
	}
}
