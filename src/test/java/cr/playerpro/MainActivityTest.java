/*
 * Checks that each main menu button starts its own list screen, and that the menu finishes itself
 * after the video one.
 */
package cr.playerpro;

import static cr.playerpro.Host.*;
import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void eachButtonOpensItsList() {
		MainActivity menu = start(MainActivity.class, new Intent());
		menu.findViewById(R.id.button_video).performClick();
		assertEquals(vd_playlist.class.getName(), next(menu).getComponent().getClassName());
		// The menu finishing is what keeps back from the list from returning to it.
		assertTrue(menu.isFinishing());

		menu = start(MainActivity.class, new Intent());
		menu.findViewById(R.id.button_audio).performClick();
		assertEquals(au_playlist.class.getName(), next(menu).getComponent().getClassName());
	}
}
