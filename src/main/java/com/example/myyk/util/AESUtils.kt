/*
 * Decrypts with a single stateless call; nothing is cached, so each call builds its own Cipher.
 */
package com.example.myyk.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * What the server sends encrypted (play and cast addresses, the video secret): Base64 of AES-128-ECB with
 * PKCS#5/7 padding, the key's UTF-8 bytes padded with zero bytes to 16 (or cut to 16), as a PHP server's
 * openssl_encrypt($text, 'AES-128-ECB', $key) makes it.
 */
object AESUtils {
    /** The plain text, or null when there is no cipher text or it does not decrypt with this key. */
    fun decrypt(key: String, content: String?): String? {
        if (content.isNullOrEmpty()) return null
        return try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            // Example: a 10-byte key gets 6 zero bytes appended, and a 20-byte key loses its last
            // 4.
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray().copyOf(16), "AES"))
            // Bad Base64, a wrong key and bad padding all throw here and end in the null below.
            String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)))
        } catch (e: Exception) {
            null
        }
    }

    /** As decrypt, "" in place of null. */
    fun decryptString(key: String, content: String?): String = decrypt(key, content) ?: ""
}
