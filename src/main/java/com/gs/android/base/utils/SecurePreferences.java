/*
 * Wraps one SharedPreferences file and stores each value as Base64 of a random 16-byte IV followed
 * by the AES-CBC ciphertext. The AES key is the SHA-256 of secureKey, and with encryptKeys the
 * same key bytes drive an HMAC-SHA256 that names each entry. put, getString and removeValue all go
 * through toKey, so an instance finds earlier entries only when built with the same secureKey and
 * flag.
 */
package com.gs.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences whose values are AES encrypted with a key derived from secureKey. With
 * encryptKeys the stored key names are replaced by a keyed hash.
 */
public class SecurePreferences {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * 16 bytes, the AES block size, which CBC needs as the IV length.
     */
    private static final int IV_LENGTH = 16;

    private final SharedPreferences preferences;
    private final boolean encryptKeys;
    private final SecretKeySpec keySpec;

    public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
        this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        this.encryptKeys = encryptKeys;
        try {
            // SHA-256 yields 32 bytes, so the cipher runs as AES-256; a null secureKey hashes the
            // text "null".
            byte[] key = MessageDigest.getInstance("SHA-256")
                    .digest(String.valueOf(secureKey).getBytes(StandardCharsets.UTF_8));
            this.keySpec = new SecretKeySpec(key, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, String value) {
        if (value == null) {
            removeValue(key);
            return;
        }
        // A fresh IV on each write means the same value is stored as different text each time.
        preferences.edit().putString(toKey(key), encrypt(value)).apply();
    }

    /**
     * Returns null when the key is absent or its value cannot be decrypted.
     */
    public String getString(String key) {
        String stored = preferences.getString(toKey(key), null);
        return stored == null ? null : decrypt(stored);
    }

    public void removeValue(String key) {
        preferences.edit().remove(toKey(key)).apply();
    }

    public void clear() {
        // Removes every entry in the file, including entries not written by this class.
        preferences.edit().clear().apply();
    }

    private String toKey(String key) {
        if (!encryptKeys) {
            return key;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(keySpec.getEncoded(), "HmacSHA256"));
            byte[] hash = mac.doFinal(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
            // URL_SAFE and NO_WRAP keep the name on one line without + or /; a 32-byte MAC gives
            // 44 characters.
            return android.util.Base64.encodeToString(hash, android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // The layout is IV first, then ciphertext, which decrypt splits at byte 16.
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String stored) {
        try {
            // Stored text that is not Base64, or is shorter than 16 bytes, throws here or at the
            // IV and ends in the catch as null.
            byte[] in = android.util.Base64.decode(stored, android.util.Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.e("SecurePreferences", "cannot decrypt value: " + e.getMessage());
            return null;
        }
    }
}
