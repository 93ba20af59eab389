package app.registry;

import java.util.HashMap;
import java.util.Map;

import app.registry.handle.RegistryKeyHandle;

/**
 * Predefined root keys (hives) of the Windows registry, each with its long name, its short
 * name (empty where there is none), the name of the function used to open it and its code.
 */
public enum RegistryHive
{
	HKEY_CLASSES_ROOT("HKEY_CLASSES_ROOT", "HKCR", "OpenClassesRoot", (short) 0x0),
	HKEY_CURRENT_CONFIG("HKEY_CURRENT_CONFIG", "HKCC", "OpenCurrentConfig", (short) 0x1b),
	HKEY_CURRENT_USER("HKEY_CURRENT_USER", "HKCU", "OpenCurrentUser", (short) 0x1),
	HKEY_LOCAL_MACHINE("HKEY_LOCAL_MACHINE", "HKLM", "OpenLocalMachine", (short) 0x2),
	HKEY_PERFORMANCE_DATA("HKEY_PERFORMANCE_DATA", "", "OpenPerformanceData", (short) 0x3),
	HKEY_PERFORMANCE_NLSTEXT("HKEY_PERFORMANCE_NLSTEXT", "", "OpenPerformanceNlsText", (short) 0x21),
	HKEY_PERFORMANCE_TEXT("HKEY_PERFORMANCE_TEXT", "", "OpenPerformanceText", (short) 0x20),
	HKEY_USERS("HKEY_USERS", "HKU", "OpenUsers", (short) 0x4);
	private final String longName;
	private final String shortName;
	/**
	 * Name of the function to invoke for opening the key.
	 */
	private final String openFunctionName;

	private final short code;

	RegistryHive(final String longName, final String shortName, final String openFunctionName, short code) {

		this.longName = longName;
		this.shortName = shortName;
		this.openFunctionName = openFunctionName;
		this.code = code;
	}

	/**
	 * Every key is upper case because fromName upper-cases its input before lookup. A new hive
	 * name must be upper case to be found.
	 */
	private static final Map<String, RegistryHive> BY_NAME;

	static {
		BY_NAME = new HashMap<>();
		for (final RegistryHive registryHive : values()) {
			BY_NAME.put(registryHive.getLongName(), registryHive);
			final String shortName = registryHive.getShortName();
			// A hive with an empty short name is registered under its long name only. Short names
			// must stay distinct from each other and from long names, or a later put overwrites an
			// earlier one.
			if (!shortName.isEmpty()) {
				BY_NAME.put(shortName, registryHive);
			}
		}
	}

	/**
	 * Get a Registry root key from its string name.
	 * <p>
	 * Both the "long" name and the "short" name can be matched.
	 *
	 * @param name either the short name ("HKCC" for example), or the long name ("HKEY_CURRENT_CONFIG")
	 * @return the matching root key, or null if the name matches none of them
	 */

	public static RegistryHive fromName(final String name) {
		// Matching ignores case and surrounding spaces, so " hkcu " finds HKEY_CURRENT_USER. A
		// null name throws NullPointerException.
		return BY_NAME.get(name.trim().toUpperCase());
	}

	/**
	 * Get a registry predefined key's long name.
	 *
	 * @return The long form of the key's name
	 */
	public String getLongName() {
		return this.longName;
	}

	/**
	 * Get the name of the function used to open the predefined key.
	 *
	 * @return The name of the function to open the key
	 */
	public String getOpenFunctionName() {
		return this.openFunctionName;
	}

	/**
	 * Get the code of this predefined key.
	 *
	 * @return The code
	 */
	public short getCode() {
		return this.code;
	}

	/**
	 * Each call creates a new handle from this hive's code and the given mode.
	 */
	public RegistryKeyHandle open(int mode) {
		return new RegistryKeyHandle(code, mode);
	}

	public String getShortName() {
		return shortName;
	}
}
