/*
 * A holder that cannot be instantiated, keeping the enum of identifier kinds and the fixed index
 * each kind carries.
 */
package unnamed;

/**
 * The device identifiers written with the device, each as a nested message 11.
 */
final class DeviceIdentifiers {

	private DeviceIdentifiers() {
	}

	/**
	 * The kinds of identifier. The index is written as field 1 of the identifier's message.
	 */
	enum Type {
		ANDROID_ID(1);

		final int index;

		Type(int index) {
			this.index = index;
		}
	}
}
