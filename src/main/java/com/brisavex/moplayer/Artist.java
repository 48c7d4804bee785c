/*
 * Holds one artist row from the media store: its id, name and track count.
 */
package com.brisavex.moplayer;

class Artist {

	final ArtistsFragment owner;

	Artist(ArtistsFragment owner) {
		this.owner = owner;
	}

	long id;
	String name;
	int songCount;
}
