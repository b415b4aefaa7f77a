/*
 * Checks that DesUtil turns UTF-8 diary text, including an inline image tag, into different bytes
 * and back again only under a matching key. A wrong key must either fail or give other bytes. The
 * tests also expect that only the first eight key bytes count, and that a key passed to setKey is
 * used from then on.
 */
package com.quavatra.diary.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class DesUtilTest {

    private static final byte[] TEXT = "今天去公园散步了 <img src=\"mipmap://emoji_1\"/>".getBytes(StandardCharsets.UTF_8);

    @Test
    public void contentDecryptsWithTheSameUserKeyOnly() throws Exception {
        byte[] secret = new DesUtil("5f137f12371b9c3f".getBytes(StandardCharsets.UTF_8)).encrypt(TEXT);
        assertFalse(Arrays.equals(TEXT, secret));

        assertArrayEquals(TEXT, new DesUtil("5f137f12371b9c3f".getBytes(StandardCharsets.UTF_8)).decrypt(secret));

        boolean readable;
        // A wrong key can make decrypt throw BadPaddingException or return other bytes; the catch
        // lets either outcome count as unreadable instead of failing the test.
        try {
            readable = Arrays.equals(TEXT, new DesUtil("6ab94666d815b010".getBytes(StandardCharsets.UTF_8)).decrypt(secret));
        } catch (javax.crypto.BadPaddingException e) {
            readable = false;
        }
        assertFalse(readable);
    }

    @Test
    public void onlyTheFirstEightKeyBytesCount() throws Exception {
        // the key is cut to DES's eight bytes: a longer objectId with the same start reads the same diary
        byte[] secret = new DesUtil("12345678abc".getBytes(StandardCharsets.UTF_8)).encrypt(TEXT);
        assertTrue(Arrays.equals(TEXT, new DesUtil("12345678xyz".getBytes(StandardCharsets.UTF_8)).decrypt(secret)));
    }

    @Test
    public void aKeySetLaterSealsAndOpensAtOnce() throws Exception {
        DesUtil cipher = new DesUtil("5f137f12371b9c3f".getBytes(StandardCharsets.UTF_8));
        // The key given to setKey replaces the constructor's for both directions: a fresh instance
        // built with the new key can decrypt the result, and so can this same instance.
        cipher.setKey("6ab94666d815b010".getBytes(StandardCharsets.UTF_8));
        byte[] secret = cipher.encrypt(TEXT);

        assertArrayEquals(TEXT, new DesUtil("6ab94666d815b010".getBytes(StandardCharsets.UTF_8)).decrypt(secret));
        assertArrayEquals(TEXT, cipher.decrypt(secret));
    }
}
