/*
 * Serializes one crash session into protobuf wire format through a ProtoWriter, one top-level
 * section per public write method. Each nested message goes out as its tag, then its body length
 * as a varint, then its fields, so every write helper has a matching sizeOf helper that must add
 * up exactly the same fields with the same values. If the two drift, the length prefix is wrong
 * and a reader misparses everything after it. writeSessionEvent stores the threads, their stack
 * traces, the main trace and the process info in fields, and the thread-list and event-detail
 * helpers read them later in that same call.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Writes crash session data as length-delimited protobuf messages. The size of each message is
 * computed before the message itself is written.
 */
class CrashEventWriter {

	/**
	 * Deepest cause nesting written in full; the top exception counts as nest 1, so at most 8
	 * throwables of a chain are serialized as nested messages.
	 */
	private static final int MAX_CHAIN_DEPTH = 8;
	/**
	 * Shared by writeThreadList and sizeOfSignal so the bytes written for the signal message and
	 * the bytes counted for it come from the same value.
	 */
	private static final Bytes ZERO_ID = Bytes.fromString("0");

	private final Context context;
	private final Bytes installationId;
	private final Bytes buildId;
	/**
	 * These four fields are set by writeSessionEvent and read by the thread-list and event-detail
	 * helpers; they hold whatever the last session event passed in.
	 */
	private Thread[] threads;
	/**
	 * May be null, and then the background flag is left out of both the details size and the
	 * details body.
	 */
	private ActivityManager.RunningAppProcessInfo processInfo;
	private List<StackTraceElement[]> threadStackTraces;
	private StackTraceElement[] mainStackTrace;

	public CrashEventWriter(Context context, String buildId, String installationId) {
		this.context = context;
		this.installationId = Bytes.fromString(installationId);
		// Hyphens are stripped, so a build id "ab-cd" is stored as "abcd"; a null build id leaves
		// the identity message without field 4.
		this.buildId = buildId == null ? null : Bytes.fromString(buildId.replace("-", ""));
	}

	/**
	 * Writes three top-level fields straight to out with no enclosing length prefix: session id,
	 * generator string and the timestamp as a uint64.
	 */
	public void writeIdentity(ProtoWriter out, String sessionGenerator, String sessionId, long timestamp) throws IOException {
		final Bytes sessionIdByteString = Bytes.fromString(sessionId);
		final Bytes sessionGeneratorByteString = Bytes.fromString(sessionGenerator);

		out.writeBytes(1, sessionIdByteString);
		out.writeBytes(2, sessionGeneratorByteString);
		out.writeUInt64(3, timestamp);
	}

	public void writeAppInfo(ProtoWriter out, String packageName, String versionCode, String versionName, String installUUID, int deliveryMechanism) throws IOException {
		final Bytes packageNameByteString = Bytes.fromString(packageName);
		final Bytes versionCodeByteString = Bytes.fromString(versionCode);
		final Bytes versionNameByteString = Bytes.fromString(versionName);
		final Bytes installUUIDByteString = Bytes.fromString(installUUID);

		// A length-delimited field's tag is followed by the body's byte length as a varint, then
		// the body.
		out.writeTag(7, WireFormat.WIRETYPE_LENGTH_DELIMITED);
		// The size covers the nested device-id message too, so it has to be known before any app
		// field is written.
		final int appSize = sizeOfAppInfo(packageNameByteString, versionCodeByteString, versionNameByteString, installUUIDByteString, deliveryMechanism);
		out.writeRawVarint32(appSize);
		out.writeBytes(1, packageNameByteString);
		out.writeBytes(2, versionCodeByteString);
		out.writeBytes(3, versionNameByteString);

		// Field 5 nests a one-field message; sizeOfDeviceId and the write below each ask a new
		// IdentifierSource for the value, so both calls must return the same string for the prefix
		// to fit the body.
		out.writeTag(5, WireFormat.WIRETYPE_LENGTH_DELIMITED);
		out.writeRawVarint32(sizeOfDeviceId());
		out.writeString(1, new IdentifierSource().getValue(context));

		// These two fields close the app message after the nested device-id message, in the same
		// order sizeOfAppInfo counts them.
		out.writeBytes(6, installUUIDByteString);
		out.writeEnum(10, deliveryMechanism);
	}

	public void writeOsInfo(ProtoWriter out, boolean rooted) throws IOException {
		final Bytes osRelease = Bytes.fromString(Build.VERSION.RELEASE);
		final Bytes osCodeName = Bytes.fromString(Build.VERSION.CODENAME);

		// The OS message holds a fixed enum value 3 in field 1, then the release and codename
		// strings and the rooted flag.
		out.writeTag(8, WireFormat.WIRETYPE_LENGTH_DELIMITED);
		out.writeRawVarint32(sizeOfOsInfo(osRelease, osCodeName, rooted));
		out.writeEnum(1, 3);
		out.writeBytes(2, osRelease);
		out.writeBytes(3, osCodeName);
		out.writeBool(4, rooted);
	}

	/**
	 * The model, manufacturer and modelName strings may be null, and are then left out. identifiers
	 * is iterated here, so it must be non-null.
	 */
	public void writeDevice(ProtoWriter out, String arch, int cores, String model, int modelClass, long totalRam, long totalDisk, boolean isEmulator, Map<DeviceIdentifiers.Type, String> identifiers, int orientation, String manufacturer, String modelName) throws IOException {
		final Bytes archByteString = Bytes.fromString(arch);
		final Bytes modelByteString = toByteString(model);
		final Bytes manufacturerByteString = toByteString(manufacturer);
		final Bytes modelNameByteString = toByteString(modelName);
		// Optional strings were turned into null Bytes above, so sizeOfDevice and the writes below
		// skip exactly the same fields.
		out.writeTag(9, WireFormat.WIRETYPE_LENGTH_DELIMITED);
		final int deviceSize = sizeOfDevice(cores, archByteString, modelByteString, modelClass, totalRam, totalDisk, isEmulator, identifiers,
				orientation, manufacturerByteString, modelNameByteString);
		out.writeRawVarint32(deviceSize);
		out.writeBytes(1, archByteString);
		out.writeEnum(3, cores);
		if (modelByteString != null) out.writeBytes(4, modelByteString);
		out.writeUInt32(5, modelClass);
		out.writeUInt64(6, totalRam);
		out.writeUInt64(7, totalDisk);

		out.writeBool(10, isEmulator);

		// Each identifier entry becomes its own repeated field-11 message holding the type index
		// as an enum and the value as bytes; an empty map writes none.
		for (Map.Entry<DeviceIdentifiers.Type, String> entry : identifiers.entrySet()) {
			out.writeTag(11, WireFormat.WIRETYPE_LENGTH_DELIMITED);
			out.writeRawVarint32(sizeOfCustomEntry(entry.getKey(), entry.getValue()));
			out.writeEnum(1, entry.getKey().index);
			out.writeBytes(2, Bytes.fromString(entry.getValue()));
		}

		out.writeUInt32(12, orientation);
		if (manufacturerByteString != null) out.writeBytes(13, manufacturerByteString);
		if (modelNameByteString != null) out.writeBytes(14, modelNameByteString);
	}

	public void writeIdentifiedText(ProtoWriter out, String applicationIdentifier, String title, String recoveryGuide) throws IOException {
		// A null identifier becomes an empty string so field 1 is always present, while a null
		// title or recovery guide is left out of both the size and the body.
		final Bytes identifierByteString = Bytes.fromString(applicationIdentifier == null ? "" : applicationIdentifier);
		final Bytes titleByteString = toByteString(title);
		final Bytes recoveryGuideByteString = toByteString(recoveryGuide);
		out.writeTag(6, WireFormat.WIRETYPE_LENGTH_DELIMITED);
		int identifiedSize = 0;
		identifiedSize += ProtoWriter.computeBytesSize(1, identifierByteString);
		if (title != null) identifiedSize += ProtoWriter.computeBytesSize(2, titleByteString);
		if (recoveryGuide != null) identifiedSize += ProtoWriter.computeBytesSize(3, recoveryGuideByteString);
		out.writeRawVarint32(identifiedSize);
		out.writeBytes(1, identifierByteString);
		if (title != null) out.writeBytes(2, titleByteString);
		if (recoveryGuide != null) out.writeBytes(3, recoveryGuideByteString);
	}

	public void writeSessionEvent(ProtoWriter out,
								  long eventTime, Thread crashingThread, Throwable crashedException,
								  String appIdentifier, Thread[] threads, float batteryLevel, int batteryVelocity,
								  boolean proximityEnabled, int orientation, long ramUsed, long diskUsed,
								  ActivityManager.RunningAppProcessInfo appProcessInfo, List<StackTraceElement[]> threadStackTraces, StackTraceElement[] mainStackTrace, LogFileManager logFileManager, Map<String, String> attributes) throws IOException {
		// These fields must be set before sizeOfSessionEvent runs, because the size helpers read
		// them through sizeOfEventDetails and sizeOfThreadList.
		this.processInfo = appProcessInfo;
		this.threadStackTraces = threadStackTraces;
		this.mainStackTrace = mainStackTrace;
		this.threads = threads;
		// The log bytes are fetched once and clearLog is called right after, whether or not any
		// data came back; a null result just omits field 6 in both size and write.
		final Bytes logByteString = logFileManager.getBytesForLog();
		if (logByteString == null) {
			SdkCore.getLogger().log("Fabric", "No log data to include with this event.");
		}
		logFileManager.clearLog();
		out.writeTag(10, WireFormat.WIRETYPE_LENGTH_DELIMITED);
		// The whole event size is built from the same arguments the writes below use, including
		// the log bytes, so none of them may change before the last write.
		final int eventSize = sizeOfSessionEvent(crashingThread, crashedException, appIdentifier, eventTime, attributes, batteryLevel, batteryVelocity, proximityEnabled, orientation, ramUsed, diskUsed, logByteString);
		out.writeRawVarint32(eventSize);
		out.writeUInt64(1, eventTime);
		out.writeBytes(2, Bytes.fromString(appIdentifier));
		writeEventDetails(out, crashingThread, crashedException, orientation, attributes);
		writeBatteryState(out, batteryLevel, batteryVelocity, proximityEnabled, orientation, ramUsed, diskUsed);
		writeBytes(out, logByteString);
	}

	/**
	 * The details message carries the thread list in field 1, each attribute as a field-2 entry, a
	 * background flag in field 3 and the orientation in field 4.
	 */
	private void writeEventDetails(ProtoWriter out, Thread crashingThread, Throwable crashedException, int orientation, Map<String, String> attributes) throws IOException {
		out.writeTag(3, WireFormat.WIRETYPE_LENGTH_DELIMITED);
		out.writeRawVarint32(sizeOfEventDetails(crashingThread, crashedException, orientation, attributes));
		writeThreadList(out, crashingThread, crashedException);

		// An empty map skips the loop here and also adds nothing in sizeOfEventDetails, so both
		// sides agree.
		if (attributes != null && !attributes.isEmpty()) {
			writeCustomAttributes(out, attributes);
		}

		if (processInfo != null) {
			// True means the process was not at foreground importance when the event was built.
			out.writeBool(3, processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		}
		out.writeUInt32(4, orientation);
	}

	private void writeThreadList(ProtoWriter out, Thread crashingThread, Throwable crashedException) throws IOException {
		out.writeTag(1, WireFormat.WIRETYPE_LENGTH_DELIMITED);
		out.writeRawVarint32(sizeOfThreadList(crashingThread, crashedException));
		// The crashing thread is written first with importance 4 and simple frames, but its frames
		// come from mainStackTrace rather than from the thread object.
		writeThread(out, crashingThread, mainStackTrace, 4, true);

		// threadStackTraces.get(i) pairs with threads[i], so the list needs at least as many
		// entries as the array; a shorter list throws IndexOutOfBoundsException after earlier
		// bytes were already written.
		final int threadsCount = this.threads.length;
		for (int i = 0; i < threadsCount; ++i) {
			writeThread(out, threads[i], this.threadStackTraces.get(i), 0, false);
		}

		// The crashed exception goes in field 2 of the thread list, starting at nest 1.
		writeException(out, crashedException, 1, 2);
		// Signal message: ZERO_ID twice and a zero uint64, sized by sizeOfSignal.
		out.writeTag(3, WireFormat.WIRETYPE_LENGTH_DELIMITED);
		out.writeRawVarint32(sizeOfSignal());
		out.writeBytes(1, ZERO_ID);
		out.writeBytes(2, ZERO_ID);
		out.writeUInt64(3, 0L);

		// Identity message: two zero uint64 fields and the installation id, plus the build id when
		// present, the same optional field sizeOfIdentity counts.
		out.writeTag(4, WireFormat.WIRETYPE_LENGTH_DELIMITED);
		out.writeRawVarint32(sizeOfIdentity());
		out.writeUInt64(1, 0L);
		out.writeUInt64(2, 0L);
		out.writeBytes(3, installationId);

		if (buildId != null) out.writeBytes(4, buildId);
	}

	private void writeCustomAttributes(ProtoWriter out, Map<String, String> attributes) throws IOException {
		for (Map.Entry<String, String> attribute : attributes.entrySet()) {
			// One field-2 message per attribute; a null value is written as an empty string,
			// matching sizeOfCustomAttribute.
			out.writeTag(2, WireFormat.WIRETYPE_LENGTH_DELIMITED);
			out.writeRawVarint32(sizeOfCustomAttribute(attribute.getKey(), attribute.getValue()));
			out.writeBytes(1, Bytes.fromString(attribute.getKey()));
			String value = attribute.getValue();
			if (value == null) value = "";
			out.writeBytes(2, Bytes.fromString(value));
		}
	}

	/**
	 * nest starts at 1 for the top exception. fieldNumber is 2 in the thread list and 6 for a
	 * cause. For example, with a chain of 10 throwables, nests 1 to 8 are written and the
	 * 8th records a count of 2 in field 7.
	 */
	private void writeException(ProtoWriter out, Throwable throwable, int nest, int fieldNumber) throws IOException {
		out.writeTag(fieldNumber, WireFormat.WIRETYPE_LENGTH_DELIMITED);
		out.writeRawVarint32(sizeOfException(throwable, nest));
		out.writeBytes(1, Bytes.fromString(throwable.getClass().getName()));

		final String message = throwable.getLocalizedMessage();
		// A null message leaves field 3 out here and in sizeOfException.
		if (message != null) out.writeBytes(3, Bytes.fromString(message));

		StackTraceElement[] stackTrace = throwable.getStackTrace();
		// Every frame of this throwable is written as a simple frame under field 4.
		for (StackTraceElement traceElement : stackTrace) {
			writeFrame(out, 4, traceElement, true);
		}

		final Throwable cause = throwable.getCause();
		if (cause != null) {
			if (nest < MAX_CHAIN_DEPTH) {
				writeException(out, cause, nest + 1, 6);
			} else {
				// Past the depth limit the rest of the chain is only counted: the loop walks from
				// this cause to the end, so a chain of 9 throwables records 1.
				int overChainLength = 0;
				Throwable nestException = cause;
				while (nestException != null) {
					nestException = nestException.getCause();
					overChainLength++;
				}
				out.writeUInt32(7, overChainLength);
			}
		}
	}

	/**
	 * Writes the thread name, its importance, then one field-3 message per frame with simple
	 * passed down to each; traceElements must be non-null.
	 */
	private void writeThread(ProtoWriter out, Thread thread, StackTraceElement[] traceElements, int importance, boolean simple) throws IOException {
		out.writeTag(1, WireFormat.WIRETYPE_LENGTH_DELIMITED);
		out.writeRawVarint32(sizeOfThread(thread, traceElements, importance, simple));
		out.writeBytes(1, Bytes.fromString(thread.getName()));
		out.writeUInt32(2, importance);
		for (StackTraceElement traceElement : traceElements) {
			writeFrame(out, 3, traceElement, simple);
		}
	}

	private void writeFrame(ProtoWriter out, int fieldNumber, StackTraceElement traceElement, boolean simple) throws IOException {
		out.writeTag(fieldNumber, WireFormat.WIRETYPE_LENGTH_DELIMITED);
		out.writeRawVarint32(sizeOfFrame(traceElement, simple));
		// For native frames the line number stands in field 1, clamped at 0, so a native line of
		// -2 writes 0; other frames always write 0 there.
		if (traceElement.isNativeMethod()) {
			final long eip = Math.max(traceElement.getLineNumber(), 0);
			out.writeUInt64(1, eip);
		} else {
			out.writeUInt64(1, 0L);
		}
		out.writeBytes(2, Bytes.fromString(traceElement.getClassName() + "." + traceElement.getMethodName()));
		if (traceElement.getFileName() != null) {
			out.writeBytes(3, Bytes.fromString(traceElement.getFileName()));
		}
		// Only non-native frames with a positive line get field 4; a line of 57 is written, while
		// 0 or a negative line is skipped, as in sizeOfFrame.
		if (!traceElement.isNativeMethod() && traceElement.getLineNumber() > 0) {
			out.writeUInt64(4, traceElement.getLineNumber());
		}
		out.writeUInt32(5, simple ? 4 : 0);
	}

	private void writeBatteryState(ProtoWriter out, float batteryLevel, int batteryVelocity, boolean proximityEnabled, int orientation, long ramUsed, long diskUsed) throws IOException {
		// batteryVelocity uses zigzag sint32 so negative values stay short, e.g. -1 encodes as 1
		// in a single byte.
		out.writeTag(5, WireFormat.WIRETYPE_LENGTH_DELIMITED);
		out.writeRawVarint32(sizeOfBatteryState(batteryLevel, batteryVelocity, proximityEnabled, orientation, ramUsed, diskUsed));
		out.writeFloat(1, batteryLevel);
		out.writeSInt32(2, batteryVelocity);
		out.writeBool(3, proximityEnabled);
		out.writeUInt32(4, orientation);
		out.writeUInt64(5, ramUsed);
		out.writeUInt64(6, diskUsed);
	}

	/**
	 * Wraps the log bytes in a field-6 message whose only field is the data as field 1; null
	 * writes nothing.
	 */
	private void writeBytes(ProtoWriter out, Bytes byteString) throws IOException {
		if (byteString != null) {
			out.writeTag(6, WireFormat.WIRETYPE_LENGTH_DELIMITED);
			out.writeRawVarint32(sizeOfBytes(byteString));
			out.writeBytes(1, byteString);
		}
	}

	/**
	 * Mirrors writeAppInfo field by field; the nested device-id message costs its tag, its length
	 * varint and its body, e.g. a 130-byte body costs 1 + 2 + 130 bytes.
	 */
	private int sizeOfAppInfo(Bytes packageNameByteString, Bytes versionCodeByteString, Bytes versionNameByteString, Bytes installUUIDByteString, int deliveryMechanism) {
		int appInfoSize = 0;
		appInfoSize += ProtoWriter.computeBytesSize(1, packageNameByteString)
				+ ProtoWriter.computeBytesSize(2, versionCodeByteString)
				+ ProtoWriter.computeBytesSize(3, versionNameByteString);

		final int deviceIdentifierSize = sizeOfDeviceId();
		appInfoSize += ProtoWriter.computeTagSize(5) + ProtoWriter.computeRawVarint32Size(deviceIdentifierSize) + deviceIdentifierSize;

		appInfoSize += ProtoWriter.computeBytesSize(6, installUUIDByteString)
				+ ProtoWriter.computeEnumSize(10, deliveryMechanism);

		return appInfoSize;
	}


	/**
	 * Builds a new IdentifierSource and measures its value as field 1, so the device id is read
	 * once here and once more when writeAppInfo writes it.
	 */
	private int sizeOfDeviceId() {
		return ProtoWriter.computeBytesSize(1, Bytes.fromString(new IdentifierSource().getValue(context)));
	}

	/**
	 * Mirrors writeOsInfo, including the fixed enum value 3.
	 */
	private int sizeOfOsInfo(Bytes osRelease, Bytes osCodeName, boolean isRooted) {
		return ProtoWriter.computeEnumSize(1, 3) + ProtoWriter.computeBytesSize(2, osRelease) + ProtoWriter.computeBytesSize(3, osCodeName) + ProtoWriter.computeBoolSize(4, isRooted);
	}

	/**
	 * Size of one identifier entry as writeDevice writes it: enum index in field 1 and value bytes
	 * in field 2.
	 */
	private int sizeOfCustomEntry(DeviceIdentifiers.Type key, String value) {
		return ProtoWriter.computeEnumSize(1, key.index) + ProtoWriter.computeBytesSize(2, Bytes.fromString(value));
	}

	/**
	 * A null model, manufacturer or modelName adds nothing, and a null identifiers map adds nothing.
	 */
	private int sizeOfDevice(int cores,
							 Bytes archByteString, Bytes modelByteString, int modelClass,
							 long totalRam, long totalDisk, boolean isEmulator,
							 Map<DeviceIdentifiers.Type, String> identifiers, int orientation, Bytes manufacturerByteString, Bytes modelNameByteString) {
		int deviceSize = 0;
		deviceSize += ProtoWriter.computeBytesSize(1, archByteString);
		deviceSize += ProtoWriter.computeEnumSize(3, cores);
		deviceSize += modelByteString == null ? 0 : ProtoWriter.computeBytesSize(4, modelByteString);
		deviceSize += ProtoWriter.computeUInt32Size(5, modelClass);
		deviceSize += ProtoWriter.computeUInt64Size(6, totalRam);
		deviceSize += ProtoWriter.computeUInt64Size(7, totalDisk);
		deviceSize += ProtoWriter.computeBoolSize(10, isEmulator);

		if (identifiers != null) {
			for (Map.Entry<DeviceIdentifiers.Type, String> entry : identifiers.entrySet()) {
				int entrySize = sizeOfCustomEntry(entry.getKey(), entry.getValue());
				deviceSize += ProtoWriter.computeTagSize(11) + ProtoWriter.computeRawVarint32Size(entrySize) + entrySize;
			}
		}
		deviceSize += ProtoWriter.computeUInt32Size(12, orientation);
		deviceSize += manufacturerByteString == null ? 0 : ProtoWriter.computeBytesSize(13, manufacturerByteString);
		deviceSize += modelNameByteString == null ? 0 : ProtoWriter.computeBytesSize(14, modelNameByteString);
		return deviceSize;
	}

	/**
	 * Each zero uint64 field costs 2 bytes, one for the tag and one for the value; the build id is
	 * counted only when it is set.
	 */
	private int sizeOfIdentity() {
		int identitySize = ProtoWriter.computeUInt64Size(1, 0L)
				+ ProtoWriter.computeUInt64Size(2, 0L)
				+ ProtoWriter.computeBytesSize(3, this.installationId);
		if (this.buildId != null) {
			identitySize += ProtoWriter.computeBytesSize(4, this.buildId);
		}
		return identitySize;
	}

	/**
	 * Outer body size of a session event: timestamp, app id, then the details, battery and
	 * optional log messages, each counted as tag plus length varint plus body.
	 */
	private int sizeOfSessionEvent(
			Thread crashingThread, Throwable crashedException,
			String applicationIdentifier, long eventTimestamp, Map<String, String> attributes,
			float batteryLevel, int batteryVelocity, boolean proximityEnabled,
			int orientation, long ramUsed, long diskUsed,
			Bytes logByteString) {
		int sessionEventSize = 0;
		sessionEventSize += ProtoWriter.computeUInt64Size(1, eventTimestamp);
		sessionEventSize += ProtoWriter.computeBytesSize(2, Bytes.fromString(applicationIdentifier));

		// Details are sized here and again in writeEventDetails, which is why the fields they read
		// must stay fixed during the call.
		final int detailSize = sizeOfEventDetails(crashingThread, crashedException, orientation, attributes);
		sessionEventSize += ProtoWriter.computeTagSize(3) + ProtoWriter.computeRawVarint32Size(detailSize) + detailSize;

		final int batteryStateSize = sizeOfBatteryState(batteryLevel, batteryVelocity, proximityEnabled, orientation, ramUsed, diskUsed);
		sessionEventSize += ProtoWriter.computeTagSize(5) + ProtoWriter.computeRawVarint32Size(batteryStateSize) + batteryStateSize;

		if (logByteString != null) {
			final int bytesSize = sizeOfBytes(logByteString);
			sessionEventSize += ProtoWriter.computeTagSize(6) + ProtoWriter.computeRawVarint32Size(bytesSize) + bytesSize;
		}
		return sessionEventSize;
	}

	/**
	 * Attributes are counted whenever the map is non-null; an empty map adds zero, so this matches
	 * writeEventDetails skipping empty maps.
	 */
	private int sizeOfEventDetails(Thread crashingThread, Throwable crashedException, int orientation, Map<String, String> attributes) {

		int detailSize = 0;
		final int threadListSize = sizeOfThreadList(crashingThread, crashedException);
		detailSize += ProtoWriter.computeTagSize(1) + ProtoWriter.computeRawVarint32Size(threadListSize) + threadListSize;

		if (attributes != null) {
			for (Map.Entry<String, String> attribute : attributes.entrySet()) {
				final int customAttributeSize = sizeOfCustomAttribute(attribute.getKey(), attribute.getValue());
				detailSize += ProtoWriter.computeTagSize(2) + ProtoWriter.computeRawVarint32Size(customAttributeSize) + customAttributeSize;
			}
		}

		if (processInfo != null) {
			detailSize += ProtoWriter.computeBoolSize(3, processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		}

		detailSize += ProtoWriter.computeUInt32Size(4, orientation);
		return detailSize;
	}

	/**
	 * Sums the crashing thread, every other thread, the exception, the signal and the identity
	 * message, each as tag, length varint and body.
	 */
	private int sizeOfThreadList(Thread crashingThread, Throwable crashedException) {
		int threadListSize = 0;
		// Must use mainStackTrace, importance 4 and simple frames exactly as writeThreadList does.
		final int crashThreadSize = sizeOfThread(crashingThread, mainStackTrace, 4, true);
		threadListSize += ProtoWriter.computeTagSize(1) + ProtoWriter.computeRawVarint32Size(crashThreadSize) + crashThreadSize;

		int threadsCount = this.threads.length;
		for (int i = 0; i < threadsCount; ++i) {
			final int currentThreadSize = sizeOfThread(this.threads[i], this.threadStackTraces.get(i), 0, false);
			threadListSize += ProtoWriter.computeTagSize(1) + ProtoWriter.computeRawVarint32Size(currentThreadSize) + currentThreadSize;
		}

		final int exceptionSize = sizeOfException(crashedException, 1);
		threadListSize += ProtoWriter.computeTagSize(2) + ProtoWriter.computeRawVarint32Size(exceptionSize) + exceptionSize;

		final int signalSize = sizeOfSignal();
		threadListSize += ProtoWriter.computeTagSize(3) + ProtoWriter.computeRawVarint32Size(signalSize) + signalSize;

		final int identitySize = sizeOfIdentity();
		threadListSize += ProtoWriter.computeTagSize(3) + ProtoWriter.computeRawVarint32Size(identitySize) + identitySize;

		return threadListSize;
	}

	/**
	 * A null value counts as empty, so key "k" with a null value costs 3 bytes for field 1 and 2
	 * for field 2, 5 in all.
	 */
	private int sizeOfCustomAttribute(String key, String value) {
		int customAttributeSize = 0;
		customAttributeSize += ProtoWriter.computeBytesSize(1, Bytes.fromString(key));
		customAttributeSize += ProtoWriter.computeBytesSize(2, Bytes.fromString(value == null ? "" : value));
		return customAttributeSize;
	}

	/**
	 * The float field always costs 5 bytes: one tag byte plus four fixed bytes.
	 */
	private int sizeOfBatteryState(float batteryLevel, int batteryVelocity, boolean proximityEnabled, int orientation, long ramUsed, long diskUsed) {
		return ProtoWriter.computeFloatSize(1, batteryLevel)
				+ ProtoWriter.computeSInt32Size(2, batteryVelocity)
				+ ProtoWriter.computeBoolSize(3, proximityEnabled)
				+ ProtoWriter.computeUInt32Size(4, orientation)
				+ ProtoWriter.computeUInt64Size(5, ramUsed)
				+ ProtoWriter.computeUInt64Size(6, diskUsed);
	}

	private int sizeOfBytes(Bytes byteString) {
		return ProtoWriter.computeBytesSize(1, byteString);
	}

	/**
	 * Recursive mirror of writeException with the same depth limit, so at nest 8 the remaining
	 * causes are counted into field 7 instead of nested.
	 */
	private int sizeOfException(Throwable throwable, int nest) {
		int exceptionSize = 0;
		exceptionSize += ProtoWriter.computeBytesSize(1, Bytes.fromString(throwable.getClass().getName()));

		String message = throwable.getLocalizedMessage();
		if (message != null) {
			exceptionSize += ProtoWriter.computeBytesSize(3, Bytes.fromString(message));
		}

		final StackTraceElement[] stackTrace = throwable.getStackTrace();
		for (StackTraceElement traceElement : stackTrace) {
			final int traceElementSize = sizeOfFrame(traceElement, true);
			exceptionSize += ProtoWriter.computeTagSize(4) + ProtoWriter.computeRawVarint32Size(traceElementSize) + traceElementSize;
		}

		final Throwable cause = throwable.getCause();
		if (cause != null) {
			if (nest < MAX_CHAIN_DEPTH) {
				final int causeSize = sizeOfException(cause, nest + 1);
				exceptionSize += ProtoWriter.computeTagSize(6) + ProtoWriter.computeRawVarint32Size(causeSize) + causeSize;
			} else {
				int overChainLength = 0;
				Throwable nestException = cause;
				while (nestException != null) {
					nestException = nestException.getCause();
					overChainLength++;
				}
				exceptionSize += ProtoWriter.computeUInt32Size(7, overChainLength);
			}
		}
		return exceptionSize;
	}

	private int sizeOfSignal() {
		return ProtoWriter.computeBytesSize(1, ZERO_ID)
				+ ProtoWriter.computeBytesSize(2, ZERO_ID)
				+ ProtoWriter.computeUInt64Size(3, 0L);
	}

	private int sizeOfFrame(StackTraceElement traceElement, boolean simple) {
		int frameSize = 0;
		if (traceElement.isNativeMethod()) {
			final long eip = Math.max(traceElement.getLineNumber(), 0);
			frameSize += ProtoWriter.computeUInt64Size(1, eip);
		} else {
			frameSize += ProtoWriter.computeUInt64Size(1, 0L);
		}
		frameSize += ProtoWriter.computeBytesSize(2, Bytes.fromString(traceElement.getClassName() + "." + traceElement.getMethodName()));

		if (traceElement.getFileName() != null) {
			frameSize += ProtoWriter.computeBytesSize(3, Bytes.fromString(traceElement.getFileName()));
		}

		if (!traceElement.isNativeMethod() && traceElement.getLineNumber() > 0) {
			frameSize += ProtoWriter.computeUInt64Size(4, traceElement.getLineNumber());
		}

		frameSize += ProtoWriter.computeUInt32Size(5, simple ? 2 : 0);
		return frameSize;
	}

	/**
	 * Sizes a thread exactly as writeThread emits it, with one tag, length varint and frame body
	 * per trace element.
	 */
	private int sizeOfThread(Thread thread, StackTraceElement[] traceElements, int importance, boolean simple) {
		int threadSize = 0;
		threadSize += ProtoWriter.computeBytesSize(1, Bytes.fromString(thread.getName()));
		threadSize += ProtoWriter.computeUInt32Size(2, importance);
		for (StackTraceElement traceElement : traceElements) {
			final int frameSize = sizeOfFrame(traceElement, simple);
			threadSize += ProtoWriter.computeTagSize(3) + ProtoWriter.computeRawVarint32Size(frameSize) + frameSize;
		}
		return threadSize;
	}

	/**
	 * Keeps null as null so optional fields can be skipped by a null check on the Bytes.
	 */
	private Bytes toByteString(String maybeNull) {
		return maybeNull == null ? null : Bytes.fromString(maybeNull);
	}
}
