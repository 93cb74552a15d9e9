package cr.playerpro;

import android.content.Intent;
import android.widget.ArrayAdapter;

import cr.player.comp.Model;
import cr.player.comp.MyAdapter_audio;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Folder browser for audio: vd_browse with the audio filter, rows and player. A file plays with
 * its folder's audio files as the playlist.
 */
public class au_browse extends vd_browse {

	@Override
	protected FileFilter fileFilter() {
		return new au_playlist.audioFileFilter();
	}

	@Override
	protected ArrayAdapter<Model> adapter(List<Model> rows) {
		return new MyAdapter_audio(this, rows);
	}

	@Override
	protected Class<?> playlistClass() {
		return au_playlist.class;
	}

	@Override
	protected void play(File file) {
		// The playlist is every audio file of the shown folder, in row order, without subfolders.
		List<String> paths = new ArrayList<String>();
		for (File f : files) {
			paths.add(f.getPath());
		}
		// Flag and playlist are set before the start, since MusicPlayer reads both in onCreate.
		MusicPlayer.fromBrowser();
		MusicPlayer.setPlaylist(paths);
		Intent intent = new Intent(this, MusicPlayer.class);
		intent.putExtra("audiofilename", file.getPath());
		startActivity(intent);
		// This browser ends here. Back from the player starts a new one at the storage root.
		finish();
		overridePendingTransition(R.anim.activity_incoming2, R.anim.activity_outgoing2);
	}
}
