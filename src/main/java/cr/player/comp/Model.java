package cr.player.comp;

/**
 * One row of the file lists: the full path of a media file or folder.
 */
public class Model {

	/**
	 * Holds the whole path as given, not just the file's own name.
	 */
	private String name;

	public Model(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
