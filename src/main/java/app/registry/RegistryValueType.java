/*
 * Maps each registry value type to its int code, 0 through 11. fromCode gives the constant for a
 * code, or null when no constant has it, for example 12.
 */
package app.registry;

import java.util.HashMap;
import java.util.Map;

public enum RegistryValueType
{
	REG_NONE(0),
	REG_SZ(1),
	REG_EXPAND_SZ(2),
	REG_BINARY(3),
	REG_DWORD(4),
	REG_DWORD_BIG_ENDIAN(5),
	REG_LINK(6),
	REG_MULTI_SZ(7),
	REG_RESOURCE_LIST(8),
	REG_FULL_RESOURCE_DESCRIPTOR(9),
	REG_RESOURCE_REQUIREMENTS_LIST(10),
	REG_QWORD(11);
	private final int code;

	RegistryValueType(final int code) {
		this.code = code;

	}

	/**
	 * Built once when the class loads; each code is unique, so no entry replaces another.
	 */
	private static final Map<Integer, RegistryValueType> BY_CODE;

	static {
		BY_CODE = new HashMap<>();
		for (final RegistryValueType registryValueType : values()) {
			BY_CODE.put(registryValueType.getCode(), registryValueType);
		}
	}

	public static RegistryValueType fromCode(final int code) {
		return BY_CODE.get(code);
	}

	public int getCode() {
		return this.code;
	}

	/**
	 * Lets a raw code be tested without calling fromCode, so an unknown code just gives false.
	 */
	public boolean hasCode(final int code) {
		return this.code == code;
	}
}
