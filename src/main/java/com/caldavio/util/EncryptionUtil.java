/*
 * Encrypts text with AES under a key fixed in the class and returns URL-safe Base64, and reverses
 * it; every call gets a fresh Cipher from cipher(mode), so no Cipher instance is shared between
 * threads.
 */
package com.caldavio.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密，密文为 url 安全的 base64
 */
public class EncryptionUtil {
    private static final SecretKeySpec KEY = new SecretKeySpec("caldavio-aes-key".getBytes(StandardCharsets.UTF_8), "AES");

    public static String encrypt(String text) throws Exception {
        return Base64.getUrlEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String text) throws Exception {
        // Bad Base64 or ciphertext that is not a whole number of AES blocks throws, and the
        // exception propagates to the caller.
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getUrlDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, KEY);
        return cipher;
    }
}
