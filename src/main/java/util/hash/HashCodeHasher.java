/*
 * Hashes a string to the decimal text of its Java hashCode, so results may start with a minus
 * sign.
 */
package util.hash;

public class HashCodeHasher implements StringHasher {
    @Override
    public String hash(String str) {
        return String.valueOf(str.hashCode());
    }
}
