// Stand-in for the SDK's backend server: its RSA key pair, the one-time hashes it hands out, decryption and signing.
package com.quavenor.backend;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * The client encrypts hash + secret with the public key; the server takes the secret back only
 * when the hash is one it handed out within the last ten minutes.
 */
final class Crypto {

    private static final long HASH_TTL = 10 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final KeyPair KEYS;
    private static final Map<String, Long> HASHES = new HashMap<>();

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KEYS = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private Crypto() {
    }

    /** The public key, Base64 of its X.509 form. */
    static String publicKey() {
        return Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
    }

    static String newHash() {
        String hash = randomHex(16);
        HASHES.put(hash, System.currentTimeMillis());
        return hash;
    }

    /** The secret inside a value the client encrypted with a hash from newHash. */
    static String decrypt(String name, String value) throws Backend.Fail {
        String plain;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEYS.getPrivate());
            plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new Backend.Fail(Errors.BAD_PARAM, "Invalid " + name);
        }
        Long issued = plain.length() >= 16 ? HASHES.get(plain.substring(0, 16)) : null;
        if (issued == null || System.currentTimeMillis() - issued > HASH_TTL) {
            throw new Backend.Fail(Errors.BAD_PARAM, "Invalid " + name);
        }
        return plain.substring(16);
    }

    /** Base64 of the SHA256withRSA signature of text. */
    static String sign(String text) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(KEYS.getPrivate());
            signature.update(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomHex(int length) {
        StringBuilder text = new StringBuilder();
        while (text.length() < length) {
            text.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return text.toString();
    }

    static String randomDigits(int length) {
        StringBuilder text = new StringBuilder();
        while (text.length() < length) {
            text.append(RANDOM.nextInt(10));
        }
        return text.toString();
    }
}
