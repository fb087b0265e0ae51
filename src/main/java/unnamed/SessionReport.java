package unnamed;

/** Model of a crash report. */
public class SessionReport {

	public ReportHeader header;
	public long startTime;
	public ThreadInfo[] threads;
	public BinaryImage[] binaryImages;
	public CustomAttribute[] customAttributes;
	public DeviceInfo device;

}
