package net.evnotec.letao

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/**
 * The signed-in user's token (the Evnotec-Token header), kept in SharedPreferences so that it
 * outlives the process. An empty or null token means nobody is signed in.
 */
class UserSession private constructor(private val prefs: SharedPreferences) {

    var token: String?
        get() = prefs.getString(KEY_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_TOKEN, value).apply()

    fun login(token: String?) {
        this.token = token
    }

    fun saveToken(token: String?) {
        this.token = token
    }

    companion object {
        private const val KEY_TOKEN = "token"
        private var session: UserSession? = null

        @JvmStatic
        fun init(application: Application) {
            session = UserSession(application.getSharedPreferences("user_session", Context.MODE_PRIVATE))
        }

        @JvmStatic
        fun getInstance(): UserSession = session!!
    }
}
