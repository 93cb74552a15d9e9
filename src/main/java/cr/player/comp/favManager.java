/*
 * Keeps two lists of favourite paths, one for video and one for audio, each a serialized ArrayList
 * in its own private file. Every public call reads the whole list from its file. add and remove
 * then change that list and write it back in full, but only when it changed. No list is held
 * between calls, so a second favManager sees the same data at once.
 */
package cr.player.comp;

import android.content.Context;

import java.util.ArrayList;

/**
 * Favourite paths, kept apart for video and audio, each list stored through SerializeObject in
 * the app's private storage.
 */
public class favManager {

	private static final String VIDEO = "fav_video.dat";
	private static final String AUDIO = "fav_music.dat";

	public ArrayList<String> readFav_vd(Context context) {
		return read(context, VIDEO);
	}

	public void writeFav_vd(Context context, String path) {
		add(context, VIDEO, path);
	}

	public void removeFav_vd(String path, Context context) {
		remove(context, VIDEO, path);
	}

	public ArrayList<String> readFav_au(Context context) {
		return read(context, AUDIO);
	}

	public void writeFav_au(Context context, String path) {
		add(context, AUDIO, path);
	}

	public void removeFav_au(String path, Context context) {
		remove(context, AUDIO, path);
	}

	/**
	 * An absent file, an empty file, or text that doesn't decode to an ArrayList each give a fresh
	 * empty list. The cast is unchecked, so the entries' type is not checked here.
	 */
	private static ArrayList<String> read(Context context, String file) {
		String ser = SerializeObject.ReadSettings(context, file);
		if (ser != null && !ser.equals("")) {
			Object obj = SerializeObject.stringToObject(ser);
			if (obj instanceof ArrayList) {
				return (ArrayList<String>) obj;
			}
		}
		return new ArrayList<String>();
	}

	private static void add(Context context, String file, String path) {
		ArrayList<String> list = read(context, file);
		// Adding a path that is already present changes nothing and writes nothing, so each path
		// appears at most once.
		if (!list.contains(path)) {
			list.add(path);
			SerializeObject.WriteSettings(context, SerializeObject.objectToString(list), file);
		}
	}

	private static void remove(Context context, String file, String path) {
		ArrayList<String> list = read(context, file);
		if (list.remove(path)) {
			SerializeObject.WriteSettings(context, SerializeObject.objectToString(list), file);
		}
	}
}
