package com.brisavex.moplayer;

/**
 * Holds the fields of one track, tied to the AlbumsFragment that created it.
 */
class SongData {

    String album;
    String artist;
    long duration;
    final AlbumsFragment fragment;
    String title;
    int trackNumber;

    SongData(AlbumsFragment albumsFragment) {
        fragment = albumsFragment;
    }
}
