/*
 * Turns text into its MD5 digest, written as lowercase hex.
 */
package com.valviria.gpslab.Util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utiles {

    /**
     * MD5 of the text as 32 lowercase hex digits.
     */
    public static String getMD5(String txt) {
        try {
            byte[] dig = MessageDigest.getInstance("MD5").digest(txt.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : dig) {
                // %x on a negative byte prints its unsigned value, and %02x pads it to two digits,
                // so each of the 16 bytes adds exactly two characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
