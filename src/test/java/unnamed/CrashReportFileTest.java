/*
 * Checks how CrashReportFile derives its id, file name and metadata from a file on disk, and that
 * delete removes the file. Each test makes its files in a fresh TemporaryFolder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CrashReportFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void reportOverNonEmptyFileGivesIdBeforeLastDotNameAndGivenMetadata() throws IOException {
		final File file = folder.newFile("abc.v2.cls");
		Files.write(file.toPath(), "data".getBytes(StandardCharsets.UTF_8));
		final Report report = new CrashReportFile(file, Collections.singletonMap("key", "value"));
		// Only the text after the last dot is dropped: abc.v2.cls gives abc.v2, not abc.
		assertEquals("abc.v2", report.getReportId());
		assertEquals("abc.v2.cls", report.getFileName());
		// A non-empty file leaves the given metadata unchanged, with no empty_file key.
		assertEquals(Collections.singletonMap("key", "value"), report.getMetadata());
	}

	@Test
	public void reportOverEmptyFileMergesEmptyFileMetadataIn() throws IOException {
		// newFile creates a zero-length file, which is what brings in the extra empty_file entry.
		final Report report = new CrashReportFile(folder.newFile("empty.cls"), Collections.singletonMap("key", "value"));
		final Map<String, String> expected = new HashMap<>(ReportDefaults.EMPTY_FILE_METADATA);
		expected.put("key", "value");
		// The expected map holds both entries, so the given key survives the merge.
		assertEquals(expected, report.getMetadata());
	}

	@Test
	public void deleteRemovesTheFile() throws IOException {
		final File file = folder.newFile("gone.cls");
		// The one-argument constructor is used here, and delete is expected to return true once
		// the file is removed.
		assertTrue(new CrashReportFile(file).delete());
		assertFalse(file.exists());
	}
}
