package cr.playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the tests do in the place of the device and its user.
 */
class Host {

	/** Installs the app and mounts the external storage, holding the given files. */
	static File storage(String... paths) throws IOException {
		// Set to mounted before the files are made. A test can switch it later, as to
		// MEDIA_REMOVED.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		// The installer's part: the folder of the app's native libraries.
		File lib = new File(root.getParentFile(), "lib");
		lib.mkdirs();
		// libManager.getLibPath then returns this folder.
		RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = lib.getPath();
		for (String path : paths) {
			file(root, path);
		}
		return root;
	}

	static File file(File dir, String path) throws IOException {
		File f = new File(dir, path);
		// Parent folders are created, so nested paths like Movies/sub/c.avi work.
		f.getParentFile().mkdirs();
		f.createNewFile();
		return f;
	}

	/** Starts the activity the way the system starts an intent. */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup drives the activity through create to resumed and visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The intent the activity started last; fails when it started none. */
	static Intent next(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each start can be taken only
		// once.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		return intent;
	}

	/** Follows the activity's last start: checks its class and starts it. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = next(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The new activity gets the same intent, extras included.
		return start(type, intent);
	}

	/** Opens a list from the main menu's button and waits for it to load. */
	static <T extends Activity> T openList(int button, Class<T> list) throws InterruptedException {
		MainActivity menu = start(MainActivity.class, new Intent());
		menu.findViewById(button).performClick();
		T opened = follow(menu, list);
		settle(opened);
		return opened;
	}

	/** Taps a view and lets the main thread and the list's worker threads finish. */
	static void tap(Activity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		settle(activity);
	}

	/** Runs the main thread until the list's loading spinner is gone. */
	static void settle(Activity activity) throws InterruptedException {
		View loading = activity.findViewById(R.id.loading_playlist);
		// Up to 500 rounds of 10 ms, about 5 s, before failing.
		for (int i = 0; i < 500; i++) {
			// idle runs posted main-thread work, and the sleep gives worker threads time to post
			// theirs.
			shadowOf(Looper.getMainLooper()).idle();
			// A screen without the spinner counts as settled at once.
			if (loading == null || loading.getVisibility() == View.GONE) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("still loading");
	}

	/** Long-presses a row and picks the context menu's entry; returns the entry's title. */
	static String longPress(ListView list, int position) {
		// Calls the listener directly with a null view, so the listener must not need the row
		// view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Only entry 0 is ever picked, and its title is read before the click.
		String title = String.valueOf(menu.getAdapter().getItem(0));
		menu.performItemClick(null, 0, 0);
		return title;
	}

	/** The background resource that a view shows. */
	static int background(View view) {
		// Works only for a background made from a resource id.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The icon that the list's row for the named file shows. */
	static int icon(ListView list, String name) {
		// The name must be among the rows, or the position is -1.
		int position = rows(list).indexOf(name);
		return background(list.getAdapter().getView(position, null, list).findViewById(R.id.imageView_item));
	}

	/** The file names that the list's rows show, in order. */
	static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Each row layout must contain rowTextView.
			names.add(((android.widget.TextView) row.findViewById(R.id.rowTextView)).getText().toString());
		}
		return names;
	}

	/** The file names that the list's rows show, sorted. */
	static List<String> sorted(ListView list) {
		List<String> names = rows(list);
		Collections.sort(names);
		return names;
	}
}
