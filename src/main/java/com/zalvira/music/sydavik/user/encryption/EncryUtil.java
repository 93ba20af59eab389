package com.zalvira.music.sydavik.user.encryption;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a request's parameters and checks an answer's. The signed text is the parameters'
 * values joined in key order, "sign" itself left out.
 */
public class EncryUtil {

    private static String signContent(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(entry.getKey()) && entry.getValue() != null) {
                sb.append(entry.getValue());
            }
        }
        return sb.toString();
    }

    public static String handleRSA(TreeMap<String, Object> params, String privateKey) throws Exception {
        return RSA.sign(signContent(params), privateKey);
    }

    /**
     * data is the AES ciphertext of the answer (hex of its JSON) and encryptKey the RSA-wrapped AES
     * key; true when the answer's "sign" verifies with the server's public key.
     */
    public static boolean checkDecryptAndSign(String data, String encryptKey, String serverPublicKey, String clientPrivateKey) throws Exception {
        String aesKey = RSA.decrypt(encryptKey, clientPrivateKey);
        String json = ConvertUtils.hexStringToString(AES.decryptFromBase64(data, aesKey));
        JSONObject answer = JSON.parseObject(json);
        String sign = answer.getString("sign");
        return sign != null && RSA.checkSign(signContent(answer), sign, serverPublicKey);
    }
}
