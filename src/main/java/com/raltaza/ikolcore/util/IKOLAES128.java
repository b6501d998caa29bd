package com.raltaza.ikolcore.util;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * AES-128 for cached responses. The key lives as long as the process, like the cache itself,
 * which IKOLApplication clears on every launch.
 */
public class IKOLAES128 {

    private static IKOLAES128 mInstance;
    private SecretKey key;

    public static IKOLAES128 getInstance() {
        if (mInstance == null) {
            mInstance = new IKOLAES128();
        }
        return mInstance;
    }

    private IKOLAES128() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            key = generator.generateKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the Base64 of a random IV followed by the cipher text, or null when it fails.
     */
    public String encrypt(String text) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
            byte[] result = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
