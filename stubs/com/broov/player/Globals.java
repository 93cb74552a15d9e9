/*
 * Stand-in for the Globals class of the native player library com.broov.player, which no package
 * registry serves: the settings that VideoPlayer reads and sets, kept in static fields.
 */
package com.broov.player;

import android.content.Context;

public class Globals {

	public static String ApplicationName = "Player";
	public static Context context;
	public static String fileName;

	public static boolean dbadvancedskip;
	public static int dbadvancedyuv;
	public static int dbadvancedpixelformat;
	public static boolean dbadvancedffmpeg;
	public static int dbadvancedswsscaler;
	public static boolean dbSubtitle;
	public static int dbSubtitleSize;

	public static boolean showSubTitle;
	public static int subTitleSize;
	public static boolean advSkipFrames;
	public static boolean advffmpeg;
	public static int advyuv2rgb;
	public static int advswsscaler;
	public static int advpixelformat;
	public static boolean nativeVideoPlayer;

	public static void setShowSubTitle(boolean value) {
		showSubTitle = value;
	}

	public static void setSubTitleSize(int value) {
		subTitleSize = value;
	}

	public static void setadvSkipFrames(boolean value) {
		advSkipFrames = value;
	}

	public static void setadvffmpeg(boolean value) {
		advffmpeg = value;
	}

	public static void setadvyuv2rgb(int value) {
		advyuv2rgb = value;
	}

	public static void setadvswsscaler(int value) {
		advswsscaler = value;
	}

	public static void setadvpixelformat(int value) {
		advpixelformat = value;
	}

	public static void setNativeVideoPlayer(boolean value) {
		nativeVideoPlayer = value;
	}

	public static void setFileName(String name) {
		fileName = name;
	}

	/** The stand-in player is plain Java: there is no native library to load. */
	public static void LoadNativeLibraries() {
	}
}
