/*
 * Encrypts strings with an RSA public key under PKCS#1 v1.5 padding, splitting input longer than
 * one RSA block into chunks and concatenating their ciphertexts before Base64-encoding the result.
 * The public key is stored as a Base64 X.509 encoding inside getPublicKey. That method parses it
 * with the KeyFactory created once when the class loads, and its result can be passed to encrypt.
 */
package com.quavirex.android.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
    public static KeyFactory keyFactory = null;
    static {
        try {
            keyFactory = KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用公钥加密字符串，结果为 Base64 编码
     */
    public static String encrypt(String srcString, RSAPublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The modulus bit length sets the chunk size, and the output goes through this
            // package's Base64 encoder, which puts a space after every 60 characters.
            return Base64.encode(processBlocks(cipher, Cipher.ENCRYPT_MODE, srcString.getBytes("UTF-8"), publicKey.getModulus().bitLength()));
        } catch (Exception e) {
            throw new RuntimeException("加密字符串时遇到异常", e);
        }
    }

    public static RSAPublicKey getPublicKey()
    {
        try
        {
            byte[] bytes = Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDEIs1qZB5LPI9v8qql6BDX7vZny4Px+HdP3qDJKdjkQdoGUwBaUWLStd8P301M+6rdRM0DzXbq9PwTCqR7lsy9FRMHFHT9rt22c67f4m4Mh10l7xyzP2/Jj5JZbgeNl63c8zZqAwHVCtMMzAhxKcFWz1O4uEjX6eLNHHFltBDlHQIDAQAB");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bytes);
            return (RSAPublicKey)keyFactory.generatePublic(keySpec);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] processBlocks(Cipher cipher, int opmode,
        byte[] data, int keysize) {
        // For a 2048-bit modulus the block is 256 bytes, or 245 bytes of plaintext once padding is
        // subtracted. A 300-byte input is then encrypted as chunks of 245 and 55 bytes, each
        // giving 256 bytes, for 512 in all.
        int block = keysize / 8;
        // PKCS1 padding takes 11 bytes of each block unless decrypting
        if (opmode != Cipher.DECRYPT_MODE) {
            block -= 11;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] data_temp;
        int offset=0;
        try {
            int i = 0;
            while (data.length > offset) {
                if (data.length - offset > block) {
                    data_temp = cipher.doFinal(data, offset, block);
                }
                else {
                    data_temp = cipher.doFinal(data, offset, data.length
                        - offset);
                }
                out.write(data_temp, 0, data_temp.length);
                i++;
                // Offsets are recomputed from the chunk count, so every chunk but the last is
                // exactly one block long.
                offset=i * block;
            }
        }
        catch (Exception e) {
            throw new RuntimeException("加解密阀值为["+block+"]的数据时发生异常", e);
        }

        byte[] encryptedData = out.toByteArray();
        try
        {
            out.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return encryptedData;
    }

}
