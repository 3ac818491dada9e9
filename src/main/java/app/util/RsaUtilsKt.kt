/*
 * Encrypts a UTF-8 message with an RSA public key given as decimal modulus and exponent strings,
 * using PKCS#1 v1.5 padding, and returns Base64 text.
 */
package app.util

import android.util.Base64
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.spec.RSAPublicKeySpec
import javax.crypto.Cipher

fun encryptRsa(publicKey: String, exponent: String, message: String): String {
    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    // Parsed as base 10; any other text throws NumberFormatException.
    val modules = BigInteger(publicKey)
    val exponentValue = BigInteger(exponent)
    val rsaPublicKeySpec = RSAPublicKeySpec(modules, exponentValue)
    val keyFactory = KeyFactory.getInstance("RSA")
    val pubKey = keyFactory.generatePublic(rsaPublicKeySpec)
    cipher.init(Cipher.ENCRYPT_MODE, pubKey)
    // PKCS#1 padding uses 11 bytes, so a 2048-bit key fits at most 245 message bytes.
    val cipherData = cipher.doFinal(message.toByteArray(StandardCharsets.UTF_8))
    return Base64.encodeToString(cipherData, Base64.DEFAULT)
}
