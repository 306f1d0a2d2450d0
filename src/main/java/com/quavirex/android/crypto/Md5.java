/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.quavirex.android.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {
    public static String md5(String str){
        byte[] digest = null;
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(str.getBytes("UTF-8"));
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        StringBuilder hexstring = new StringBuilder(digest.length * 2);
        for (byte digestByte : digest) {
            int digestInt = digestByte & 0xff;
            // toHexString drops leading zeros, so a byte such as 0x0a would give only "a"; the
            // padding zero keeps each byte at exactly two characters.
            if (digestInt < 0x10) {
                hexstring.append("0");
            }
            // 将10进制转化为较短的16进制
            hexstring.append(Integer.toHexString(digestInt));
        }

        return hexstring.toString();
    }
}
