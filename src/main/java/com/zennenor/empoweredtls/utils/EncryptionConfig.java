package com.zennenor.empoweredtls.utils;

/**
 * The encryption settings that the native library gives at start.
 */
public class EncryptionConfig {
    public static String algorithmMethod;
    public static String encryptionDescription;
    public static String decodeKey;
    public static String hexKey;
    public static String key;
    public static String allowedToProceed;
    public static String allowedToProceedSha;
}
