/*
 * Walks the video and audio folder browsers over one set of files, reaching each from its list's
 * browse tab. The video test enters folders, climbs back, plays a file, and follows back from
 * VideoPlayer and then from the root. The audio test checks that only folders and audio files
 * show, and what a tapped file hands to MusicPlayer.
 */
package cr.playerpro;

import static cr.playerpro.Host.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	/**
	 * Two folders at the root, one video and one audio file, and a text file that neither browser
	 * shows.
	 */
	static final String[] FILES = { "a.mp4", "notes.txt", "Music/x.mp3", "Movies/sub/c.avi" };

	static <T extends vd_browse> T fromTab(int button, Class<? extends Activity> list, Class<T> browser)
			throws Exception {
		Activity playlist = openList(button, list);
		playlist.findViewById(R.id.textView_tab_browse).performClick();
		return follow(playlist, browser);
	}

	static void tap(ListView rows, int position) {
		rows.performItemClick(null, position, position);
	}

	@Test
	public void videoBrowserEntersFoldersAndPlays() throws Exception {
		File sd = storage(FILES);
		vd_browse browser = fromTab(R.id.button_video, vd_playlist.class, vd_browse.class);
		ListView rows = browser.findViewById(R.id.listView_browse);
		// Folders come before files, each sorted; the rows show names although each Model holds a
		// full path.
		assertEquals(Arrays.asList("Movies", "Music", "a.mp4"), rows(rows));
		// Movies is at position 0, then sub is at position 0 inside it.
		tap(rows, 0);
		tap(rows, 0);
		assertEquals(Arrays.asList("c.avi"), rows(rows));
		browser.onBackPressed();
		assertEquals(Arrays.asList("sub"), rows(rows));
		tap(rows, 0);
		tap(rows, 0);
		VideoPlayer player = follow(browser, VideoPlayer.class);
		assertEquals(new File(sd, "Movies/sub/c.avi").getPath(), player.getIntent().getStringExtra("videofilename"));
		player.onBackPressed();
		browser = follow(player, vd_browse.class);
		rows = browser.findViewById(R.id.listView_browse);
		// Back from the player opens a new browser, which starts again at the storage root with
		// its three rows.
		assertEquals(3, rows.getAdapter().getCount());
		browser.onBackPressed();
		follow(browser, MainActivity.class);
	}

	@Test
	public void audioBrowserPlaysAFolderAndGoesBackToItsList() throws Exception {
		File sd = storage(FILES);
		au_browse browser = fromTab(R.id.button_audio, au_playlist.class, au_browse.class);
		ListView rows = browser.findViewById(R.id.listView_browse);
		// The audio filter hides a.mp4 and notes.txt but keeps both folders, even Movies, which
		// holds no audio.
		assertEquals(Arrays.asList("Movies", "Music"), rows(rows));
		tap(rows, 1);
		assertEquals(Arrays.asList("x.mp3"), rows(rows));
		tap(rows, 0);
		Intent play = next(browser);
		assertEquals(MusicPlayer.class.getName(), play.getComponent().getClassName());
		String path = new File(sd, "Music/x.mp3").getPath();
		assertEquals(path, play.getStringExtra("audiofilename"));
		// The playlist is the folder's audio files, here x.mp3 alone.
		assertEquals(Arrays.asList(path), MusicPlayer.playlist);
		assertTrue(MusicPlayer.bool_fromBrowser);

		// A browser started directly still returns to the audio list through its tab, since
		// au_browse overrides playlistClass.
		browser = start(au_browse.class, new Intent());
		browser.findViewById(R.id.textView_tab_playlist).performClick();
		follow(browser, au_playlist.class);
	}
}
