package cr.player.comp;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * Keeps objects as text in files of the app's private storage: Java serialization, written as
 * Base64.
 */
public class SerializeObject {

	/**
	 * Returns the text stored in file, or null when there is no such file or it can't be read.
	 */
	public static String ReadSettings(Context context, String file) {
		try (FileInputStream in = context.openFileInput(file)) {
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads to end of stream, so a file of any length is gathered whole. An empty file
			// gives "", not null.
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				data.write(buffer, 0, n);
			}
			return new String(data.toByteArray(), StandardCharsets.UTF_8);
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Replaces the content of file with data.
	 */
	public static void WriteSettings(Context context, String data, String file) {
		// MODE_PRIVATE truncates, so each write replaces the whole content. Errors are printed
		// only; the caller gets no signal.
		try (FileOutputStream out = context.openFileOutput(file, Context.MODE_PRIVATE)) {
			out.write(data.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the object's text form, or "" when it can't be serialized.
	 */
	public static String objectToString(Serializable object) {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(data)) {
			out.writeObject(object);
		} catch (IOException e) {
			// A list holding a non-serializable element, such as a plain Object, ends here. The
			// caller gets "" instead of an exception.
			return "";
		}
		// NO_WRAP keeps the text on one line.
		return Base64.encodeToString(data.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Reads back a text made by objectToString; null when the text is not one.
	 */
	public static Object stringToObject(String text) {
		// IllegalArgumentException comes from Base64.decode on text that is not Base64. Empty or
		// too short input fails in the stream header as an IOException.
		try (ObjectInputStream in = new ObjectInputStream(
				new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
			return null;
		}
	}
}
