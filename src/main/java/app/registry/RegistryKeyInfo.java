/*
 * Holds a fixed set of facts about one registry key: how many subkeys and values it has, the
 * longest subkey name, class, value name and value data, a security descriptor figure and a
 * last-write time. Every field is set once in the constructor and only read afterwards. Two
 * instances are equal exactly when all eight fields match, and hashCode and toString read the same
 * eight fields.
 */
package app.registry;

import java.util.Objects;

public class RegistryKeyInfo
{
	private final long lastWriteTime;
	private final int maxClassLen;
	private final int maxSubKeyLen;
	private final int maxValueLen;
	private final int maxValueNameLen;
	private final int securityDescriptor;
	private final int subKeyCount;
	private final int valueCount;

	/**
	 * The parameter order differs from the field order (subkey count, max subkey length, max class
	 * length, value count, max value name length, max value length, security descriptor,
	 * last-write time); seven of them are ints, so passing two in the wrong order still compiles.
	 */
	public RegistryKeyInfo(final int subKeyCount, final int maxSubKeyLen, final int maxClassLen,
			final int valueCount, final int maxValueNameLen,
			final int maxValueLen, final int securityDescriptor,
			final long lastWriteTime) {
		this.subKeyCount = subKeyCount;
		this.maxSubKeyLen = maxSubKeyLen;
		this.maxClassLen = maxClassLen;
		this.valueCount = valueCount;
		this.maxValueNameLen = maxValueNameLen;
		this.maxValueLen = maxValueLen;
		this.securityDescriptor = securityDescriptor;
		this.lastWriteTime = lastWriteTime;
	}

	public long getLastWriteTime() {
		return this.lastWriteTime;
	}

	public int getMaxClassLen() {
		return this.maxClassLen;
	}

	public int getMaxSubKeyLen() {
		return this.maxSubKeyLen;
	}

	public int getMaxValueLen() {
		return this.maxValueLen;
	}

	public int getMaxValueNameLen() {
		return this.maxValueNameLen;
	}

	public int getSecurityDescriptor() {
		return this.securityDescriptor;
	}

	public int getSubKeyCount() {
		return this.subKeyCount;
	}

	public int getValueCount() {
		return this.valueCount;
	}

	@Override
	public boolean equals(final Object obj) {
		// Same reference is equal; the instanceof test also returns false for null.
		if (this == obj) {
			return true;
		} else if (!(obj instanceof RegistryKeyInfo)) {
			return false;
		}
		final RegistryKeyInfo other = (RegistryKeyInfo) obj;
		return getSubKeyCount() == other.getSubKeyCount() &&
				getMaxSubKeyLen() == other.getMaxSubKeyLen() &&
				getMaxClassLen() == other.getMaxClassLen() &&
				getValueCount() == other.getValueCount() &&
				getMaxValueNameLen() == other.getMaxValueNameLen() &&
				getMaxValueLen() == other.getMaxValueLen() &&
				getSecurityDescriptor() == other.getSecurityDescriptor() &&
				getLastWriteTime() == other.getLastWriteTime();
	}

	/**
	 * Hashes exactly the fields that equals compares, so equal objects always give equal hash
	 * codes.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(getSubKeyCount(), getMaxSubKeyLen(), getMaxClassLen(), getValueCount(),
				getMaxValueNameLen(), getMaxValueLen(), getSecurityDescriptor(),
				getLastWriteTime());
	}

	@Override
	public String toString() {
		return String.format("RegistryKeyInfo{subKeys: %d, maxSubKeyLen: %d, maxClassLen: %d, " +
						"values: %d, maxValueNameLen: %d, maxValueLen: %d, " +
						"securityDescriptor: %d,lastWriteTime: %d}",
				getSubKeyCount(), getMaxSubKeyLen(), getMaxClassLen(), getValueCount(),
				getMaxValueNameLen(), getMaxValueLen(), getSecurityDescriptor(),
				getLastWriteTime());
	}
}
