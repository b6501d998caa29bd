/*
 * Produces the lowercase hex SHA-1 digest of a string: encrypt hashes its ISO-8859-1 bytes, and
 * convertToHex turns the 20-byte digest into 40 hex characters.
 */
package com.raltaza.ikolcore.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA1 stuff
 */

public class IKOLSHA1 {
    /** 
     * Convert string to SHA1 string 
     * @param s string to hash
     */
    public static String encrypt(String s) {
        MessageDigest sha;
        String sha1 = null;

        try {
            sha = MessageDigest.getInstance("SHA-1");
            // ISO-8859-1 gives one byte per char, so s.length() covers every encoded byte.
            sha.update(s.getBytes("iso-8859-1"), 0, s.length());
            sha1 = IKOLSHA1.convertToHex(sha.digest());

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // After a caught exception, sha1 stays null and the method returns null.
            e.printStackTrace();
        }

        return sha1;
    }

    /** 
     * Convert bytes to hex string
     * @param data
     * @return Hex string 
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            // The unsigned shift and mask take the high nibble first, so the byte 0xA3 gives 'a'
            // and then '3'.
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte)
                        : (char) ('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }
}
