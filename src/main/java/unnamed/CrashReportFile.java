/*
 * Wraps a report file on disk with a private copy of its metadata, derives the report id from the
 * file name and deletes the file on request.
 */
package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class CrashReportFile implements Report {

	private final Map<String, String> metadata;
	private final File file;

	public CrashReportFile(File file) {
		this(file, Collections.emptyMap());
	}

	public CrashReportFile(File file, Map<String, String> metadata) {
		this.file = file;
		this.metadata = new HashMap<>(metadata);

		// An empty or absent file gets the default empty-file metadata, overwriting any matching
		// keys.
		if (this.file.length() == 0) {
			this.metadata.putAll(ReportDefaults.EMPTY_FILE_METADATA);
		}
	}

	@Override
	public File getFile() {
		return file;
	}

	@Override
	public String getFileName() {
		return getFile().getName();
	}

	@Override
	public String getReportId() {
		final String name = getFileName();
		// The id is the name before its last dot, so "a.b.cls" gives "a.b"; a name without a dot
		// throws.
		return name.substring(0, name.lastIndexOf('.'));
	}

	@Override
	public Map<String, String> getMetadata() {
		return Collections.unmodifiableMap(metadata);
	}

	@Override
	public boolean delete() {
		SdkCore.getLogger().log("Fabric", "Removing report at " + file.getPath());
		return file.delete();
	}
}
