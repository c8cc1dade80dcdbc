/*
 * Static helpers for reading and writing whole text files, checking whether text parses as a JSON
 * object, and comparing text without regard to case.
 */
package utility;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONException;
import org.json.JSONObject;

public class Helper {
	
	public static String leggiFile(String path) throws IOException {
		return Files.readString(Path.of(path));
	}
	
	public static void scriviFile(JSONObject jsonObject, String path) throws IOException {
		// Replaces the file with the object pretty-printed at an indent of four spaces.
		Files.writeString(Path.of(path), jsonObject.toString(4));
	}
	
	public static boolean checkJSON(String testo) {
		try {
			new JSONObject(testo);
			return true;
		} catch(JSONException e) {
			return false;
		}
	}
	
	public static boolean compareText(String testo1, String testo2) {
		return testo1.equalsIgnoreCase(testo2);
	}
}
