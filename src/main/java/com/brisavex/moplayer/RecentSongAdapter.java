/*
 * Backs each of the fragment's four lists. Each cell shows a song's title and album in the
 * fragment's light typeface, with album art that Picasso loads from a file path. Clicks and long
 * presses go to listener objects made per cell with that cell's position, and those listeners read
 * songs, listType and fragment directly.
 */
package com.brisavex.moplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavex.moplayer.utils.SongInfo;

import java.io.File;
import java.util.ArrayList;

//Recent song adapter
class RecentSongAdapter extends BaseAdapter {
	
	final ActivitiesFragment fragment;
	/**
	 * 0 is recently played, 1 most played, 2 top rated and 3 recently added; the long-press dialog
	 * and RemoveSongClickListener choose their label and action from it.
	 */
	int listType;
	ArrayList songs;
	
	public RecentSongAdapter(ActivitiesFragment fragment, ArrayList songs, int listType) {
		this.fragment = fragment;
		this.songs = songs;
		this.listType = listType;
	}
	
	@Override
    public int getCount() {
        return songs.size();
    }
	
	@Override
    public Object getItem(int position) {
        return null;
    }

	@Override
    public long getItemId(int position) {
        return 0;
    }

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.recent_view_cell, null);
        }
        
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        title.setText(((SongInfo)songs.get(position)).title);
        title.setTypeface(fragment.lightTypeface);
        TextView album = (TextView) convertView.findViewById(R.id.tv_album);
        album.setText(((SongInfo)songs.get(position)).album);
        album.setTypeface(fragment.lightTypeface);
        ImageView albumArt = (ImageView) convertView.findViewById(R.id.iv_album_art);
		com.squareup.picasso.Picasso.with(fragment.getActivity())
        	.load(new File(((SongInfo)songs.get(position)).albumArt))
        	.placeholder(R.drawable.album_art_blank)
        	.into(albumArt);
        convertView.setOnClickListener(new SongClickListener(this, position));
        // Cells are recycled, so a song without an album id gets its long-press listener cleared
        // instead of keeping one left from an earlier song.
        if(((SongInfo)songs.get(position)).albumId != null) {
        	convertView.setOnLongClickListener(new SongLongClickListener(this, position));
        }
        else {
        	convertView.setOnLongClickListener(null);
        }
        return convertView;
	}
}
