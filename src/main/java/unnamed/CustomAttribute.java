package unnamed;

/** Represents a key/value pair. */
public class CustomAttribute {
	public String key;

	public String value;
}
