/*
 * Stand-in for the Utils of the native player library com.broov.player, which no package registry
 * serves: the text of a time.
 */
package com.broov.player;

public class Utils {

	/** "mm:ss", or "h:mm:ss" from an hour on. */
	public static String formatTime(long seconds) {
		long hours = seconds / 3600;
		long minutes = seconds / 60 % 60;
		long secs = seconds % 60;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, secs);
		}
		return String.format("%02d:%02d", minutes, secs);
	}
}
