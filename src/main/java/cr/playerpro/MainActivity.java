/*
 * Shows the main menu and sends each of its two buttons to a list screen, video or audio.
 */
package cr.playerpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The main menu: opens the video list or the audio list.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		findViewById(R.id.button_video).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(vd_playlist.class);
			}
		});
		findViewById(R.id.button_audio).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(au_playlist.class);
			}
		});
	}

	/**
	 * Finishing the menu after starting the list means back from the list doesn't land on it. The
	 * transition is set after finish.
	 */
	private void open(Class<?> list) {
		startActivity(new Intent(getBaseContext(), list));
		finish();
		overridePendingTransition(R.anim.activity_incoming2, R.anim.activity_outgoing2);
	}
}
