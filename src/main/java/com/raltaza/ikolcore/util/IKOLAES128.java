package com.raltaza.ikolcore.util;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 for cached responses. The key is made once on the device and kept in the app's
 * preferences, as the cache outlives the process: IKOLApplication only clears rows of other app
 * versions.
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
            String savedKey = IKOLSharedPref.getCacheKey();
            if (savedKey != null) {
                key = new SecretKeySpec(Base64.decode(savedKey, Base64.NO_WRAP), "AES");
                return;
            }
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            key = generator.generateKey();
            IKOLSharedPref.saveCacheKey(Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP));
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

    /**
     * Returns the text that encrypt turned into the given Base64, or null when it fails.
     */
    public String decrypt(String text) {
        try {
            byte[] data = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
