/*
 * Drives the audio list screen through Host. It covers the first scan of the storage, the rows and
 * icons shown, favourites, refresh without storage, and what a tapped row hands to MusicPlayer.
 * Each test mounts storage with its own files, opens the list from the main menu and waits for
 * loading to end. After a tap, MusicPlayer's static playlist and flags are read directly, without
 * starting the player.
 */
package cr.playerpro;

import static cr.playerpro.Host.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import cr.player.comp.SerializeObject;
import cr.player.comp.favManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AudioListTest {

	static au_playlist open() throws Exception {
		return openList(R.id.button_audio, au_playlist.class);
	}

	@Test
	public void firstOpenScansAndATappedRowPlaysWithTheList() throws Exception {
		// Only the three audio names should appear. As y.FLAC shows, the extension's case doesn't
		// matter, and readme.txt is left out.
		File sd = storage("x.mp3", "y.FLAC", "z.aac", "readme.txt");
		au_playlist list = open();
		assertTrue(ShadowToast.showedToast("Loading media files for first time"));
		ListView rows = list.findViewById(R.id.listView_au_playlist);
		// Rows are compared sorted, so the test doesn't fix the order of the scan.
		assertEquals(Arrays.asList("x.mp3", "y.FLAC", "z.aac"), sorted(rows));
		assertEquals(R.drawable.icau_aac, icon(rows, "z.aac"));
		assertEquals(R.drawable.icau_flac, icon(rows, "y.FLAC"));
		// The scan's result is saved in the private file named for sdcard and music.
		assertFalse(SerializeObject.ReadSettings(list, "list_sdcard_music.dat").isEmpty());

		int x = rows(rows).indexOf("x.mp3");
		rows.performItemClick(null, x, x);
		Intent play = next(list);
		assertEquals(MusicPlayer.class.getName(), play.getComponent().getClassName());
		String path = new File(sd, "x.mp3").getPath();
		assertEquals(path, play.getStringExtra("audiofilename"));
		// A tap on the full list hands all three files over as the playlist and marks the player
		// to return to the list.
		assertEquals(3, MusicPlayer.playlist.size());
		assertTrue(MusicPlayer.playlist.contains(path));
		assertTrue(MusicPlayer.bool_fromPlaylist);
	}

	@Test
	public void favouritesAreKeptApartFromVideoOnes() throws Exception {
		storage("x.mp3");
		au_playlist list = open();
		ListView rows = list.findViewById(R.id.listView_au_playlist);
		// The first long press offers adding, and the same press later offers removing. Each
		// choice changes only the audio favourites.
		assertEquals("Add to favorites", longPress(rows, 0));
		favManager favourites = new favManager();
		assertEquals(1, favourites.readFav_au(list).size());
		assertTrue(favourites.readFav_vd(list).isEmpty());
		// The favourites button switches the rows to favourites alone.
		tap(list, R.id.button_au_fav);
		assertEquals(Arrays.asList("x.mp3"), rows(rows));
		assertEquals("Remove from favorites", longPress(rows, 0));
		assertTrue(favourites.readFav_au(list).isEmpty());
	}

	@Test
	public void aFavouritePlaysWithTheFavouritesAlone() throws Exception {
		File sd = storage("x.mp3", "y.mp3");
		au_playlist list = open();
		ListView rows = list.findViewById(R.id.listView_au_playlist);
		longPress(rows, rows(rows).indexOf("x.mp3"));
		tap(list, R.id.button_au_fav);
		// Unlike the full list in the last test, a favourite still plays after y.mp3 is gone, with
		// a playlist of x alone.
		new File(sd, "y.mp3").delete();
		rows.performItemClick(null, 0, 0);
		String path = new File(sd, "x.mp3").getPath();
		assertEquals(path, next(list).getStringExtra("audiofilename"));
		assertEquals(Arrays.asList(path), MusicPlayer.playlist);
	}

	@Test
	public void refreshWithTheStorageGoneEmptiesTheList() throws Exception {
		storage("x.mp3");
		au_playlist list = open();
		// With storage reported as removed, refresh should give no rows rather than keep the old
		// scan.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		tap(list, R.id.btn_au_refresh);
		assertTrue(rows((ListView) list.findViewById(R.id.listView_au_playlist)).isEmpty());
	}

	@Test
	public void aMissingFileOfTheListStopsPlayback() throws Exception {
		File sd = storage("x.mp3", "y.mp3");
		au_playlist list = open();
		// The list was scanned with y.mp3 present. Deleting it before the tap makes the tap show a
		// toast and start nothing, even though x.mp3 itself exists.
		new File(sd, "y.mp3").delete();
		ListView rows = list.findViewById(R.id.listView_au_playlist);
		int x = rows(rows).indexOf("x.mp3");
		rows.performItemClick(null, x, x);
		assertTrue(ShadowToast.showedToast("Some files are removed, moved, or renamed"));
		assertNull(org.robolectric.Shadows.shadowOf(list).getNextStartedActivity());
	}
}
