package app.registry.handle;

/**
 * An open registry key: the code of its predefined root key and the access mode it was opened with.
 */
public class RegistryKeyHandle {
	public final short hiveCode;
	public final int mode;

	public RegistryKeyHandle(short hiveCode, int mode) {
		this.hiveCode = hiveCode;
		this.mode = mode;
	}
}
