/*
 * Encrypts a request in two layers. encrypt turns the JSON into AES cipher text under a key hashed
 * from a session string. rsaEcncrypt seals that same session string with the RSA public key read
 * from the public.pem asset. A caller sends both results, and only a holder of the matching
 * private key can recover the session and rebuild the AES key. The two methods share no state, so
 * the caller must pass the same session string to both.
 */
package com.pb.asianpayrecharge.test;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request encryption: the JSON is AES-encrypted with a key derived from a session string, and that
 * string is RSA-encrypted with the server's public key (assets/public.pem).
 */
public class RSAEncrypt {
    /**
     * Used only to open the public.pem asset.
     */
    private final Context context;

    public RSAEncrypt(Context context) {
        this.context = context;
    }

    /** AES/CBC/PKCS5Padding, key = first 16 bytes of SHA-256(session); Base64 of IV + cipher text. */
    public String encrypt(String json, String session) {
        // Any failure is rethrown unchecked, so callers of encrypt need no checked exceptions.
        try {
            // SHA-256 gives 32 bytes; only the first 16 are used below, which makes the key
            // AES-128.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(session.getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[16];
            // A fresh random IV on every call means the same JSON and session never encrypt to the
            // same text twice.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
            // The 16-byte IV goes in front of the cipher text, so a reader splits off the first 16
            // bytes as the IV. Example: a 20-byte JSON pads to 32 bytes of cipher text, out is 48
            // bytes, and NO_WRAP Base64 gives 64 characters with no line breaks.
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * PKCS#1 v1.5 padding limits the session to the key size in bytes minus 11. For a 2048-bit
     * key, that is at most 245 UTF-8 bytes; a longer session fails in doFinal with
     * IllegalBlockSizeException.
     */
    public String rsaEcncrypt(String session) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, InvalidKeyException, IOException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey());
        return Base64.encodeToString(cipher.doFinal(session.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * The asset is read and parsed again on every call; nothing is cached.
     */
    private PublicKey publicKey() throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        InputStream in = context.getAssets().open("public.pem");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Removes every -----...----- marker line and all whitespace, leaving only the Base64
        // body. That body must be an X.509 SubjectPublicKeyInfo key, or generatePublic throws
        // InvalidKeySpecException.
        String pem = out.toString("UTF-8").replaceAll("-----[A-Z ]+-----|\\s", "");
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(pem, Base64.DEFAULT)));
    }
}
