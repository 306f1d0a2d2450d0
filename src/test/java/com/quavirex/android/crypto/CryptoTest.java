/*
 * Checks the app's Md5, Base64 and RsaUtil, and provides newKeys and decrypt, which ServerApiTest
 * uses to read request bodies. RsaUtil's output is Base64 of concatenated RSA PKCS#1 v1.5 blocks,
 * 128 bytes each for a 1024-bit key; decrypt undoes it block by block and joins the plaintexts.
 */
package com.quavirex.android.crypto;

import static org.junit.Assert.*;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

public class CryptoTest {

    public static KeyPair newKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 1024 bits makes every ciphertext block 128 bytes, matching the embedded key and the
        // fixed step in decrypt.
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    /** Decrypts RsaUtil's output block by block with the private key. */
    public static byte[] decrypt(String encoded, KeyPair keys) throws Exception {
        byte[] all = Base64.decode(encoded);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Every block is exactly 128 bytes, so the decoded length must be a multiple of 128.
        // Plaintexts are joined as bytes, so a UTF-8 character split between blocks is rebuilt
        // whole.
        for (int off = 0; off < all.length; off += 128) {
            out.write(cipher.doFinal(all, off, 128));
        }
        return out.toByteArray();
    }

    @Test
    public void md5IsLowercaseHexOfUtf8() {
        // Digest bytes below 0x10 keep their leading zero; non-ASCII text is hashed as UTF-8.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5.md5("a"));
        assertEquals("aed1dfbc31703955e64806b799b67645", Md5.md5("中"));
    }

    @Test
    public void base64PadsAndSpacesEvery15Groups() {
        // Three input bytes make four characters; one or two leftover bytes are padded with "=="
        // or "=".
        assertEquals("", Base64.encode(new byte[0]));
        assertEquals("YQ==", Base64.encode("a".getBytes()));
        assertEquals("YWI=", Base64.encode("ab".getBytes()));
        assertEquals("YWJj", Base64.encode("abc".getBytes()));
        byte[] data = new byte[100];
        for (int i = 0; i < data.length; i++) {
            // i * 37 - 128 spreads values over the byte range, e.g. i = 0 gives -128 and i = 1
            // gives -91, so negative bytes are covered.
            data[i] = (byte) (i * 37 - 128);
        }
        // The JDK encoder gives the same characters without spaces. 100 bytes make 136 characters,
        // split here as 60, 60 and 16.
        String plain = java.util.Base64.getEncoder().encodeToString(data);
        String encoded = Base64.encode(data);
        // 45 bytes make 15 groups of four, then a space.
        assertEquals(plain.substring(0, 60) + " " + plain.substring(60, 120) + " " + plain.substring(120), encoded);
        // Decoding skips the inserted spaces, and on the next line leading spaces and a trailing
        // newline.
        assertArrayEquals(data, Base64.decode(encoded));
        assertArrayEquals("ab".getBytes(), Base64.decode(" YWI=\n"));
        // A character outside the alphabet makes decode throw instead of being skipped.
        assertThrows(RuntimeException.class, () -> Base64.decode("YW*j"));
    }

    @Test
    public void rsaEncryptsLongTextInBlocks() throws Exception {
        RSAPublicKey embedded = RsaUtil.getPublicKey();
        assertEquals(1024, embedded.getModulus().bitLength());
        // 300 bytes go in blocks of 117: three blocks of 128 bytes.
        String text = "x".repeat(300);
        // 117 is 128 minus the 11 bytes PKCS#1 v1.5 padding needs, so 300 bytes split as 117, 117
        // and 66.
        assertEquals(3 * 128, Base64.decode(RsaUtil.encrypt(text, embedded)).length);
        // Empty text produces no block, so the result is an empty string.
        assertEquals("", RsaUtil.encrypt("", embedded));

        KeyPair keys = newKeys();
        // The text spans several blocks and includes multibyte UTF-8 characters, so the round trip
        // checks block joining and the character encoding together.
        String longText = "参数=" + "0123456789".repeat(30) + "&key=末";
        String sent = RsaUtil.encrypt(longText, (RSAPublicKey) keys.getPublic());
        assertEquals(longText, new String(decrypt(sent, keys), StandardCharsets.UTF_8));

        // A failure does not carry the plain text along.
        try {
            // A null key makes encryption fail.
            RsaUtil.encrypt("password=hunter2", null);
            fail();
        } catch (RuntimeException e) {
            assertFalse(e.getMessage().contains("hunter2"));
        }
    }
}
