/*
 * DES in CBC mode with PKCS5 padding, where the key string is also the IV. encryptPassword turns a
 * password into the lowercase hex form of its ciphertext.
 */
package com.miraria.mobiletool;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

    public static byte[] encrypt(String x, String k) throws Exception {

        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DESKeySpec reads the first 8 bytes of the UTF-8 key and throws if there are fewer.
        DESKeySpec desKeySpec = new DESKeySpec(k.getBytes("UTF-8"));
        SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
        SecretKey key = skf.generateSecret(desKeySpec);
        // the key bytes double as the IV
        IvParameterSpec iv = new IvParameterSpec(k.getBytes("UTF-8"));
        c.init(Cipher.ENCRYPT_MODE, key, iv);

        return c.doFinal(x.getBytes("UTF-8"));
    }

    /**
     * Any exception is swallowed, so a failed encryption returns null rather than a string.
     */
    public static String encryptPassword(String pwd) {
        String result = null;
        try {
            result = toHex(encrypt(pwd, "YOUR_KEY"));

        } catch (Exception e) {

        }
        return result;
    }

    public static String toHex(byte[] buf) {
        StringBuffer strbuf = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xff turns the signed byte into 0 to 255 before conversion; -1 becomes
            // "ff", and 10 becomes "a", which is padded to "0a".
            String hex = Integer.toHexString(buf[i] & 0xff);
            if (hex.length() < 2) {
                hex = "0" + hex;
            }
            strbuf.append(hex);
        }
        return strbuf.toString();
    }

}
