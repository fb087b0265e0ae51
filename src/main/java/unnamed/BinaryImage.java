package unnamed;

/** A model of a binary image. */
public class BinaryImage {
	public String name;

	public long baseAddress;

	public long size;

	public String uuid;
}
