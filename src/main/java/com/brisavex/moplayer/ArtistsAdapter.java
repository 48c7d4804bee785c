/*
 * Binds Artist objects to artist_view_cell rows. Each row shows the name in the fragment's
 * typeface, an uppercase first initial and a song count, and gets an ArtistClickListener for its
 * position.
 */
package com.brisavex.moplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class ArtistsAdapter extends ArrayAdapter {

	final ArtistsFragment fragment;
	/**
	 * This is the same list handed to the ArrayAdapter superclass. It is kept here so the click
	 * listener can read it by position.
	 */
	ArrayList artists;

	public ArtistsAdapter(ArtistsFragment fragment, Context context,
			int listViewResourceId, ArrayList artists) {
		super(context, listViewResourceId, artists);
		this.fragment = fragment;
		this.artists = artists;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listItemView = convertView;
		if (listItemView == null) {
			listItemView = ((LayoutInflater) fragment.getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.artist_view_cell, null);
		}
		TextView title = (TextView) listItemView.findViewById(R.id.tv_title);
		title.setText(((Artist) artists.get(position)).name);
		title.setTypeface(fragment.typeface);
		TextView firstLetter = (TextView) listItemView.findViewById(R.id.tv_first_letter);
		// Takes the first character of the name and uppercases it, so a name such as "abba" shows
		// "A".
		firstLetter.setText(((Artist) artists.get(position)).name.substring(0,1).toUpperCase());
		TextView album = (TextView) listItemView.findViewById(R.id.tv_album);
		// Only a count of exactly 1 uses the singular, so 0 reads "0 Songs".
		if(((Artist) artists.get(position)).songCount==1){
			album.setText(((Artist) artists.get(position)).songCount + " Song");
		}else{
			album.setText(((Artist) artists.get(position)).songCount + " Songs");
		}
		
		listItemView.setOnClickListener(new ArtistClickListener(this,position));
		return listItemView;
	}

}
