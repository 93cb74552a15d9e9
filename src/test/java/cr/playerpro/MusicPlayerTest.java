/*
 * Drives MusicPlayer as started by a real tap on the audio list, with Robolectric's media player
 * given a length for each file. The tests cover play and pause with the button's icon, release and
 * return on back, and stepping through the playlist. They also check that completion moves to the
 * next file but stops after the last. Titles are compared with names taken from MusicPlayer's
 * static playlist, so the tests don't fix the order the list gives.
 */
package cr.playerpro;

import static cr.playerpro.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

	/** Taps the list's row at position, with three files of 60 s each on the storage. */
	static MusicPlayer fromList(int position) throws Exception {
		File sd = storage("1.mp3", "2.mp3", "3.mp3");
		// ShadowMediaPlayer only prepares sources it has media info for. Each file gets 60000 ms
		// and no preparation delay.
		for (File f : sd.listFiles()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		au_playlist list = openList(R.id.button_audio, au_playlist.class);
		((ListView) list.findViewById(R.id.listView_au_playlist)).performItemClick(null, position, position);
		return follow(list, MusicPlayer.class);
	}

	static String title(MusicPlayer player) {
		return ((TextView) player.findViewById(R.id.textView_title)).getText().toString();
	}

	static String name(int index) {
		return new File(MusicPlayer.playlist.get(index)).getName();
	}

	@Test
	public void playsPausesAndGoesBackToTheList() throws Exception {
		MusicPlayer player = fromList(0);
		assertEquals(name(0), title(player));
		assertTrue(player.mediaPlayer.isPlaying());
		player.findViewById(R.id.button_play).performClick();
		assertFalse(player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.dr_play, background(player.findViewById(R.id.button_play)));
		player.findViewById(R.id.button_play).performClick();
		assertTrue(player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.dr_pause, background(player.findViewById(R.id.button_play)));

		player.onBackPressed();
		// END is the state after release, which back calls before leaving.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mediaPlayer).getState());
		assertEquals(au_playlist.class.getName(), next(player).getComponent().getClassName());
		assertTrue(player.isFinishing());
	}

	@Test
	public void movesThroughThePlaylist() throws Exception {
		MusicPlayer player = fromList(1);
		assertEquals(name(1), title(player));
		player.findViewById(R.id.button_perv).performClick();
		assertEquals(name(0), title(player));
		// A second previous at index 0 stays there.
		player.findViewById(R.id.button_perv).performClick();
		assertEquals(name(0), title(player));
		player.findViewById(R.id.button_next).performClick();
		// Two nexts from index 0 reach index 2, the last entry.
		player.findViewById(R.id.button_next).performClick();
		assertEquals(name(2), title(player));
		assertTrue(player.mediaPlayer.isPlaying());

		// Previous plays index 1. After 61 s that file completes and playback moves on to index 2.
		player.findViewById(R.id.button_perv).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(name(2), title(player));
		assertTrue(player.mediaPlayer.isPlaying());
		// At the last entry, completion finds no next file: the title stays and the player stops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(name(2), title(player));
		assertFalse(player.mediaPlayer.isPlaying());
	}
}
