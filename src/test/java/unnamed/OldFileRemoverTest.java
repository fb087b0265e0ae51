/*
 * Checks that removeOldestFiles keeps only the given number of files that pass the filter,
 * deleting from the front of the comparator's order, and leaves other files alone.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class OldFileRemoverTest {

	private static final FilenameFilter CLS_FILES = (dir, name) -> name.endsWith(".cls");
	private static final Comparator<File> BY_NAME = Comparator.comparing(File::getName);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void keepsCountAndDeletesFromFrontOfOrder() throws IOException {
		for (String name : new String[] {"d.cls", "b.cls", "a.cls", "c.cls", "a.txt"}) {
			folder.newFile(name);
		}
		// The reversed name order is d, c, b, a. Keeping 2 deletes the first two, d.cls and c.cls,
		// and a.txt stays because the filter excludes it.
		OldFileRemover.removeOldestFiles(folder.getRoot(), CLS_FILES, 2, BY_NAME.reversed());
		assertArrayEquals(new String[] {"a.cls", "a.txt", "b.cls"}, names());
	}

	@Test
	public void keepsAllWhenNoMoreFilesThanCount() throws IOException {
		folder.newFile("a.cls");
		folder.newFile("b.cls");
		// Two matching files with a count of 2 means nothing is deleted.
		OldFileRemover.removeOldestFiles(folder.getRoot(), CLS_FILES, 2, BY_NAME);
		assertArrayEquals(new String[] {"a.cls", "b.cls"}, names());
	}

	private String[] names() {
		// File.list gives no fixed order, so the names are sorted before comparing.
		final String[] names = folder.getRoot().list();
		Arrays.sort(names);
		return names;
	}
}
