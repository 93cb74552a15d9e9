/*
 * Stand-in for the audio output thread of the native player library com.broov.player, which no
 * package registry serves. The stand-in renderer decodes no sound, so there is nothing to play.
 */
package com.broov.player;

import android.app.Activity;

public class AudioThread {

	public AudioThread(Activity activity) {
	}
}
