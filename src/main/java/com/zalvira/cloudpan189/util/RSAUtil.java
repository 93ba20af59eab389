package com.zalvira.cloudpan189.util;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts with an RSA public key given in base64 (X.509), PKCS#1 padding; the result is base64.
 */
public class RSAUtil {

    public static String encrypt(String publicKey, String text) throws Exception {
        String key = publicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        PublicKey pub = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(key)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pub);
        return Base64.encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
