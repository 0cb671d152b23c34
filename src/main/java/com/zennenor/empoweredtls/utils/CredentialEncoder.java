package com.zennenor.empoweredtls.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes what the server must read back (user id, password, completion token) and decodes the
 * module paths that the server sends, with the cipher that EncryptionConfig describes:
 * encryptionDescription is the transformation, algorithmMethod the key's algorithm, key the
 * secret and hexKey the initialisation vector in hex. The encoded text is Base64. decodeKey keys
 * the salt that deriveSalt makes from a user id.
 */
public class CredentialEncoder {

    public static String encode(String plainText) throws GeneralSecurityException {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /** Throws when the text was not made by encode with the same settings. */
    public static String decode(String encodedText) throws GeneralSecurityException {
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encodedText, Base64.DEFAULT));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    /** The user's salt: the first 8 bytes of HMAC-SHA256(decodeKey, userId), in lower-case hex. */
    public static String deriveSalt(String userId) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(EncryptionConfig.decodeKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] digest = mac.doFinal(userId.getBytes(StandardCharsets.UTF_8));
        StringBuilder salt = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            salt.append(String.format("%02x", digest[i]));
        }
        return salt.toString();
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        String hex = EncryptionConfig.hexKey;
        byte[] iv = new byte[hex.length() / 2];
        for (int i = 0; i < iv.length; i++) {
            iv[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance(EncryptionConfig.encryptionDescription);
        cipher.init(mode, new SecretKeySpec(EncryptionConfig.key.getBytes(StandardCharsets.UTF_8),
                EncryptionConfig.algorithmMethod), new IvParameterSpec(iv));
        return cipher;
    }
}
