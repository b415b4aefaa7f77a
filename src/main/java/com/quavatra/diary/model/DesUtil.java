/*
 * Encrypts and decrypts byte arrays with DES in ECB mode with ISO10126 padding, keeping one Cipher
 * per direction built from the same 8-byte key. Static helpers convert between bytes and lowercase
 * hex so ciphertext can travel as text.
 */
package com.quavatra.diary.model;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密
 */
public class DesUtil {
    public static String defaultKey = "YOUR_KEY";
    public Key key;
    public Cipher enCipher;
    public Cipher deCipher;

    /**
     * Reads two characters per byte, so "0aff" gives {0x0a, (byte) 0xff}. An odd length throws on
     * the last pair, and non-hex characters throw NumberFormatException.
     */
    public static byte[] hexStringToBytes(String hexString) throws Exception {
        byte[] bytes = hexString.getBytes();
        int length = bytes.length;
        byte[] d = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            String hex = new String(bytes, i, 2);
            d[i / 2] = (byte) Integer.parseInt(hex, 16);
        }
        return d;
    }

    public static String bytesToHexString(byte[] b) throws Exception {
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF maps negative bytes to 128 to 255, and values below 16 get a
            // leading zero, so 5 becomes "05".
            int v = b[i] & 0xFF;
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toString(v, 16));
        }
        return sb.toString();
    }

    private Key buildKey(byte[] arrBTmp) throws Exception {
        // Only the first 8 bytes are used. A shorter input leaves the rest zero, so a 5-byte key
        // ends with three zero bytes.
        byte[] arrB = new byte[8];
        for (int i = 0; i < arrBTmp.length && i < arrB.length; ++i) {
            arrB[i] = arrBTmp[i];
        }
        return new SecretKeySpec(arrB, "DES");
    }

    public DesUtil(byte[] keyStr) throws Exception {
        enCipher = null;
        deCipher = null;
        if (key == null) {
            key = buildKey(keyStr);
        }
        // ISO10126 padding adds random filler, so the same input can encrypt differently on each
        // call. doFinal resets the cipher, so an instance can be reused.
        enCipher = Cipher.getInstance("DES/ECB/ISO10126Padding");
        enCipher.init(Cipher.ENCRYPT_MODE, key);
        deCipher = Cipher.getInstance("DES/ECB/ISO10126Padding");
        deCipher.init(Cipher.DECRYPT_MODE, key);
    }

    public byte[] encrypt(byte[] arrB) throws Exception {
        return enCipher.doFinal(arrB);
    }

    public byte[] decrypt(byte[] arrB) throws Exception {
        return deCipher.doFinal(arrB);
    }

    public void setKey(byte[] keyStr) throws Exception {
        key = buildKey(keyStr);
        enCipher.init(Cipher.ENCRYPT_MODE, key);
        deCipher.init(Cipher.DECRYPT_MODE, key);
    }
}
