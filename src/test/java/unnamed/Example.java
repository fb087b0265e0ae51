/*
 * Runs the library end to end the way an app would. It writes one session with every
 * CrashEventWriter method to a .cls file under target/example-reports, adds an empty .cls file
 * beside it, prints each report's id, size and metadata, then prunes the folder to one .cls file.
 * A worker thread parked on a latch supplies a second live thread with a real stack. A caught
 * NumberFormatException becomes the cause of the reported crash.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The library's example: does an app's part, with Robolectric as the app's host. It asserts
 * nothing and is not run by mvn test; run it with: mvn -B -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final File folder = new File("target/example-reports");
		// mkdirs only makes the folder if it is absent. The loop then clears files from an earlier
		// run, so only this run's reports are listed.
		folder.mkdirs();
		for (File old : folder.listFiles()) {
			old.delete();
		}

		final File logFile = new File(folder, "session.log");
		Files.write(logFile.toPath(), "app started\nopened settings\nsaved profile\n".getBytes(StandardCharsets.UTF_8));
		// The worker waits on this latch until countDown after the report is written, so it is
		// alive and parked while its stack is captured.
		final CountDownLatch done = new CountDownLatch(1);
		final Thread worker = new Thread(() -> {
			try {
				done.await();
			} catch (InterruptedException ignored) {
			}
		}, "worker");
		worker.start();
		final Map<String, String> attributes = new LinkedHashMap<>();
		attributes.put("user", "alice");
		attributes.put("screen", "settings");

		// The session id also names the report file, so 5f2b9c.cls prints as report 5f2b9c.
		final String sessionId = "5f2b9c";
		final CrashEventWriter writer = new CrashEventWriter(context, "build-0042", "install-7");
		// try-with-resources closes the file stream; ProtoWriter itself has no close.
		try (OutputStream file = new FileOutputStream(new File(folder, sessionId + ".cls"))) {
			final ProtoWriter out = new ProtoWriter(file);
			// The timestamp is in whole seconds since the epoch.
			writer.writeIdentity(out, "example 1.0", sessionId, System.currentTimeMillis() / 1000);
			writer.writeAppInfo(out, context.getPackageName(), "1", "1.0", "install-7", 3);
			writer.writeOsInfo(out, false);
			// getValue turns a missing Android ID into an empty string, so the identifier map
			// never holds null.
			writer.writeDevice(out, Build.SUPPORTED_ABIS[0], Runtime.getRuntime().availableProcessors(), Build.MODEL, 0,
					Runtime.getRuntime().maxMemory(), folder.getTotalSpace(), true,
					Collections.singletonMap(DeviceIdentifiers.Type.ANDROID_ID, new IdentifierSource().getValue(context)),
					1, Build.MANUFACTURER, Build.MODEL);
			writer.writeIdentifiedText(out, context.getPackageName(), "Example", null);
			// Parsing non-digits throws NumberFormatException, giving a real cause with its own
			// stack trace.
			try {
				Integer.parseInt("not a number");
			} catch (NumberFormatException cause) {
				final IllegalStateException crash = new IllegalStateException("could not read the profile", cause);
				// 64L << 20 is 67,108,864 (64 MiB) and 1L << 30 is 1,073,741,824 (1 GiB).
				writer.writeSessionEvent(out, System.currentTimeMillis() / 1000, Thread.currentThread(), crash, context.getPackageName(),
						new Thread[] {worker}, 0.8f, -1, false, 1, 64L << 20, 1L << 30,
						new ActivityManager.RunningAppProcessInfo(), Collections.singletonList(worker.getStackTrace()),
						crash.getStackTrace(), new LogFileManager(logFile), attributes);
			}
			// Must come before the try block closes the stream, or the bytes still buffered in
			// CodedOutputStream are lost.
			out.flush();
		}
		// Releases the worker and waits for it to end, so no thread stays blocked after the run.
		done.countDown();
		worker.join();
		// A zero-length report shows the empty_file metadata in the printout and is the smallest
		// file when pruning.
		new File(folder, "empty.cls").createNewFile();

		for (File file : folder.listFiles((dir, name) -> name.endsWith(".cls"))) {
			final Report report = new CrashReportFile(file);
			System.out.println("report " + report.getReportId() + ": " + file.length() + " bytes, metadata " + report.getMetadata());
		}
		// The smallest files come first in this order, so they are the ones removed.
		OldFileRemover.removeOldestFiles(folder, (dir, name) -> name.endsWith(".cls"), 1, Comparator.comparingLong(File::length));
		// Writing the event deleted session.log, and keeping one by size removes empty.cls, so
		// only 5f2b9c.cls should remain.
		System.out.println("left after pruning to one: " + Arrays.toString(folder.list()));
	}
}
