package com.quavirex.android.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * utility class for slightly more convenient handling of Base64 encoded strings
 */
public class Base64 {

    // code characters for values 0..63
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Maps one alphabet character to its 6-bit value. '=' maps to 0, so padding adds no bits; any
     * other character throws.
     */
    private static int decodeChar(char c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';// 0
        }
        if (c >= 'a' && c <= 'z') {
            return c - 'a' + 26;// 26
        }
        if (c >= '0' && c <= '9') {
            return c - '0' + 26 + 26;// 52
        }
        switch (c) {
        case '+':
            return 62;
        case '/':
            return 63;
        case '=':
            return 0;
        default:
            throw new RuntimeException("unexpected code: " + c);
        }
    }

    /**
     * Encodes bytes into base64. A space is inserted after every 15 groups
     * of four characters.
     *
     * @param binaryData
     *            Array containing binaryData
     * @return Encoded Base64 string
     */
    public static String encode(byte[] binaryData) {
        // Empty input yields an empty string. Full 3-byte groups come first and the trailing bytes
        // are padded: 2 bytes become 3 characters plus "=", 1 byte becomes 2 characters plus "==".
        int lengthDataBytes = binaryData.length;
        int off = 0;
        // Capacity is only a size hint; output is about 4/3 of the input plus spaces, so the
        // builder may still grow.
        StringBuilder encodedData = new StringBuilder(binaryData.length * 3 / 2);
        // Last offset at which a full 3-byte group still fits. It is negative for inputs under 3
        // bytes, so the loop is skipped.
        int lastDataByte = lengthDataBytes - 3;
        // We encode three bytes of data to four characters of ASCII in each
        // cycle.
        int outCount = 0;
        while (off <= lastDataByte) {
            int group = (binaryData[off] & 0xff) << 16 |
                (binaryData[off + 1] & 0xff) << 8 |
                (binaryData[off + 2] & 0xff);
            encodedData.append(ALPHABET[(group >> 18) & 0x3f]);
            encodedData.append(ALPHABET[(group >> 12) & 0x3f]);
            encodedData.append(ALPHABET[(group >> 6) & 0x3f]);
            encodedData.append(ALPHABET[group & 0x3f]);
            off += 3;
            outCount += 1;
            // After 15 groups (60 characters) a space is appended; decodeToStream skips it.
            if (outCount > 14) {
                outCount = 0;
                encodedData.append(" ");
            }
        }
        // Exactly two bytes remain: their 16 bits fill three characters, and the last character
        // carries two zero bits.
        if (off == lastDataByte + 1) {
            int leftover = (binaryData[off] & 0xff) << 16;
            off += 1;
            leftover |= (binaryData[off] & 255) << 8;
            encodedData.append(ALPHABET[(leftover >> 18) & 0x3f]);
            encodedData.append(ALPHABET[(leftover >> 12) & 0x3f]);
            encodedData.append(ALPHABET[(leftover >> 6) & 0x3f]);
            encodedData.append("=");
        }
        else if (off == lastDataByte + 2) {
            int leftover = ((binaryData[off] & 0xff) << 16);
            encodedData.append(ALPHABET[(leftover >> 18) & 0x3f]);
            encodedData.append(ALPHABET[(leftover >> 12) & 0x3f]);
            encodedData.append("==");
        }
        return encodedData.toString();
    }

    /**
     * Decodes a BASE64 encoded string into the given stream. Whitespace is
     * skipped; other characters outside the alphabet throw.
     *
     * @param encoded
     *            String with base64 characters
     */
    private static void decodeToStream(String encoded, OutputStream ostream)
        throws IOException {
        int length = encoded.length();
        // Whitespace (any char at or below ' ') is skipped only before a group. The four
        // characters of a group must be contiguous; a trailing partial group reads past the end
        // and throws.
        for (int index = 0; index < length;) {
            if (encoded.charAt(index) <= ' ') {
                index++;
                continue;
            }

            int outBuffer = decodeChar(encoded.charAt(index)) << 18; // 6
            index++;
            outBuffer += decodeChar(encoded.charAt(index)) << 12; // 12
            index++;
            outBuffer += decodeChar(encoded.charAt(index)) << 6; // 18
            index++;
            outBuffer += decodeChar(encoded.charAt(index));
            index++;
            // outBuffer如论如何至少会有8位字节数据.
            ostream.write((outBuffer >> 16) & 0xff);
            // '=' in third place means only one byte was encoded; the rest of the string is
            // ignored.
            if (encoded.charAt(index - 2) == '=') {
                break;
            }
            ostream.write((outBuffer >> 8) & 0xff);
            // '=' in fourth place means two bytes were encoded; decoding stops here as well.
            if (encoded.charAt(index - 1) == '=') {
                break;
            }

            ostream.write(outBuffer & 0xff);
        }
    }

    /**
     * Decodes a BASE64 encoded string. Whitespace is skipped; other
     * characters outside the alphabet throw.
     *
     * @param encoded
     *            String with base64 characters
     * @return decoded data.
     *
     */
    public static byte[] decode(String encoded) {
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
        try {
            decodeToStream(encoded, ostream);
        }
        catch (IOException e) {
            // ByteArrayOutputStream does not throw here
            throw new RuntimeException();
        }

        byte[] decodedData = ostream.toByteArray();
        try {
            // The bytes were already copied out, so closing cannot affect the result.
            ostream.close();
        }
        catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }
        return decodedData;
    }
}
