/*
 * Plays audio files one at a time with a single MediaPlayer, moving through a static playlist that
 * the caller fills before starting this activity. Callers set the playlist with setPlaylist and
 * pick the back target with notFromExplorer or fromBrowser. onCreate then finds the extra's path
 * in the playlist and plays it. The buttons and the completion listener call play with the
 * neighbouring index. Back releases the player and reopens the screen that the flags name.
 */
package cr.playerpro;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the file of the "audiofilename" extra with MediaPlayer and moves through the playlist
 * that the list or the browser handed over. Back returns to whichever of them started it.
 */
public class MusicPlayer extends Activity {
	/**
	 * Static so it outlives activities: it is set before this activity starts and read in its
	 * onCreate.
	 */
	static List<String> playlist = new ArrayList<String>();
	/**
	 * Either setter leaves exactly one flag true. If neither was called, back only finishes.
	 */
	static boolean bool_fromPlaylist = false;
	static boolean bool_fromBrowser = false;

	MediaPlayer mediaPlayer;
	int current;
	TextView text_title;
	Button btn_play;

	public static void setPlaylist(List<String> list) {
		playlist = new ArrayList<String>(list);
	}

	public static void notFromExplorer() {
		bool_fromPlaylist = true;
		bool_fromBrowser = false;
	}

	public static void fromBrowser() {
		bool_fromPlaylist = false;
		bool_fromBrowser = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_player);
		text_title = (TextView) findViewById(R.id.textView_title);
		btn_play = (Button) findViewById(R.id.button_play);
		btn_play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					btn_play.setBackgroundResource(R.drawable.dr_play);
				} else {
					mediaPlayer.start();
					btn_play.setBackgroundResource(R.drawable.dr_pause);
				}
			}
		});
		findViewById(R.id.button_perv).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// At index 0, previous does nothing; it never wraps to the end.
				if (current > 0) {
					play(current - 1);
				}
			}
		});
		findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playNext();
			}
		});
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				playNext();
			}
		});
		String fileName = getIntent().getStringExtra("audiofilename");
		// A favourite needn't be in the list that au_playlist hands over: it then plays first.
		if (!playlist.contains(fileName)) {
			playlist.add(0, fileName);
		}
		play(playlist.indexOf(fileName));
	}

	private void playNext() {
		// On the last entry, next does nothing, so completion there leaves the player stopped.
		// With three entries and current 2, the check is 3 < 3, which fails.
		if (current + 1 < playlist.size()) {
			play(current + 1);
		}
	}

	/**
	 * Starts the playlist's entry at index from its beginning.
	 */
	private void play(int index) {
		current = index;
		String fileName = playlist.get(index);
		text_title.setText(new File(fileName).getName());
		btn_play.setBackgroundResource(R.drawable.dr_pause);
		try {
			// reset returns the player to its idle state, which setDataSource needs once an
			// earlier file was set or played.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(fileName);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Released before leaving; the player is not used again after this.
		mediaPlayer.release();
		if (bool_fromPlaylist) {
			startActivity(new Intent(getBaseContext(), au_playlist.class));
			overridePendingTransition(R.anim.activity_incoming, R.anim.activity_outgoing);
		} else if (bool_fromBrowser) {
			startActivity(new Intent(getBaseContext(), au_browse.class));
			overridePendingTransition(R.anim.activity_incoming, R.anim.activity_outgoing);
		}
		finish();
	}
}
