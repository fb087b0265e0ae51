/*
 * The contract for a report stored as a single file, exposing its identity, metadata and deletion.
 */
package unnamed;

import java.io.File;
import java.util.Map;

/**
 * A crash report kept on disk.
 */
interface Report {

	File getFile();

	String getFileName();

	String getReportId();

	Map<String, String> getMetadata();

	boolean delete();
}
