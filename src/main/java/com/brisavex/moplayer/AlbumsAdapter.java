/*
 * Binds a list of Album objects to album_view_cell views. Each cell shows the title in the
 * fragment's typeface, a song count worded in the singular or plural, and the cover that Picasso
 * loads from the album's file path. Each cell also gets an AlbumClickListener for its position.
 */
package com.brisavex.moplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

class AlbumsAdapter extends BaseAdapter {

	final AlbumsFragment fragment;
	/**
	 * This is a raw list, and each element is cast to Album when it is read.
	 */
	ArrayList albums;

	public AlbumsAdapter(AlbumsFragment fragment, ArrayList albums) {
		super();
		this.fragment = fragment;
		this.albums = albums;
	}

	@Override
	public int getCount() {
		return albums.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View listItemView = convertView;
		// A recycled cell is reused as it is. Every text, the image and the click listener are set
		// again below, so nothing from the cell's old position stays on screen.
		if (listItemView == null) {
			listItemView = ((LayoutInflater) fragment.getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.album_view_cell, null);
		}
		TextView title = (TextView) listItemView.findViewById(R.id.tv_album);
		title.setText(((Album) albums.get(position)).title);
		title.setTypeface(fragment.typeface);
		ImageView albumArt = (ImageView) listItemView
				.findViewById(R.id.iv_album_art);
		TextView noSongs = (TextView) listItemView.findViewById(R.id.tv_no_songs);
		// Only a count of exactly 1 reads "1 Song". Any other count, such as 0 or 12, reads "0
		// Songs" or "12 Songs".
		if(((Album) albums.get(position)).songCount==1){
			noSongs.setText(((Album) albums.get(position)).songCount + " Song");	
		}else{
			noSongs.setText(((Album) albums.get(position)).songCount + " Songs");
		}
		
		noSongs.setTypeface(fragment.typeface);

		// An unreadable cover file falls back to the blank image.
		Picasso.with(fragment.getActivity())
				.load(new File(((Album) albums.get(position)).albumArt))
				.placeholder(R.drawable.album_art_blank).into(albumArt);
		listItemView.setOnClickListener(new AlbumClickListener(this, position));
		return listItemView;
	}

}
