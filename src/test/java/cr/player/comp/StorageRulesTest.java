/*
 * Checks the storage helpers against Robolectric's private files: filelist_manager's saved lists,
 * SerializeObject's results on bad input, and favManager's favourite lists. The first reads in
 * each test expect no stored data yet.
 */
package cr.player.comp;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {
	/**
	 * A bare Activity serves only as the Context whose private files the helpers read and write.
	 */
	Activity activity = Robolectric.buildActivity(Activity.class).get();

	@Test
	public void fileListsRoundTripPerPathAndMode() {
		filelist_manager lists = new filelist_manager();
		// Before anything is saved, no list exists for the mode, and a read gives an empty list
		// rather than null.
		assertFalse(lists.checkList(activity, "video"));
		assertTrue(filelist_manager.getList("sdcard", "video", activity).isEmpty());

		lists.saveList(Arrays.asList(new File("/s/a.mp4"), new File("/s/b.avi")), "local", "video", activity);
		assertEquals(Arrays.asList("/s/a.mp4", "/s/b.avi"), filelist_manager.getList("local", "video", activity));
		assertTrue(lists.checkList(activity, "video"));
		assertFalse(lists.checkList(activity, "music"));
		// Lists are kept per location and mode: saving under local leaves the sdcard video list
		// empty.
		assertTrue(filelist_manager.getList("sdcard", "video", activity).isEmpty());

		// Text that doesn't decode still counts as an existing list for checkList, while getList
		// falls back to an empty list.
		SerializeObject.WriteSettings(activity, "garbage", "list_sdcard_music.dat");
		assertTrue(lists.checkList(activity, "music"));
		assertTrue(filelist_manager.getList("sdcard", "music", activity).isEmpty());
	}

	@Test
	public void serializationFailsSoftly() {
		assertNull(SerializeObject.ReadSettings(activity, "missing.dat"));
		assertNull(SerializeObject.stringToObject(""));
		assertNull(SerializeObject.stringToObject("not base64 at all!"));
		// Text made only of Base64 characters that isn't a serialized object also gives null.
		assertNull(SerializeObject.stringToObject("AAAA"));
		ArrayList<Object> unserializable = new ArrayList<Object>();
		// A plain Object isn't Serializable, so writing the list fails and objectToString returns
		// an empty string.
		unserializable.add(new Object());
		assertEquals("", SerializeObject.objectToString(unserializable));
	}

	@Test
	public void favouritesAddOnceRemoveAndKeepKindsApart() {
		favManager favourites = new favManager();
		favourites.writeFav_vd(activity, "/s/a.mp4");
		// Adding the same path twice keeps one copy. Later, removing an absent path changes
		// nothing.
		favourites.writeFav_vd(activity, "/s/a.mp4");
		favourites.writeFav_vd(activity, "/s/b.mp4");
		favourites.writeFav_au(activity, "/s/x.mp3");
		assertEquals(Arrays.asList("/s/a.mp4", "/s/b.mp4"), new favManager().readFav_vd(activity));
		favourites.removeFav_vd("/s/a.mp4", activity);
		favourites.removeFav_vd("/s/none.mp4", activity);
		assertEquals(Arrays.asList("/s/b.mp4"), favourites.readFav_vd(activity));
		assertEquals(Arrays.asList("/s/x.mp3"), favourites.readFav_au(activity));
		favourites.removeFav_au("/s/x.mp3", activity);
		assertTrue(favourites.readFav_au(activity).isEmpty());
	}
}
