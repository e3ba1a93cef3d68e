/*
 * Hashes a byte array with MD5 and writes the 16-byte digest as 32 lower-case hex characters.
 */
package com.miraria.search.cache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of bytes as lower-case hex (file names of downloads, fingerprints). */
public class ByteHasher {

    public static String hash(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Writes the high nibble and then the low one. Masking with 0xf undoes sign
                // extension, so byte -1 gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
