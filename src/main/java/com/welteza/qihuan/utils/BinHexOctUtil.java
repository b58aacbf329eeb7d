package com.welteza.qihuan.utils;

/**
 * Conversions between hex text and bytes for the lock frames (header 7b5b, length, function,
 * payload, XOR checksum), all handled as lowercase hex text.
 */
public class BinHexOctUtil {

    /**
     * Hex text to bytes, two characters a byte: "7b5b01" gives {0x7b, 0x5b, 0x01}. Throws on an
     * odd length or a non-hex character.
     */
    public static byte[] getHexBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        if (bytes.length * 2 != hex.length()) {
            throw new IllegalArgumentException("odd length hex: " + hex);
        }
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Bytes to lowercase hex text, two characters a byte: {0x7b, 0x5b} gives "7b5b".
     */
    public static String byte2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * The XOR of all bytes of the hex text as two lowercase hex characters: "6100" gives "61",
     * "6201" gives "63". Throws like getHexBytes on bad hex.
     */
    public static String xor(String hex) {
        int sum = 0;
        for (byte b : getHexBytes(hex)) {
            sum ^= b & 0xff;
        }
        return String.format("%02x", sum);
    }
}
