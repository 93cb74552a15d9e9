/*
 * Lets the user walk the external storage folder by folder and play a file from it. show lists the
 * current folder into two sorted lists: subfolders, then the files that fileFilter accepts. It
 * makes one row per entry in that order. onItemClick maps a row position back to these lists to
 * enter a folder or call play. Back climbs to the parent until the root, then returns to the main
 * menu. Subclasses change the filter, the rows' adapter, the playlist screen and how a file plays.
 */
package cr.playerpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cr.player.comp.Model;
import cr.player.comp.MyAdapter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Folder browser for videos: the current folder's subfolders, then its files that the video
 * filter accepts. au_browse is the same for audio.
 */
public class vd_browse extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * root is fixed in onCreate. folder, folders and files change together in show and must match
	 * the adapter's rows.
	 */
	File root, folder;
	List<File> folders, files;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse_layout);
		listView = (ListView) findViewById(R.id.listView_browse);
		listView.setOnItemClickListener(this);
		findViewById(R.id.textView_tab_playlist).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getBaseContext(), playlistClass()));
				finish();
				overridePendingTransition(R.anim.activity_incoming, R.anim.activity_outgoing);
			}
		});
		root = Environment.getExternalStorageDirectory();
		show(root);
	}

	protected FileFilter fileFilter() {
		return new vd_playlist.videoFileFilter();
	}

	protected ArrayAdapter<Model> adapter(List<Model> rows) {
		return new MyAdapter(this, rows);
	}

	protected Class<?> playlistClass() {
		return vd_playlist.class;
	}

	protected void play(File file) {
		VideoPlayer.fromBrowser();
		Intent intent = new Intent(this, VideoPlayer.class);
		intent.putExtra("videofilename", file.getPath());
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.activity_incoming2, R.anim.activity_outgoing2);
	}

	void show(File dir) {
		folder = dir;
		folders = list(new vd_playlist.DirFilter());
		files = new ArrayList<File>();
		// isFile checks each result again, so only plain files become file rows, even where the
		// filter accepts folders.
		for (File f : list(fileFilter())) {
			if (f.isFile()) {
				files.add(f);
			}
		}
		List<Model> rows = new ArrayList<Model>();
		for (File f : folders) {
			rows.add(new Model(f.getPath()));
		}
		for (File f : files) {
			rows.add(new Model(f.getPath()));
		}
		listView.setAdapter(adapter(rows));
	}

	private List<File> list(FileFilter filter) {
		// listFiles returns null when the folder can't be read or isn't a folder. That becomes an
		// empty list, so the screen shows no rows instead of failing.
		File[] found = folder.listFiles(filter);
		if (found == null) {
			return new ArrayList<File>();
		}
		Arrays.sort(found);
		return Arrays.asList(found);
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Folder rows come first. For example, with 2 folders and 3 files, position 3 is
		// files.get(1).
		if (position < folders.size()) {
			show(folders.get(position));
		} else {
			play(files.get(position - folders.size()));
		}
	}

	@Override
	public void onBackPressed() {
		// Back stops climbing at root, so the browser never shows anything above the storage
		// folder.
		if (!folder.equals(root)) {
			show(folder.getParentFile());
			return;
		}
		startActivity(new Intent(getBaseContext(), MainActivity.class));
		finish();
		overridePendingTransition(R.anim.activity_incoming, R.anim.activity_outgoing);
	}
}
