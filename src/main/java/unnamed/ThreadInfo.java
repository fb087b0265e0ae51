package unnamed;

/** One thread in an application's process. */
public class ThreadInfo {
	public int importance;
	public String name;
	public Frame[] frames;

	/** One frame in a stack trace. */
	public static final class Frame {
		public long address;
		public String symbol;
		public String file;
		public int line;
		public long offset;
	}
}
