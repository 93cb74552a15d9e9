package cr.player.comp;

import android.content.Context;

/**
 * Where the installer put the app's native libraries.
 */
public class libManager {

	/**
	 * Reads the folder from ApplicationInfo. Nothing is created or checked here.
	 */
	public static String getLibPath(Context context) {
		return context.getApplicationInfo().nativeLibraryDir;
	}
}
