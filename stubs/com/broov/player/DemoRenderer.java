/*
 * Stand-in for the renderer and native player of the library com.broov.player, which no package
 * registry serves. It draws nothing: it opens Globals.fileName, reads its duration with
 * MediaMetadataRetriever and keeps the playing position on a clock.
 */
package com.broov.player;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

public class DemoRenderer {

	/** Seconds that rewind and forward move. */
	static final int STEP = 10;

	public boolean fileInfoUpdated;

	private long totalMs;
	private long positionMs;
	private long startedAt;
	private boolean running;
	private int aspectRatio;

	public DemoRenderer(Activity activity) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(Globals.fileName);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (duration != null) {
				totalMs = Long.parseLong(duration);
			}
			fileInfoUpdated = true;
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
		startedAt = SystemClock.elapsedRealtime();
		running = true;
	}

	/** Played time in seconds. */
	public long nativePlayerDuration() {
		return position() / 1000;
	}

	/** Length of the file in seconds; 0 while unknown. */
	public long nativePlayerTotalDuration() {
		return totalMs / 1000;
	}

	/** Moves to progress thousandths of the total. */
	public void nativePlayerSeek(int progress) {
		moveTo(totalMs * progress / 1000);
	}

	public void nativePlayerRewind() {
		moveTo(position() - STEP * 1000L);
	}

	public void nativePlayerForward() {
		moveTo(position() + STEP * 1000L);
	}

	/** Holds playback, as VideoPlayer calls it. */
	public void nativePlayerPlay() {
		positionMs = position();
		running = false;
	}

	/** Goes on with playback, as VideoPlayer calls it. */
	public void nativePlayerPause() {
		if (!running) {
			startedAt = SystemClock.elapsedRealtime();
			running = true;
		}
	}

	public void nativePlayerSetAspectRatio(int type) {
		aspectRatio = type;
	}

	/** Ends playback of the file. */
	public void exitApp() {
		nativePlayerPlay();
	}

	/** Nothing is decoded or drawn here, so the settings in Globals change nothing. */
	public static void UpdateValuesFromSettings() {
	}

	private long position() {
		long at = positionMs;
		if (running) {
			at += SystemClock.elapsedRealtime() - startedAt;
		}
		return Math.min(at, totalMs);
	}

	private void moveTo(long ms) {
		positionMs = Math.max(0, Math.min(ms, totalMs));
		startedAt = SystemClock.elapsedRealtime();
	}
}
