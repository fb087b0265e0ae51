/*
 * Queries the secure settings provider through the given context's content resolver on every call,
 * and caches nothing between calls.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the device's Android ID, the same on every call.
 */
class IdentifierSource {

	/**
	 * An empty string where the device has no Android ID.
	 */
	public String getValue(Context context) {
		final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId == null ? "" : androidId;
	}
}
