/*
 * Hashes a string by taking the MD5 digest of its bytes in the platform default charset, then
 * writing the absolute value of that number in base 36.
 */
package util.hash;

import com.nostra13.universalimageloader.utils.L;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher implements StringHasher {
    public static final String ALGORITHM = "MD5";
    public static final int RADIX = 36;

    @Override
    public String hash(String str) {
        byte[] digest = md5Digest(str.getBytes());
        // BigInteger reads the 16 digest bytes as a signed two's-complement number, so abs maps a
        // negative reading to its magnitude.
        BigInteger i = new BigInteger(digest);
        return i.abs().toString(RADIX);
    }

    public final byte[] md5Digest(byte[] data) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance(ALGORITHM);
            md.update(data);
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            // In this case the error is logged and null is returned.
            L.e(e);
        }
        return digest;
    }
}
