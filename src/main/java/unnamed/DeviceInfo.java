/*
 * Plain public-field holder for device hardware and storage figures, with no behavior.
 */
package unnamed;

/** Model of device information. */
public class DeviceInfo {

	public int arch;

	public int cores;

	public long totalRam;

	public long totalDisk;

	public boolean emulator;

	public int modelType;

	public long freeRam;

	public long freeDisk;

}
