package app.json;

import com.fasterxml.jackson.core.SerializableString;

import java.io.Serializable;

import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.core.io.SerializedString;
import com.fasterxml.jackson.core.util.InternCache;
import com.fasterxml.jackson.databind.util.ClassUtil;

/**
 * A property name made of a simple name and an optional namespace; equals and hashCode use both,
 * so "id" with and without a namespace are different keys.
 */
public class PropertyName implements Serializable
{

	/*
	/**********************************************************
	/* Constants, pre-defined values
	/**********************************************************
	 */

	/**
	 * Marker value used when no name and no namespace are given.
	 */
	public final static PropertyName NO_NAME = new PropertyName("", null);

	/**
	 * Instance with an empty simple name that is a distinct String instance.
	 */
	public final static PropertyName EMPTY_STRING_NAME = new PropertyName(new String(""), null);

	public final static String EMPTY_NAME = "";

	public final static String DEFAULT_NAME = EMPTY_NAME;

	private static final long serialVersionUID = 1L;



	/*
	/**********************************************************
	/* Configuration
	/**********************************************************
	 */
	
	public final String simpleName;

	public final String namespace;
	
	/*
	/**********************************************************
	/* Information regarding possible ways serializing this name
	/**********************************************************
	 */
	
	public SerializableString serializedName;

	/*
	/**********************************************************
	/* Construction, initialization
	/**********************************************************
	 */

	public PropertyName(String simpleName) {
		this(simpleName, null);
	}

	/**
	 * Factory method for constructing an instance with given
	 * name, no namespace
	 */
	public static PropertyName construct(String simpleName) {
		// Null and empty names both map to the shared NO_NAME. Other names are interned, so equal
		// names share one String instance.
		if (simpleName == null || simpleName.length() == 0) {
			return NO_NAME;
		}
		return new PropertyName(InternCache.instance.intern(simpleName), null);
	}

	public static PropertyName construct(String simpleName, String namespace)
	{
		// A null simple name is treated as empty. Only when the namespace is also null is NO_NAME
		// returned, so an empty name with a namespace gets its own instance.
		if (simpleName == null) {
			simpleName = "";
		}
		if (namespace == null && simpleName.length() == 0) {
			return NO_NAME;
		}

		return new PropertyName(InternCache.instance.intern(simpleName), namespace);
	}

	public PropertyName(String simpleName, String namespace)
	{
		this.simpleName = ClassUtil.nonNullString(simpleName);
		this.namespace = namespace;
	}

	@Override
	public String toString() {
		if (namespace == null) {
			return simpleName;
		}
		// Example: namespace "ns" and simple name "id" print as "{ns}id".
		return "{"+namespace+"}"+simpleName;
	}

	@Override
	public int hashCode()
	{
		if (namespace == null) {
			return simpleName.hashCode();
		}
		// With no namespace the hash equals the bare simple name's hash. Otherwise the two hashes
		// are XORed.
		return namespace.hashCode() ^ simpleName.hashCode();
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == this) return true;
		if (o == null) return false;
		// Exact class match is required, so a subclass instance is never equal to a PropertyName
		// with the same fields.
		if (o.getClass() != getClass()) return false;
		PropertyName other = (PropertyName)o;
		// Will all have "simple name", so:
		if (simpleName == null) { // this should never occur but just in case...
			if (other.simpleName != null) {
				return false;
			}
		} else if (!simpleName.equals(other.simpleName)) {
			return false;
		}
		// but namespace may be null
		if (namespace == null) {
			if (other.namespace != null) return false;
		} else {
			if (!namespace.equals(other.namespace)) return false;
		}
		return true;
	}

	/**
	 * Accessor for simple property name this name has; may be empty.
	 */
	public String getSimpleName() {
		return simpleName;
	}

	/**
	 * Accessor for namespace that this property name has, if any; {@code null} if none.
	 */
	public String getNamespace() {
		return namespace;
	}

	public boolean hasSimpleName() {
		return simpleName.length() > 0;
	}

	public boolean hasNamespace() {
		return namespace != null;
	}

	public boolean simpleNameEquals(String str) {
		return simpleName.equals(str);
	}

	/**
	 * True only with no namespace and an empty simple name; an empty name that has a namespace is
	 * not empty.
	 */
	public boolean isEmpty() {
		return (namespace == null) && simpleName.isEmpty();
	}

	/**
	 * Method that will "intern" simple name of this property; returns this
	 * instance if the name is empty or already interned.
	 */
	public PropertyName intern()
	{
		if (simpleName.length() == 0) { // empty String is canonical already
			return this;
		}
		String str = InternCache.instance.intern(simpleName);
		// Identity check. If the cache hands back the same String, this instance is already
		// interned and is reused.
		if (str == simpleName) {
			return this;
		}
		return new PropertyName(str, namespace);
	}

	public SerializableString getSerializedName(MapperConfig<?> config)
	{
		// Built on first call and cached in a public field. Later calls return the cached value
		// and ignore the config they are given.
		SerializableString n = serializedName;
		if (n == null) {
			if (config == null) {
				n = new SerializedString(simpleName);
			} else {
				n = config.compileString(simpleName);
			}
			serializedName = n;
		}
		return n;
	}

	public PropertyName withNamespace(String ns) {
		// Returns this when the namespace would not change (null to null, or equal strings).
		if (ns == null) {
			if (namespace == null) {
				return this;
			}
		} else {
			if (ns.equals(namespace)) {
				return this;
			}
		}
		return new PropertyName(simpleName, ns);
	}

	/**
	 * Mutant factory method that will construct a new instance with
	 * specified simple name, but retaining namespace used (if any)
	 */
	public PropertyName withSimpleName(String simpleName) {
		// Null becomes empty. Unlike construct, the new name is not interned and an empty result
		// is not mapped to NO_NAME.
		if (simpleName == null) {
			simpleName = "";
		}
		if (simpleName.equals(this.simpleName)) {
			return this;
		}
		return new PropertyName(simpleName, namespace);
	}

	/*
	/**********************************************************
	/* Life-cycle, locating available instance
	/**********************************************************
	 */

	/**
	 * Method is needed to ensure that singleton property name gets properly
	 * resolved to the predefined, shared instance.
	 */
	public Object readResolve() {
		// On deserialization an empty, namespace-less instance is replaced by NO_NAME, so identity
		// checks against NO_NAME still hold after a round trip.
		if (namespace == null) {
			if (simpleName == null || "".equals(simpleName)) {
				return NO_NAME;
			}
		}
		return this;
	}

}
