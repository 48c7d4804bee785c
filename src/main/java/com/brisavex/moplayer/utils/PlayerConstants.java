/*
 * Broadcast action names and a column name shared across the playback classes.
 */
package com.brisavex.moplayer.utils;

public class PlayerConstants {
	public static String REFRESH_PLAYER = "refresh_player";
	public static String IS_ACTIVE = "Is_Active";
	public static String COMPLETE = "complete";
}
