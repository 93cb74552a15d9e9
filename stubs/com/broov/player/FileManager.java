/*
 * Stand-in for the FileManager of the native player library com.broov.player, which no package
 * registry serves: tells video files by their extension.
 */
package com.broov.player;

public class FileManager {

	private static final String[] VIDEO_EXTENSIONS = { ".mp4", ".wmv", ".avi", ".mkv", ".dv",
			".rm", ".mpg", ".mpeg", ".flv", ".divx", ".swf", ".dat", ".h264", ".h263", ".h261",
			".3gp", ".3gpp", ".asf", ".mov", ".m4v", ".ogv", ".vob", ".ts", ".webm" };

	public static boolean isVideoFile(String path) {
		if (path == null) {
			return false;
		}
		String name = path.toLowerCase();
		for (String extension : VIDEO_EXTENSIONS) {
			if (name.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}
}
