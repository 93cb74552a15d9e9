/*
 * Plays a video from the emulated storage through VideoPlayer, whose DemoRenderer keeps its
 * position on SystemClock, so advancing Robolectric's main looper clock stands for playback time.
 * host() registers a 120000 ms duration for Movies/a.mp4 before any player starts, because the
 * renderer reads the duration once in its constructor. Each test starts the player either as if
 * from the list or from a viewing intent, then checks the controls, time labels and renderer
 * position in whole seconds. It also checks where the back button leads, the wake lock, quality
 * restarts, favourites, call handling and screen controls.
 */
package cr.playerpro;

import static cr.playerpro.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cr.player.comp.favManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
	File video;

	@Before
	public void host() throws Exception {
		File sd = storage();
		// The metadata is keyed by this exact path, which is also what the player is handed, so
		// the renderer finds a length of 120 s; without it the total would stay 0 and every
		// position would clamp to 0.
		video = file(sd, "Movies/a.mp4");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "120000");
	}

	VideoPlayer fromList() {
		return start(VideoPlayer.class, listIntent());
	}

	Intent listIntent() {
		// The static flag chosen here decides that back leads to the playlist;
		// opensAFileFromAnotherApp sets the other one with fromBrowser().
		VideoPlayer.notFromExplorer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class);
		intent.putExtra("videofilename", video.getPath());
		return intent;
	}

	/**
	 * idleFor moves the looper clock that SystemClock reads, so a running renderer gains exactly
	 * millis of position, capped at the total.
	 */
	static void play(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Idling runs whatever the dialog button posted, such as the restart, before the test
		// checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(VideoPlayer player, int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	@Test
	public void playsWithItsControlsAndGoesBackToTheList() throws Exception {
		VideoPlayer player = fromList();
		assertEquals("a.mp4", text(player, R.id.textView_title));
		// 02:00 is Utils.formatTime(120), the 120000 ms from host() divided by 1000.
		assertEquals("02:00", text(player, R.id.textView_timeTotal));
		play(30000);
		assertEquals(30, player.demoRenderer.nativePlayerDuration());
		// At 30.5 s the label still shows 00:30, and the seek bar shows 30 of 120 s in
		// thousandths, 30 * 1000 / 120 = 250.
		play(500);
		assertEquals("00:30", text(player, R.id.textView_timeCurrent));
		assertEquals(250, ((SeekBar) player.findViewById(R.id.seekBar_vd)).getProgress());

		// The first click holds playback and shows the play icon, so 20 s of clock leave the
		// position at 30; the second click resumes, and 10 s more give 40.
		player.findViewById(R.id.button_play).performClick();
		assertEquals(R.drawable.dr_play, background(player.findViewById(R.id.button_play)));
		play(20000);
		assertEquals(30, player.demoRenderer.nativePlayerDuration());
		player.findViewById(R.id.button_play).performClick();
		assertEquals(R.drawable.dr_pause, background(player.findViewById(R.id.button_play)));
		play(10000);
		assertEquals(40, player.demoRenderer.nativePlayerDuration());

		// Previous steps back 10 s from 40 to 30, and two clicks on next add 20, giving 50, still
		// inside the 120 s total.
		player.findViewById(R.id.button_perv).performClick();
		assertEquals(30, player.demoRenderer.nativePlayerDuration());
		player.findViewById(R.id.button_next).performClick();
		player.findViewById(R.id.button_next).performClick();
		assertEquals(50, player.demoRenderer.nativePlayerDuration());

		player.onBackPressed();
		assertEquals(vd_playlist.class.getName(), next(player).getComponent().getClassName());
		assertTrue(player.isFinishing());
	}

	@Test
	public void theScreenStaysOnWhenTheUserComesBack() {
		ActivityController<VideoPlayer> screen = Robolectric.buildActivity(VideoPlayer.class, listIntent()).setup();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// The wake lock must follow visibility: it is held after setup, released by pause and
		// stop, and taken again by restart and resume.
		screen.pause().stop();
		assertFalse(lock.isHeld());
		screen.restart().resume();
		assertTrue(lock.isHeld());
	}

	@Test
	public void opensAFileFromAnotherAppAndGoesBackToTheBrowser() {
		// With this flag set and a file URI in place of the extra, the title still comes from the
		// file name, and back leads to vd_browse.
		VideoPlayer.fromBrowser();
		VideoPlayer player = start(VideoPlayer.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(video)));
		assertEquals("a.mp4", text(player, R.id.textView_title));
		player.onBackPressed();
		assertEquals(vd_browse.class.getName(), next(player).getComponent().getClassName());
	}

	@Test
	public void draggingTheSeekBarMovesPlayback() {
		VideoPlayer player = fromList();
		SeekBar seekBar = player.findViewById(R.id.seekBar_vd);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(seekBar);
		// While dragging, only the preview label changes: 250 thousandths of 120 s is 30 s; the
		// renderer moves to 120000 * 250 / 1000 = 30000 ms only on release, then runs on to 31.
		seekBar.setProgress(250);
		assertEquals("00:30", text(player, R.id.textView_seek_time));
		drag.onStopTrackingTouch(seekBar);
		assertEquals(30, player.demoRenderer.nativePlayerDuration());
		play(1000);
		assertEquals(31, player.demoRenderer.nativePlayerDuration());
	}

	@Test
	public void qualityYesStoresAndRestartsNoLeavesAll() {
		VideoPlayer player = fromList();
		// nQuality is static, so it is read before any dialog to compare against later.
		int before = VideoPlayer.nQuality;
		View quality = player.findViewById(R.id.btn_quality);
		quality.performClick();
		// Declining must change neither the static value nor the preference, and must not restart
		// the player.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(before, VideoPlayer.nQuality);
		assertFalse(player.getSharedPreferences("BroovPrefsFileTypeTwo", 0).contains("advyuv2rgb"));
		assertFalse(player.isFinishing());

		quality.performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		int after = player.getSharedPreferences("BroovPrefsFileTypeTwo", 0).getInt("advyuv2rgb", -1);
		// Accepting flips the stored value between 0 and 1 and shows the matching icon: high for
		// 0, low for 1.
		assertEquals(1 - before, after);
		assertEquals(after == 0 ? R.drawable.quality_high : R.drawable.quality_low,
				shadowOf(((android.widget.ImageView) quality).getDrawable()).getCreatedFromResId());
		// The restart relaunches VideoPlayer on the same path and finishes this instance so that
		// the new setting takes effect.
		Intent restart = next(player);
		assertEquals(VideoPlayer.class.getName(), restart.getComponent().getClassName());
		assertEquals(video.getPath(), restart.getStringExtra("videofilename"));
		assertTrue(player.isFinishing());
	}

	@Test
	public void favouriteToggles() {
		VideoPlayer player = fromList();
		View fav = player.findViewById(R.id.button_fav);
		assertEquals(R.drawable.fav2, background(fav));
		fav.performClick();
		assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.fav1, background(fav));
		// The toggle writes through favManager, so the favourite is read back from there rather
		// than from the icon alone.
		assertTrue(new favManager().readFav_vd(player).contains(video.getPath()));
		fav.performClick();
		assertEquals("Removed from Favorites", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.fav2, background(fav));
		assertTrue(new favManager().readFav_vd(player).isEmpty());
	}

	@Test
	public void callsHoldPlaybackUnlessTheUserPaused() {
		VideoPlayer player = fromList();
		TelephonyManager phone = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call holds playback from the start, so 10 s pass with the position at 0; going
		// idle resumes it, and 10 s more give 10.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		play(10000);
		assertEquals(0, player.demoRenderer.nativePlayerDuration());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		play(10000);
		assertEquals(10, player.demoRenderer.nativePlayerDuration());

		// Once the user has paused, a call that is answered and then ends must not resume
		// playback, so the position stays at 10.
		player.findViewById(R.id.button_play).performClick();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		play(10000);
		assertEquals(10, player.demoRenderer.nativePlayerDuration());
	}

	@Test
	public void screenControls() {
		VideoPlayer player = fromList();
		View size = player.findViewById(R.id.button_size);
		int[] cycle = { R.drawable.dr_sz_high, R.drawable.dr_sz_normal, R.drawable.dr_sz_small };
		// The starting size icon isn't fixed, so one click finds a place in the cycle, and three
		// more clicks must step through it and come back, modulo 3.
		size.performClick();
		int at = 0;
		while (cycle[at] != background(size)) {
			at++;
		}
		for (int i = 1; i <= 3; i++) {
			size.performClick();
			assertEquals(cycle[(at + i) % 3], background(size));
		}

		SeekBar volume = player.findViewById(R.id.seekBar_volume);
		volume.setProgress(0);
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.dr_volume_mute, background(player.findViewById(R.id.button_volume)));
		volume.setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.dr_volume, background(player.findViewById(R.id.button_volume)));

		SeekBar brightness = player.findViewById(R.id.SeekBar_vd_brightness);
		// Brightness 80 maps to 0.8; setting 10 afterwards leaves 0.8 in place, as the test
		// asserts.
		brightness.setProgress(80);
		assertEquals(0.8f, player.getWindow().getAttributes().screenBrightness, 0.001f);
		brightness.setProgress(10);
		assertEquals(0.8f, player.getWindow().getAttributes().screenBrightness, 0.001f);

		View video = player.findViewById(R.id.glsurfaceview);
		// Tapping the video surface hides the controls and the title, and a second tap brings both
		// back.
		video.performClick();
		assertEquals(View.GONE, player.findViewById(R.id.frameLayout_vd_controls).getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.textView_title).getVisibility());
		video.performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.frameLayout_vd_controls).getVisibility());
		assertEquals(View.VISIBLE, player.findViewById(R.id.textView_title).getVisibility());
	}
}
