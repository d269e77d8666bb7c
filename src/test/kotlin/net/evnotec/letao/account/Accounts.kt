package net.evnotec.letao.account

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import net.evnotec.letao.Backend
import net.evnotec.letao.UserSession
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest

/** Test accounts made through the backend stand-in's own API, as a user of the app would make them. */
object Accounts {
    const val DEMO = "13800000000"
    private var counter = 0

    fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * Posts form fields with each value URL-encoded and each key as it is, sends the token in the
     * Evnotec-Token header when one is given, and reads the answer as a JSON object.
     */
    fun post(path: String, form: Map<String, String>, token: String? = null): com.google.gson.JsonObject {
        val c = URL(Backend.server.apiUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        token?.let { c.setRequestProperty("Evnotec-Token", it) }
        c.outputStream.use { o -> o.write(form.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray()) }
        return c.inputStream.use { JsonParser().parse(it.reader()).asJsonObject }
    }

    fun freshPhone(): String {
        while (true) {
            val phone = "137" + ((System.nanoTime() / 1000 + counter++) % 100_000_000).toString().padStart(8, '0')
            if (Backend.server.account(phone) == null) return phone
        }
    }

    /** Registers a new account and returns its phone and a log-in token. */
    fun register(password: String = "abc123"): Pair<String, String> {
        val phone = freshPhone()
        post("user/getCode", mapOf("phone" to phone, "type" to "1"))
        post("user/register", mapOf("phone" to phone, "password" to md5(password), "code" to Backend.server.lastCode(phone, 1)!!))
        return phone to login(phone, password)
    }

    fun login(phone: String, password: String) =
        post("user/login", mapOf("phone" to phone, "password" to md5(password)))["data"].asJsonObject["token"].asString

    /** A new account, logged in in the app the way the app keeps a log-in. */
    fun loggedIn(password: String = "abc123"): String = register(password).also { UserSession.getInstance().login(it.second) }.first
}

fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
    // Runs what the click posted to the main looper before the caller checks the result.
    ShadowLooper.idleMainLooper()
}

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
