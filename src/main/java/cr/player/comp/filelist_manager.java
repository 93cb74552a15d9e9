/*
 * Stores and reloads lists of file paths as serialized strings in settings entries named
 * "list_<path>_<mode>.dat", by way of SerializeObject. saveList turns File objects into path
 * strings and writes them, or blanks the entry if serialization yields nothing. getList reads one
 * entry back, and checkList reports whether the "sdcard" or "local" entry for a mode holds
 * anything. Throughout, an empty stored string means no list.
 */
package cr.player.comp;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class filelist_manager {

	/**
	 * Returns an empty list when the entry is missing or blank, or when it deserializes to
	 * something other than an ArrayList. The elements are cast to String unchecked.
	 */
	public static ArrayList <String> getList (String path, String mode, Activity act) {
		ArrayList <String> list = new ArrayList<String>();	
        String ser = SerializeObject.ReadSettings(act, "list_" + path + "_" + mode + ".dat");
        if (ser != null && !ser.equalsIgnoreCase("")) {
        	 Object obj = SerializeObject.stringToObject(ser);
             if (obj instanceof ArrayList) {
                 list = (ArrayList<String>) obj;            	         	             	                  
             }
        }		
        return list;
	}
	public void saveList(List<File> fileList, String path, String mode, Activity act) {
		ArrayList <String> tmp_list = new ArrayList<String>();
        for (int i = 0; i != fileList.size(); i++) {
            // String.valueOf on a File gives its path string, so a File for "/sdcard/a.mp4" is
            // stored as "/sdcard/a.mp4".
            tmp_list.add(String.valueOf(fileList.get(i)));
        }
        String ser = SerializeObject.objectToString(tmp_list);                              
    	if (ser != null && !ser.equalsIgnoreCase("")) {
            SerializeObject.WriteSettings(act, ser, "list_" + path + "_" + mode + ".dat");
        }
    	else {
    		// Blanking the entry makes getList return an empty list and checkList skip this entry.
    		clearList(path, mode, act);
    	}
	}
	/**
	 * Leaves no list under path and mode, as before a first scan: checkList no longer counts it.
	 */
	public void clearList(String path, String mode, Activity act) {
		SerializeObject.WriteSettings(act, "", "list_" + path + "_" + mode + ".dat");
	}
	/**
	 * Checks only the path values "sdcard" and "local", so lists saved under any other path do not
	 * affect the result. Returns true when either of these entries is non-empty.
	 */
	public boolean checkList(Activity act, String mode) {
		String ser;
		boolean sdcard=false, local=false;
        ser = SerializeObject.ReadSettings(act, "list_sdcard_" + mode + ".dat");
        if (ser != null && !ser.equalsIgnoreCase("")) {
        	 sdcard=true;
        }
        ser = SerializeObject.ReadSettings(act, "list_local_" + mode + ".dat");
        if (ser != null && !ser.equalsIgnoreCase("")) {
        	 local=true;
        }
        if (sdcard || local) {
        	return true;
        }
        else {
        	return false;
        }
	}
}
