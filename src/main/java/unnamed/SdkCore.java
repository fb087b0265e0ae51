/*
 * Holds one Logger for the whole library, built when the class loads and handed out by getLogger.
 * The class itself cannot be instantiated.
 */
package unnamed;

import android.util.Log;

/**
 * Services shared across the library.
 */
final class SdkCore {

	private static final Logger LOGGER = new Logger();

	private SdkCore() {
	}

	public static Logger getLogger() {
		return LOGGER;
	}

	/**
	 * Hands each line to android.util.Log at debug level.
	 */
	static final class Logger {

		public void log(String tag, String message) {
			Log.d(tag, message);
		}
	}
}
