/*
 * Drives the video playlist screen under Robolectric, with files placed in the emulated external
 * storage by storage() and file(). The first opening scans the storage, saves the list to
 * list_sdcard_video.dat and announces the first load. Later openings load the saved list, so only
 * the refresh button picks up new files. The tests also cover the view buttons, favourites kept
 * across reopening, deleted files and missing storage.
 */
package cr.playerpro;

import static cr.playerpro.Host.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import cr.player.comp.SerializeObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

	/**
	 * Every test reaches the playlist through R.id.button_video, so the choice between scanning
	 * and loading the saved list happens just as it does for a user.
	 */
	static vd_playlist open() throws Exception {
		return openList(R.id.button_video, vd_playlist.class);
	}

	@Test
	public void firstOpenScansSavesAndPlaysATappedRow() throws Exception {
		// notes.txt must be skipped, b.MKV must match despite its upper-case extension
		// (FileManager lowercases the path before comparing), and sub/c.avi must be found inside a
		// subfolder.
		File sd = storage("a.mp4", "b.MKV", "notes.txt", "sub/c.avi");
		vd_playlist list = open();
		assertTrue(ShadowToast.showedToast("Loading media files for first time"));
		ListView rows = list.findViewById(R.id.listView_vd_playlist);
		// sorted() makes the comparison independent of the order in which the scan meets the
		// files.
		assertEquals(Arrays.asList("a.mp4", "b.MKV", "c.avi"), sorted(rows));
		assertEquals(R.drawable.icvd_mkv, icon(rows, "b.MKV"));
		assertEquals(R.drawable.icvd_avi, icon(rows, "c.avi"));
		// This saved file is what later openings read in place of a new scan.
		assertFalse(SerializeObject.ReadSettings(list, "list_sdcard_video.dat").isEmpty());

		// The row is found by name because the shown order isn't fixed, and the extra must carry
		// the full path, subfolder included, not just the row text.
		int c = rows(rows).indexOf("c.avi");
		rows.performItemClick(null, c, c);
		Intent play = next(list);
		assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
		assertEquals(new File(sd, "sub/c.avi").getPath(), play.getStringExtra("videofilename"));
	}

	@Test
	public void laterOpensLoadTheSavedListAndRefreshRescans() throws Exception {
		File sd = storage("a.mp4");
		open().onBackPressed();
		// d.webm appears only after the first opening has saved its list, so its absence on the
		// second opening shows that the saved list was loaded.
		file(sd, "d.webm");
		ShadowToast.reset();
		vd_playlist list = open();
		assertFalse(ShadowToast.showedToast("Loading media files for first time"));
		ListView rows = list.findViewById(R.id.listView_vd_playlist);
		assertEquals(Arrays.asList("a.mp4"), rows(rows));

		tap(list, R.id.btn_vd_refresh);
		assertEquals(Arrays.asList("a.mp4", "d.webm"), sorted(rows));
		// With storage gone, a refresh clears rows that were already listed rather than keeping
		// them.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		tap(list, R.id.btn_vd_refresh);
		assertTrue(rows(rows).isEmpty());
		assertTrue(ShadowToast.showedToast("There aren't any storage on this device.."));
		list.onBackPressed();
		follow(list, MainActivity.class);
	}

	@Test
	public void refreshAfterAVisitToTheBrowseTabListsEveryVideo() throws Exception {
		// holiday.MP4 sits in a subfolder, and the check is that a refresh after a round trip
		// through the browse tab still finds it.
		storage("x.mkv", "Clips/holiday.MP4");
		vd_playlist list = open();
		list.findViewById(R.id.textView_tab_browse).performClick();
		vd_browse browser = follow(list, vd_browse.class);
		browser.findViewById(R.id.textView_tab_playlist).performClick();
		list = follow(browser, vd_playlist.class);
		settle(list);
		tap(list, R.id.btn_vd_refresh);
		assertEquals(Arrays.asList("holiday.MP4", "x.mkv"), sorted(list.findViewById(R.id.listView_vd_playlist)));
	}

	@Test
	public void buttonsSwitchViewsAndFavouritesAreKept() throws Exception {
		storage("a.mp4", "b.mp4");
		vd_playlist list = open();
		ListView rows = list.findViewById(R.id.listView_vd_playlist);
		// There is no phone folder, so only a toast follows; the sdcard button then takes the
		// highlighted background and leaves All plain.
		tap(list, R.id.button_vd_phone);
		assertTrue(ShadowToast.showedToast("There aren't Local folder in phone"));
		tap(list, R.id.button_vd_sdcard);
		assertEquals(R.drawable.list_all1, background(list.findViewById(R.id.button_vd_all)));
		assertEquals(R.drawable.list_sdcard2, background(list.findViewById(R.id.button_vd_sdcard)));
		assertEquals(2, rows(rows).size());

		String favourite = rows(rows).get(1);
		// The favourite chosen on row 1 must survive closing and reopening the playlist.
		assertEquals("Add to favorites", longPress(rows, 1));
		list.onBackPressed();
		list = open();
		rows = list.findViewById(R.id.listView_vd_playlist);
		tap(list, R.id.button_vd_fav);
		assertEquals(R.drawable.list_fav2, background(list.findViewById(R.id.button_vd_fav)));
		assertEquals(Arrays.asList(favourite), rows(rows));
		assertEquals("Remove from favorites", longPress(rows, 0));
		// Removing the entry in the favourites view empties the list at once.
		assertEquals(0, rows.getAdapter().getCount());
		tap(list, R.id.button_vd_all);
		assertEquals(R.drawable.list_all2, background(list.findViewById(R.id.button_vd_all)));
		// Both files are still listed, so removing a favourite deletes no file.
		assertEquals(2, rows(rows).size());
	}

	@Test
	public void aFileDeletedSinceTheScanIsNotPlayed() throws Exception {
		File sd = storage("a.mp4");
		vd_playlist list = open();
		// The file vanishes after the scan, so the saved row now points at nothing, and tapping it
		// must start no player.
		new File(sd, "a.mp4").delete();
		((ListView) list.findViewById(R.id.listView_vd_playlist)).performItemClick(null, 0, 0);
		assertTrue(ShadowToast.showedToast("File didn't exist. File is removed, moved, or renamed"));
		assertTrue(ShadowToast.showedToast("Please refresh list"));
		assertNull(org.robolectric.Shadows.shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void noStorageIsToldAndListsNothing() throws Exception {
		storage("a.mp4");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		vd_playlist list = open();
		assertTrue(ShadowToast.showedToast("There aren't any storage on this device.."));
		// When storage is missing at the first opening, no adapter is set at all, unlike a
		// refresh, which leaves an empty list.
		assertNull(((ListView) list.findViewById(R.id.listView_vd_playlist)).getAdapter());
	}
}
