/*
 * Decodes CrashEventWriter's output with UnknownFieldSet, which needs no schema, so each assertion
 * names fields only by number. The @Before method writes a full session with every writer, then
 * each test digs into the field its own writer produced. The last tests build smaller events
 * through plainEvent or a direct writeDevice call. The helpers message, messages, text and varint
 * walk the parsed tree, and message also asserts that a field occurs exactly once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.UnknownFieldSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes one whole session with all six writers in a row and reads it back with protobuf's parser,
 * which trusts every length prefix: a prefix that differs from the bytes after it misparses the
 * rest.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashEventWriterTest {

	/**
	 * TemporaryFolder gives each test a fresh folder and deletes it afterwards, so session.log
	 * never carries over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Context context;
	private File logFile;
	/**
	 * Rebuilt by writeSession before every test method, so no test depends on another's state,
	 * even though writing the event deletes the log.
	 */
	private UnknownFieldSet session;

	@Before
	public void writeSession() throws IOException {
		context = RuntimeEnvironment.getApplication();
		// Robolectric lets the test set the Android ID, which writeAppInfo is expected to copy
		// into its nested field 5.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-1");
		logFile = folder.newFile("session.log");
		// These exact bytes are expected back in event field 6, field 1.
		Files.write(logFile.toPath(), "line one\nline two\n".getBytes(StandardCharsets.UTF_8));

		// Exactly one identifier, so device field 11 holds one nested message, which message()
		// insists on.
		final Map<DeviceIdentifiers.Type, String> identifiers = Collections.singletonMap(DeviceIdentifiers.Type.ANDROID_ID, "device-id");
		final Map<String, String> attributes = new LinkedHashMap<>();
		attributes.put("user", "alice");
		// A null value that the writer is expected to write as an empty string (see
		// attributes.get(1) below).
		attributes.put("plan", null);
		final ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
		// Any non-null process info makes the writer add details field 3; plainEvent passes null
		// and gets none.
		processInfo.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		// The second frame has no file name and line -2, and the test expects its field 4 to be
		// left out, while the first frame's 12 is written.
		final StackTraceElement[] mainTrace = {
				new StackTraceElement("app.Main", "crash", "Main.java", 12),
				new StackTraceElement("app.Native", "call", null, -2)};
		// A two-level cause chain: the IOException is expected as nested field 6 of the exception
		// message.
		final Throwable crash = new IllegalStateException("broken", new IOException("disk"));

		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final ProtoWriter out = new ProtoWriter(bytes);
		// The build id "ab-cd" is expected back as "abcd" in thread list field 4, field 4, and
		// "install-1" in field 3 of the same message.
		final CrashEventWriter writer = new CrashEventWriter(context, "ab-cd", "install-1");
		writer.writeIdentity(out, "generator", "session-1", 1234L);
		writer.writeAppInfo(out, "com.example", "42", "4.2", "uuid-1", 3);
		writer.writeOsInfo(out, true);
		// The false argument is expected as 0 in device field 10, and the two trailing strings in
		// fields 13 and 14.
		writer.writeDevice(out, "arm64", 8, "Pixel", 2, 4096L, 8192L, false, identifiers, 1, "Maker", "Pixel 9");
		// A null identifier is expected as an empty field 1, and the null third argument leaves
		// field 3 out.
		writer.writeIdentifiedText(out, null, "Title", null);
		// The mainTrace array supplies the crashing thread's frames, which is why frames.get(0) is
		// app.Main.crash rather than the real test stack.
		writer.writeSessionEvent(out, 5678L, Thread.currentThread(), crash, "app-id", new Thread[] {new Thread("worker")},
				0.5f, -1, true, 1, 100L, 200L, processInfo, Collections.singletonList(new Throwable().getStackTrace()), mainTrace,
				new LogFileManager(logFile), attributes);
		// Without flush the buffered bytes never reach the array, and parseFrom would see a
		// truncated or empty stream.
		out.flush();
		session = UnknownFieldSet.parseFrom(bytes.toByteArray());
	}

	@Test
	public void sessionParsesBackWholeWithEachWritersField() {
		// asMap is ordered by field number, not by write order. So writeIdentifiedText's field 6
		// comes before 7 though it was written fifth, and no 4 or 5 exists at top level.
		assertEquals(Arrays.asList(1, 2, 3, 6, 7, 8, 9, 10), new ArrayList<>(session.asMap().keySet()));
	}

	@Test
	public void writeIdentity() {
		assertEquals("session-1", text(session, 1));
		assertEquals("generator", text(session, 2));
		assertEquals(1234L, varint(session, 3));
	}

	@Test
	public void writeAppInfo() throws IOException {
		final UnknownFieldSet app = message(session, 7);
		assertEquals("com.example", text(app, 1));
		assertEquals("42", text(app, 2));
		assertEquals("4.2", text(app, 3));
		assertEquals("android-id-1", text(message(app, 5), 1));
		assertEquals("uuid-1", text(app, 6));
		assertEquals(3L, varint(app, 10));
	}

	@Test
	public void writeOsInfo() throws IOException {
		final UnknownFieldSet os = message(session, 8);
		assertEquals(3L, varint(os, 1));
		assertEquals(Build.VERSION.RELEASE, text(os, 2));
		assertEquals(Build.VERSION.CODENAME, text(os, 3));
		// The true argument to writeOsInfo comes back as 1.
		assertEquals(1L, varint(os, 4));
	}

	@Test
	public void writeDevice() throws IOException {
		final UnknownFieldSet device = message(session, 9);
		assertEquals("arm64", text(device, 1));
		assertEquals(8L, varint(device, 3));
		assertEquals("Pixel", text(device, 4));
		assertEquals(4096L, varint(device, 6));
		assertEquals(0L, varint(device, 10));
		final UnknownFieldSet identifier = message(device, 11);
		// Identifier field 1 is the enum's index, which is 1 for ANDROID_ID.
		assertEquals(DeviceIdentifiers.Type.ANDROID_ID.index, varint(identifier, 1));
		assertEquals("device-id", text(identifier, 2));
		assertEquals("Maker", text(device, 13));
		assertEquals("Pixel 9", text(device, 14));
	}

	@Test
	public void writeIdentifiedTextWritesNullIdentifierAsEmptyAndLeavesOutMissingGuide() throws IOException {
		final UnknownFieldSet identified = message(session, 6);
		assertEquals("", text(identified, 1));
		assertEquals("Title", text(identified, 2));
		assertFalse(identified.hasField(3));
	}

	@Test
	public void writeSessionEvent() throws IOException {
		final UnknownFieldSet event = message(session, 10);
		assertEquals(5678L, varint(event, 1));
		assertEquals("app-id", text(event, 2));

		final UnknownFieldSet details = message(event, 3);
		final UnknownFieldSet threadList = message(details, 1);
		final List<UnknownFieldSet> threads = messages(threadList, 1);
		assertEquals(Thread.currentThread().getName(), text(threads.get(0), 1));
		// The crashing thread is first in the list and carries 4 in field 2, and the extra thread
		// follows with 0.
		assertEquals(4L, varint(threads.get(0), 2));
		final List<UnknownFieldSet> frames = messages(threads.get(0), 3);
		// Frame field 2 joins the class name and method name with a dot.
		assertEquals("app.Main.crash", text(frames.get(0), 2));
		assertEquals(12L, varint(frames.get(0), 4));
		// Line -2 is left out rather than written.
		assertFalse(frames.get(1).hasField(4));
		assertEquals("worker", text(threads.get(1), 1));
		assertEquals(0L, varint(threads.get(1), 2));

		final UnknownFieldSet exception = message(threadList, 2);
		assertEquals(IllegalStateException.class.getName(), text(exception, 1));
		assertEquals("broken", text(exception, 3));
		// The cause's message sits one level down, in nested field 6.
		assertEquals("disk", text(message(exception, 6), 3));
		assertEquals("0", text(message(threadList, 3), 1));
		assertEquals("install-1", text(message(threadList, 4), 3));
		// The dash in "ab-cd" is dropped.
		assertEquals("abcd", text(message(threadList, 4), 4));

		final List<UnknownFieldSet> attributes = messages(details, 2);
		assertEquals("alice", text(attributes.get(0), 2));
		// LinkedHashMap keeps insertion order, so index 1 is the null-valued entry, written as an
		// empty string.
		assertEquals("", text(attributes.get(1), 2));
		assertEquals(1L, varint(details, 3));
		assertEquals(1L, varint(details, 4));

		final UnknownFieldSet battery = message(event, 5);
		// The float is fixed32, so its raw bits are converted back. A delta of 0 demands an exact
		// match, which 0.5 allows because it is exactly representable.
		assertEquals(0.5f, Float.intBitsToFloat(battery.getField(1).getFixed32List().get(0)), 0f);
		// Field 2 is zigzag-encoded: raw varint 1 decodes to -1.
		assertEquals(-1, CodedInputStream.decodeZigZag32((int) varint(battery, 2)));
		// The second of the two long arguments, 200, is expected in field 6.
		assertEquals(200L, varint(battery, 6));

		// The log's bytes are copied into the event, and then the file no longer exists, so
		// writing an event consumes the log.
		assertEquals("line one\nline two\n", text(message(event, 6), 1));
		assertFalse(logFile.exists());
	}

	@Test
	public void exceptionChainLongerThanEightWritesEightLevelsAndCountsTheRest() throws IOException {
		// Builds ten exceptions in all, with level 1 outermost and level 10 innermost.
		Throwable chain = new RuntimeException("level 10");
		for (int level = 9; level >= 1; level--) {
			chain = new RuntimeException("level " + level, chain);
		}
		// Session field 10, event field 3, details field 1, thread list field 2: the outermost
		// exception.
		UnknownFieldSet exception = message(message(message(message(plainEvent(chain), 10), 3), 1), 2);
		// Levels 1 to 7 each carry exactly one nested cause at field 6.
		for (int level = 1; level < 8; level++) {
			assertEquals("level " + level, text(exception, 3));
			exception = message(exception, 6);
		}
		assertEquals("level 8", text(exception, 3));
		assertFalse(exception.hasField(6));
		// Levels 9 and 10 are not written, and field 7 of the eighth holds their count: 10 - 8 =
		// 2.
		assertEquals(2L, varint(exception, 7));
	}

	@Test
	public void eventWithoutLogBuildIdOrProcessInfoLeavesThoseFieldsOut() throws IOException {
		final UnknownFieldSet event = message(plainEvent(new RuntimeException()), 10);
		// missing.log has length 0, so no log field is written.
		assertFalse(event.hasField(6));
		final UnknownFieldSet details = message(event, 3);
		assertFalse(details.hasField(2));
		// Null process info leaves details field 3 out, and an empty attribute map leaves field 2
		// out.
		assertFalse(details.hasField(3));
		final UnknownFieldSet identity = message(message(details, 1), 4);
		assertEquals("install-1", text(identity, 3));
		// A null build id leaves field 4 out, while the install id is still written.
		assertFalse(identity.hasField(4));
	}

	@Test
	public void writeDeviceLeavesOutNullModelManufacturerAndModelName() throws IOException {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final ProtoWriter out = new ProtoWriter(bytes);
		new CrashEventWriter(context, null, "install-1").writeDevice(out, "x86", 2, null, 0, 1L, 1L, true,
				Collections.emptyMap(), 2, null, null);
		out.flush();
		final UnknownFieldSet device = message(UnknownFieldSet.parseFrom(bytes.toByteArray()), 9);
		// Only the three null strings and the empty identifier map drop fields: 4, 13, 14 and 11
		// are absent, and the rest are present.
		assertEquals(Arrays.asList(1, 3, 5, 6, 7, 10, 12), new ArrayList<>(device.asMap().keySet()));
		assertEquals(2L, varint(device, 12));
	}

	/** An event with no other threads, no attributes, no process info, no log and a null buildId. */
	private UnknownFieldSet plainEvent(Throwable crash) throws IOException {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final ProtoWriter out = new ProtoWriter(bytes);
		// A null build id and an empty thread array, with the crash's own stack used as the main
		// trace.
		new CrashEventWriter(context, null, "install-1").writeSessionEvent(out, 1L, Thread.currentThread(), crash, "app-id",
				new Thread[0], 1f, 0, false, 0, 0L, 0L, null, Collections.emptyList(),
				crash.getStackTrace(), new LogFileManager(new File(folder.getRoot(), "missing.log")), Collections.emptyMap());
		out.flush();
		return UnknownFieldSet.parseFrom(bytes.toByteArray());
	}

	/**
	 * Parses each length-delimited occurrence as its own message, in write order. A field never
	 * written gives an empty list, since getField returns an empty field for an absent number.
	 */
	private static List<UnknownFieldSet> messages(UnknownFieldSet parent, int fieldNumber) throws IOException {
		final List<UnknownFieldSet> messages = new ArrayList<>();
		for (ByteString body : parent.getField(fieldNumber).getLengthDelimitedList()) {
			messages.add(UnknownFieldSet.parseFrom(body));
		}
		return messages;
	}

	/**
	 * Fails the test unless the field occurs exactly once, which catches both duplicated and
	 * missing nested messages.
	 */
	private static UnknownFieldSet message(UnknownFieldSet parent, int fieldNumber) throws IOException {
		final List<UnknownFieldSet> messages = messages(parent, fieldNumber);
		assertEquals(1, messages.size());
		return messages.get(0);
	}

	/**
	 * Reads only the first occurrence. An absent field makes get(0) throw, failing the test.
	 */
	private static String text(UnknownFieldSet message, int fieldNumber) {
		return message.getField(fieldNumber).getLengthDelimitedList().get(0).toStringUtf8();
	}

	/**
	 * Returns the raw varint with no zigzag decoding, so callers decode signed fields themselves,
	 * as the battery check does.
	 */
	private static long varint(UnknownFieldSet message, int fieldNumber) {
		return message.getField(fieldNumber).getVarintList().get(0);
	}
}
