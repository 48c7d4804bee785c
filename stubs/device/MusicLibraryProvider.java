// Stand-in for the device's MediaStore audio provider (authority "media"). Not the real provider; it
// only keeps songs in an in-memory SQLite database and answers the album, artist and genre views
// from them.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class MusicLibraryProvider extends ContentProvider {

	static final int MEDIA = 1;
	static final int MEDIA_ID = 2;
	static final int ALBUMS = 3;
	static final int ARTISTS = 4;
	static final int GENRES = 5;
	static final int GENRE_MEMBERS = 6;

	static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI("media", "external/audio/media", MEDIA);
		MATCHER.addURI("media", "external/audio/media/#", MEDIA_ID);
		MATCHER.addURI("media", "external/audio/albums", ALBUMS);
		MATCHER.addURI("media", "external/audio/artists", ARTISTS);
		MATCHER.addURI("media", "external/audio/genres", GENRES);
		MATCHER.addURI("media", "external/audio/genres/#/members", GENRE_MEMBERS);
	}

	SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// A null name makes SQLiteOpenHelper open an in-memory database, so in this stub the songs
		// last only as long as the provider, unlike the device's media provider, which keeps them
		// on storage.
		helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, _display_name TEXT,"
						+ " _data TEXT, duration INTEGER, date_added INTEGER, is_music INTEGER DEFAULT 1,"
						+ " album TEXT, album_id INTEGER, artist TEXT, artist_id INTEGER, genre TEXT,"
						+ " genre_id INTEGER, album_art TEXT)");
				db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, MAX(album_art) AS album_art,"
						+ " artist, COUNT(*) AS numsongs FROM audio GROUP BY album_id");
				db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist,"
						+ " COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
				db.execSQL("CREATE VIEW genres AS SELECT genre_id AS _id, genre AS name FROM audio"
						+ " WHERE genre_id IS NOT NULL GROUP BY genre_id");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String table;
		String idColumn = null;
		switch (MATCHER.match(uri)) {
		case MEDIA:
			table = "audio";
			break;
		case MEDIA_ID:
			table = "audio";
			idColumn = "_id";
			break;
		case ALBUMS:
			table = "albums";
			break;
		case ARTISTS:
			table = "artists";
			break;
		case GENRES:
			table = "genres";
			break;
		case GENRE_MEMBERS:
			table = "audio";
			idColumn = "genre_id";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (idColumn != null) {
			// media/# ends with the id; genres/#/members has it as the fourth segment.
			String id = uri.getPathSegments().get(3);
			selection = DatabaseUtils.concatenateWhere(selection, idColumn + " = ?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { id });
		}
		return helper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null,
				sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (MATCHER.match(uri) != MEDIA) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		long rowId = helper.getWritableDatabase().insert("audio", null, values);
		return ContentUris.withAppendedId(uri, rowId);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Delete and update throw for every URI in this stub, whereas the platform's media
		// provider supports both for audio rows.
		throw new UnsupportedOperationException("delete is not supported");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("update is not supported");
	}

}
