/*
 * Binds Genre objects to rows, reusing the artist cell layout. Each row shows the genre name, an
 * uppercase initial and a song count, and gets a GenreClickListener for its position.
 */
package com.brisavex.moplayer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class GenresAdapter extends ArrayAdapter {

	final GenresFragment fragment;
	/**
	 * This is the same list given to the ArrayAdapter superclass. The click listener reads it by
	 * position.
	 */
	ArrayList genres;

	public GenresAdapter(GenresFragment fragment, Context context,
			int listViewResourceId, ArrayList genres) {
		super(context, listViewResourceId, genres);
		this.fragment = fragment;
		this.genres = genres;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listItemView = convertView;
		// A recycled row keeps its old views. Every text and the click listener are set again
		// below, so nothing from the row's earlier position shows through.
		if (listItemView == null) {
			listItemView = ((LayoutInflater) fragment.getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.artist_view_cell, null);
		}
		TextView title = (TextView) listItemView.findViewById(R.id.tv_title);
		title.setText(((Genre) genres.get(position)).name);
		title.setTypeface(fragment.typeface);
		TextView firstLetter = (TextView) listItemView
				.findViewById(R.id.tv_first_letter);
		// An empty or missing name leaves the letter blank.
		firstLetter.setText(TextUtils.isEmpty(((Genre) genres.get(position)).name) ? ""
				: ((Genre) genres.get(position)).name.substring(0, 1).toUpperCase());
		TextView album = (TextView) listItemView.findViewById(R.id.tv_album);
		// A count of 1 reads "1 Song". Any other count, such as 4, reads "4 Songs".
		if (((Genre) genres.get(position)).songCount == 1) {
			album.setText(((Genre) genres.get(position)).songCount + " Song");
		} else {
			album.setText(((Genre) genres.get(position)).songCount + " Songs");
		}

		listItemView.setOnClickListener(new GenreClickListener(this, position));
		return listItemView;
	}

}
