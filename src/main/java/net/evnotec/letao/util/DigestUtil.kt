/*
 * Turns bytes or text into an MD5 digest, written as 32 lower-case hex digits, two for each byte.
 */
package net.evnotec.letao.util

import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * MD5 digests as lower-case hex strings.
 */
object DigestUtil {

    @JvmStatic
    fun digest(bytes: ByteArray?): String? {
        if (bytes == null) return null
        // With %02x each byte keeps two digits, so byte 0x0a gives "0a" rather than "a".
        return MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
    }

    @JvmStatic
    fun digest(text: String, charset: String): String = digest(text.toByteArray(Charset.forName(charset)))!!

    @JvmStatic
    fun encryptionMD5(bytes: ByteArray?): String = digest(bytes) ?: ""
}
