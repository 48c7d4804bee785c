/*
 * Redraws the playlist's rows whenever the refresh broadcast arrives, so the bold current-song
 * title is recomputed from preferences.
 */
package com.brisavex.moplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlaylistReceiver
        extends BroadcastReceiver {

    final PlaylistFragment fragment;

    PlaylistReceiver(PlaylistFragment playlistFragment) {
        super();
        fragment = playlistFragment;
    }

    public void onReceive(Context context, Intent intent) {
        fragment.adapter.notifyDataSetChanged();
    }
}
