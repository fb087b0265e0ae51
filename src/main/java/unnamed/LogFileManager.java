/*
 * Reads the log file whole into Bytes, or deletes it with clearLog. The path is fixed at
 * construction.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The session's log, kept in one file.
 */
class LogFileManager {

	private final File logFile;

	public LogFileManager(File logFile) {
		this.logFile = logFile;
	}

	/**
	 * The log's bytes, or null when the file is missing or empty.
	 */
	public Bytes getBytesForLog() throws IOException {
		// File.length() returns 0 both for an empty file and for one that does not exist, so this
		// one check covers both cases before any read is tried.
		if (logFile.length() == 0) {
			return null;
		}
		return Bytes.fromBytes(Files.readAllBytes(logFile.toPath()));
	}

	public void clearLog() {
		logFile.delete();
	}
}
