/*
 * Wraps request and response payloads in a hybrid scheme. A request map is signed, serialized as
 * JSON, hex-encoded and AES-encrypted under a fresh random key, and that key is RSA-encrypted with
 * the server public key. A response is first checked by EncryUtil.checkDecryptAndSign. Its
 * RSA-encrypted key is then recovered with the client private key and used to AES-decrypt the hex
 * payload. Both keys pass through DebugConfig before use.
 */
package com.zalvira.music.sydavik.user.encryption;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.DebugConfig;

import java.util.TreeMap;

import org.json.JSONObject;

public class HibyEncryptionUtil {
    public static final String serverPublicKey="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtMFvuqaUp/6lOLXVoLWaUhw4thaDzizbrx9/Rx3HW78jNRkouLjtPlCFbFV8VoNSL/xoNze9Rk0x0zfTsTsuZ1Fqpzv5yOxR7HQq6J3ScdptAepQ24wFr5r9rSc5SAb1FFFGppmnIdHtnfzcXx2E80ts5/46YpxSThOf2mX7oXMdTOfB1lr+lTc5a6meqc5sJ7s0qf1NtTWwzZ8nTG2Rdrbzm0W0d169gPP2CE4hTpMMzMvHWFvcxZFniAr25Ut2gO6uE9iNYbaIQMnsIOBrUmIOqJGgb5xZwXg/7L3T6SAY4yvYVezbAHjjnPa5kI+dZpS5HbBP7yOfQAPYWKRbowIDAQAB";

    public static final String clientPrivateKey="YOUR_CLIENT_PRIVATE_KEY";
    public static String checkDecryptData(String sign,String decryptData){
        try {
            String clientPrivateKey = DebugConfig.clientPrivateKey(HibyEncryptionUtil.clientPrivateKey);
            // Decryption runs only when this check passes; otherwise it logs and returns null, as
            // does any exception.
            boolean result=EncryUtil.checkDecryptAndSign(sign,decryptData, DebugConfig.serverPublicKey(serverPublicKey), clientPrivateKey);
            if(result){
                String privateKey=clientPrivateKey;
                // The AES key arrives RSA-encrypted; the payload itself is AES-encrypted hex text
                String privateKey2 =RSA.decrypt(decryptData,privateKey);
                // The key was recovered from the decryptData argument, and the ciphertext is read
                // from sign.
                String data= AES.decryptFromBase64(sign,privateKey2);
                return ConvertUtils.hexStringToString(data);
            }else{
                System.out.println("验签失败");
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return null;
    }

    public static String checkEncryptionData(TreeMap<String, Object> allParamMap){
        try {
            String sign= EncryUtil.handleRSA(allParamMap,DebugConfig.clientPrivateKey(clientPrivateKey));
            // Mutates the caller's map; being a TreeMap, "sign" is serialized in sorted key order
            // with the rest.
            allParamMap.put("sign",sign);
            String json= JSON.toJSONString(allParamMap);
            // A new AES key per call, carried alongside the data in the "key" field.
            String AESKey=SecureRandomUtil.getRandom(16);
            String data=AES.encryptToBase64(ConvertUtils.stringToHexString(json),AESKey);
            String privateKey=RSA.encrypt(AESKey,DebugConfig.serverPublicKey(serverPublicKey));
            JSONObject temp=new JSONObject();
            temp.put("key",privateKey);
            temp.put("data",data);
            return temp.toString();
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        // Any exception yields an empty string, unlike the null returned on the decrypt side.
        return "";
    }

}
