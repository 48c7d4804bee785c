/*
 * Binds SongInfo objects to songs_view_cell rows. Each row shows the title in the fragment's
 * typeface, the album name, the formatted duration and a cover loaded by Picasso, and gets a
 * SongsClickListener for its position.
 */
package com.brisavex.moplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brisavex.moplayer.utils.SongInfo;

import java.io.File;
import java.util.ArrayList;

class SongsAdapter extends ArrayAdapter {

	final SongsFragment fragment;
	ArrayList songs;

	public SongsAdapter(SongsFragment fragment, Context context,
			int listViewResourceId, ArrayList songs) {
		super(context, listViewResourceId, songs);
		this.fragment = fragment;
		this.songs = songs;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listItemView = convertView;
		if (listItemView == null) {
			listItemView = ((LayoutInflater) fragment.getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.songs_view_cell, null);
		}
		TextView title = (TextView) listItemView.findViewById(R.id.tv_title);
		title.setText(((SongInfo) songs.get(position)).title);
		title.setTypeface(fragment.typeface);
		TextView album = (TextView) listItemView.findViewById(R.id.tv_album);
		album.setText(((SongInfo) songs.get(position)).album);
		TextView duration = (TextView) listItemView
				.findViewById(R.id.tv_duration);
		// duration holds whatever MusicUtils.formatDuration returned. Concatenating it with ""
		// turns it into text whatever its type.
		duration.setText(((SongInfo) songs.get(position)).duration + "");
		ImageView albumArt = (ImageView) listItemView
				.findViewById(R.id.iv_album_art);
		// albumArt is set by LoadAlbumArtTask, which notifies this adapter when it is done so the
		// rows bind again with the path. resize and centerCrop scale the cover to 150 by 150 and
		// cut off what does not fit.
		Picasso.with(fragment.getActivity())
				.load(new File(((SongInfo) songs.get(position)).albumArt))
				.placeholder(R.drawable.album_art_blank).resize(150, 150).centerCrop().into(albumArt);
		listItemView.setOnClickListener(new SongsClickListener(this, position));
		return listItemView;
	}

}
