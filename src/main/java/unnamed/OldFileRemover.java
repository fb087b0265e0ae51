/*
 * Deletes filter-matching files in a directory in the comparator's order until filesCount remain;
 * e.g. 7 files with filesCount 5 lose the first two sorted.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

final class OldFileRemover {

	public static void removeOldestFiles(File directory, FilenameFilter filenameFilter, int filesCount, Comparator<File> comparator) {
		final File[] files = directory.listFiles(filenameFilter);
		if (files == null || files.length <= filesCount) {
			return;
		}

		Arrays.sort(files, comparator);

		int totalFiles = files.length;
		for (File file : files) {
			if (totalFiles <= filesCount) {
				return;
			}
			file.delete();
			--totalFiles;
		}
	}
}
