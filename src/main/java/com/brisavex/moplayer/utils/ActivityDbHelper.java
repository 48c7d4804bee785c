/*
 * Opens the media.db SQLite database and creates or upgrades ActivityTable, which stores one row
 * per played song. Each row holds the song's metadata, a play count, a rating, an active flag and
 * a last-played time.
 */
package com.brisavex.moplayer.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Activity Database class
public class ActivityDbHelper extends SQLiteOpenHelper {
	Context context;
	/**
	 * Is_Active is named through PlayerConstants.IS_ACTIVE so the playback code writes the same
	 * column. Timemillis holds epoch milliseconds taken from Calendar.
	 */
	public final String createTableSql = "CREATE TABLE ActivityTable ("
			+ "Sequence INTEGER PRIMARY KEY AUTOINCREMENT, " + "Song_Id LONG,"
			+ "Rating FLOAT," + "Play_Frequency INTEGER," + PlayerConstants.IS_ACTIVE
			+ " INTEGER," + "Song_Title TEXT," + "Artist TEXT,"
			+ "Album TEXT," + "Album_Id TEXT," + "Album_art TEXT,"
			+ "Song_Duration TEXT," + "Media_URI TEXT," + "Timemillis INTEGER"
			+ ");";

	public ActivityDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet, so a fresh install gets every
		// column at once and never runs onUpgrade.
		db.execSQL(createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Applies each version step in turn, so an upgrade from 1 to 3 runs case 2 and then case
		// 3. A version with no case changes nothing.
		for (int i = oldVersion + 1; i <= newVersion; i++) {
			// modify the database according to the version
			// dont miss the break statement at the end of each statement
			switch (i) {
			case 2: {
				// modify the database
				db.execSQL("ALTER TABLE ActivityTable ADD COLUMN Album_Id TEXT");
				break;
			}
			case 3: {
				// modify the database
				db.execSQL("ALTER TABLE ActivityTable ADD COLUMN " + PlayerConstants.IS_ACTIVE
						+ " INTEGER");
				break;
			}
			}
		}
	}
}
