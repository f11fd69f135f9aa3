/*
 * Decrypts Base64 text with AES in CBC mode under a key derived from a passphrase. The constructor
 * hashes the passphrase with SHA-256 into a 32-byte AES key and fixes a 16-byte IV. On every call,
 * decrypt re-initializes the one shared Cipher with that key and IV, decodes the Base64 input and
 * returns the plaintext read as UTF-8.
 */
package com.mk.water.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private final Cipher cipher;
    private final SecretKeySpec keySpec;
    private AlgorithmParameterSpec ivSpec;

    public AesCipher(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException {
        String str = "SHA-256";
        MessageDigest digest = MessageDigest.getInstance(str);
        byte[] bytes = key.getBytes("UTF-8");
        digest.update(bytes);
        int i = 32;
        byte[] keyBytes = new byte[i];
        byte[] array = digest.digest();
        int srcPos = 0;
        // SHA-256 always yields 32 bytes, so the whole digest is copied and the key is AES-256
        // whatever the passphrase length.
        System.arraycopy(array, srcPos, keyBytes, srcPos, keyBytes.length);
        str = "AES/CBC/PKCS7Padding";
        Cipher aesCipher = Cipher.getInstance(str);
        this.cipher = aesCipher;
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        this.keySpec = secretKeySpec;
        this.ivSpec = this.createIv();
    }

    // All-zero IV
    private AlgorithmParameterSpec createIv() {
        byte ba0 = 0;
        // CBC needs an IV as long as the AES block, 16 bytes; any other length makes init throw
        // InvalidAlgorithmParameterException.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[]{ba0, ba0, ba0, ba0, ba0, ba0, ba0, ba0, ba0, ba0, ba0, ba0, ba0, ba0, ba0, ba0});
        return ivParameterSpec;
    }

    public String decrypt(String encrypted) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // Mode 2 is Cipher.DECRYPT_MODE; initializing on each call resets the Cipher, so one
        // instance can decrypt many strings in turn.
        this.cipher.init(2, this.keySpec, this.ivSpec);
        byte[] encryptedBytes = Base64.decode(encrypted, 0);
        // Input whose decoded length is not a multiple of 16 throws IllegalBlockSizeException, and
        // a wrong key or altered data usually surfaces as BadPaddingException.
        byte[] decryptedBytes = this.cipher.doFinal(encryptedBytes);
        String str = new String(decryptedBytes, "UTF-8");
        return str;
    }
}
