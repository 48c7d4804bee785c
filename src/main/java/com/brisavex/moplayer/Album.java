package com.brisavex.moplayer;

/**
 * Holds the fields of one album, tied to the AlbumsFragment that created it.
 */
class Album {

    String albumArt;
    String artist;
    long id;
    /**
     * Set once by the constructor, so an Album never changes its fragment.
     */
    final AlbumsFragment fragment;
    String title;
    int songCount;

    Album(AlbumsFragment albumsFragment) {
        fragment = albumsFragment;
    }
}
