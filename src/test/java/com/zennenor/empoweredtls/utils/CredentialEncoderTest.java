/*
 * Checks CredentialEncoder with fixed values written into EncryptionConfig before each test. It
 * covers the encode and decode round trip, the key's part in the output, the refusal of text
 * encode did not produce, and the salt derived per user.
 */
package com.zennenor.empoweredtls.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.security.GeneralSecurityException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CredentialEncoderTest {

    @Before
    public void setUp() {
        // Reset before every test, because tests overwrite the key and one even sets it to null.
        EncryptionConfig.algorithmMethod = "AES";
        EncryptionConfig.encryptionDescription = "AES/CBC/PKCS5Padding";
        EncryptionConfig.key = "0123456789abcdef";
        EncryptionConfig.hexKey = "000102030405060708090a0b0c0d0e0f";
        EncryptionConfig.decodeKey = "salt-key";
    }

    @Test
    public void decodeReversesEncodeUnderTheConfiguredKey() throws Exception {
        String path = "https://host/files/Module 1.pdf";
        String encoded = CredentialEncoder.encode(path);
        assertNotEquals(path, encoded);
        assertEquals(path, CredentialEncoder.decode(encoded));

        // A different key gives a different encoding of the same path, so the key takes part in
        // encode.
        EncryptionConfig.key = "fedcba9876543210";
        assertNotEquals(encoded, CredentialEncoder.encode(path));
    }

    @Test
    public void textThatEncodeDidNotMakeIsRefused() {
        // Plain text that encode never produced makes decode throw GeneralSecurityException
        // instead of returning garbage.
        assertThrows(GeneralSecurityException.class, () -> CredentialEncoder.decode("https://host/plain.pdf"));
        // With no key set, encode fails with NullPointerException rather than producing output.
        EncryptionConfig.key = null;
        assertThrows(NullPointerException.class, () -> CredentialEncoder.encode("before the native values"));
    }

    @Test
    public void saltIsFixedPerUser() throws Exception {
        String salt = CredentialEncoder.deriveSalt("user1");
        // The salt is 16 characters long, the same on every call for one user and different for
        // another, so it has no random part.
        assertEquals(16, salt.length());
        assertEquals(salt, CredentialEncoder.deriveSalt("user1"));
        assertNotEquals(salt, CredentialEncoder.deriveSalt("user2"));
    }
}
