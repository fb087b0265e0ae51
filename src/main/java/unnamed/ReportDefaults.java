/*
 * Holds shared report defaults. Its one map is immutable, because singletonMap rejects put.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

final class ReportDefaults {

	/**
	 * Merged over the metadata of a report whose file is empty.
	 */
	static final Map<String, String> EMPTY_FILE_METADATA = Collections.singletonMap("empty_file", "true");

	private ReportDefaults() {
	}
}
