package app.ui

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.util.Base64
import java.nio.ByteBuffer
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The application preferences holder and the one-time code, secret and backup crypto helpers.
 */
object ViewUtils {
    private const val BASE32_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"

    // Set in BravariaApplication.onCreate
    @JvmField
    var appPreferences: AppPreferences? = null

    // Unix time in seconds
    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis() / 1000

    /**
     * RFC 6238 code of a Base32 secret at timeSec: HMAC-SHA1 over 30 second steps counted from the
     * epoch, 6 digits. Case, spaces and padding in the secret are ignored.
     */
    @JvmStatic
    fun generateCode(secret: String, timeSec: Long): Int {
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(base32Decode(secret), "HmacSHA1"))
        val hash = mac.doFinal(ByteBuffer.allocate(8).putLong(timeSec / 30).array())
        val offset = hash[hash.size - 1].toInt() and 0x0f
        val binary = ByteBuffer.wrap(hash, offset, 4).int and 0x7fffffff
        return binary % 1000000
    }

    private fun base32Decode(secret: String): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        var buffer = 0
        var bits = 0
        for (c in secret.uppercase()) {
            val value = BASE32_ALPHABET.indexOf(c)
            if (value < 0) continue
            buffer = (buffer shl 5) or value
            bits += 5
            if (bits >= 8) {
                bits -= 8
                out.write((buffer shr bits) and 0xff)
            }
        }
        return out.toByteArray()
    }

    // Six digits with a space in the middle, e.g. 12345 gives "012 345"
    @JvmStatic
    fun formatCode(code: Int): String {
        val digits = String.format("%06d", code)
        return digits.substring(0, 3) + " " + digits.substring(3)
    }

    // Index of the first character of the secret found in charset (any case), -1 when there is none
    // or when fewer than two are, as those decode to no key byte
    @JvmStatic
    fun checkSecret(secret: String, charset: CharArray): Int =
        if (secret.count { c -> charset.any { it.equals(c, ignoreCase = true) } } < 2) -1
        else secret.indexOfAny(charset, ignoreCase = true)

    @JvmStatic
    fun secretCharset(): CharArray = BASE32_ALPHABET.toCharArray()

    /**
     * Reverses SetRemoteAccountsJob's encryption: Base64 of the 12-byte GCM IV (16 characters)
     * followed by the Base64 ciphertext.
     */
    @JvmStatic
    fun decrypt(data: String, key: SecretKey): String {
        val iv = Base64.decode(data.substring(0, 16), Base64.NO_WRAP)
        val encrypted = Base64.decode(data.substring(16), Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, iv))
        try {
            return String(cipher.doFinal(encrypted))
        } catch (e: AEADBadTagException) {
            throw Exception("CryptoBadKey")
        }
    }

    @JvmStatic
    fun gotoNotificationsSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        activity.startActivity(intent)
    }
}
