/*
 * Defines the contract for turning a string into a hashed string, implemented by the MD5 and
 * hashCode hashers.
 */
package util.hash;

public interface StringHasher {
    String hash(String str);
}
