/*
 * Fills in the album art path of each song in the fragment's list on a background thread by
 * looking up the song's album in the MediaStore albums table, then redraws the list. Every branch
 * of the loop sets albumArt, either to the stored path or to an empty string.
 */
package com.brisavex.moplayer;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;

import com.brisavex.moplayer.utils.SongInfo;

class AlbumArtLoader
        extends AsyncTask<Void, Void, Void> {

    final PlaylistFragment fragment;
    final ContentResolver resolver;

    AlbumArtLoader(PlaylistFragment playlistFragment) {
        super();
        fragment = playlistFragment;
        resolver = playlistFragment.getActivity().getContentResolver();
    }

    @Override
    protected Void doInBackground(Void... params) {
        String projection[] = {android.provider.MediaStore.Audio.Albums.ALBUM_ART};
        for (int i = 0; i < fragment.songs.size(); i++) {
            // For an album id of 12 the selection becomes _id = '12', so only that album's row is
            // asked for.
            String albumId = ((SongInfo) fragment.songs.get(i)).albumId;
            // Runs one query per song, even when songs share an album.
            Cursor cursor = resolver.query(android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, (new StringBuilder()).append
                    (android.provider.MediaStore.Audio.Albums._ID).append(" = '").append(albumId).append("'").toString(), null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first row is read, and the count check above guarantees that row
                // exists.
                cursor.moveToNext();
                if (cursor.getString(0) != null) {
                    ((SongInfo) fragment.songs.get(i)).albumArt = cursor.getString(0);
                } else {
                    ((SongInfo) fragment.songs.get(i)).albumArt = "";
                }
                cursor.close();
            } else {
                ((SongInfo) fragment.songs.get(i)).albumArt = "";
                if (cursor != null) {
                    cursor.close();
                }
            }
        }


        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after the loop, so the fragment's adapter, assigned later in the
        // same onCreateView call that started this task, already exists.
        fragment.adapter.notifyDataSetChanged();
    }
}
