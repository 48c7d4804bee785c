/*
 * Holds one genre: its media store id, its name and its member song count.
 */
package com.brisavex.moplayer;

class Genre {

	final GenresFragment owner;

	Genre(GenresFragment owner) {
		this.owner = owner;
	}

	long id;
	String name;
	int songCount;
}
