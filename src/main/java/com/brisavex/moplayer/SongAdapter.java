/*
 * Draws one row per song: its title, a second line chosen by the fragment's "from" argument, its
 * duration, and album art loaded by Picasso. The title is bold only for the song whose id matches
 * the saved current_song_id. Each call attaches a fresh click listener bound to the row's
 * position, so a recycled row never keeps an old position.
 */
package com.brisavex.moplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavex.moplayer.utils.SongInfo;

import java.io.File;
import java.util.ArrayList;

class SongAdapter
        extends ArrayAdapter {

    ArrayList songs;
    final PlaylistFragment fragment;

    public SongAdapter(PlaylistFragment playlistFragment, Context context, int resource, ArrayList songs) {
        super(context, resource, songs);
        fragment = playlistFragment;
        this.songs = songs;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.songs_view_cell, null);
        }
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(((SongInfo) songs.get(position)).title);
        title.setSelected(true);
        title.requestFocus();
        TextView album = (TextView) view.findViewById(R.id.tv_album);
        // Album and genre rows show the artist; artist and playlists rows show the album.
        if (fragment.getArguments().getString("from").equals("album")) {
            album.setText(((SongInfo) songs.get(position)).artist);
        }  else if (fragment.getArguments().getString("from").equals("artist")) {
            album.setText(((SongInfo) songs.get(position)).album);
        } else if (fragment.getArguments().getString("from").equals("genre")) {
            album.setText(((SongInfo) songs.get(position)).artist);
        } else if (fragment.getArguments().getString("from").equals("playlists")) {
            album.setText(((SongInfo) songs.get(position)).album);
        }
        ((TextView) view.findViewById(R.id.tv_duration)).setText(((SongInfo) songs.get(position)).duration + "");
        // Art is read from the song's file path, resized to 150 by 150 and centre-cropped, with
        // the blank-album image as placeholder.
        ImageView albumArt = (ImageView) view.findViewById(R.id.iv_album_art);
        // Load the album art thumbnail
        com.squareup.picasso.Picasso.with(fragment.getActivity()).load(new File(((SongInfo) songs.get(position)).albumArt))
                .placeholder(R.drawable.album_art_blank).resize(150, 150).centerCrop().into(albumArt);
        // Compares against the id saved by PlaylistSongClickListener, using 0L when none is saved.
        if (((SongInfo) songs.get(position)).id == fragment.prefs.getLong("current_song_id", 0L)) {
            title.setTypeface(fragment.boldTypeface);
        } else {
            title.setTypeface(fragment.lightTypeface);
        }
        view.setOnClickListener(new PlaylistSongClickListener(this, position));
        return view;
    }
}
