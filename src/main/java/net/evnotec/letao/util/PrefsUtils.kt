/*
 * Reads and writes boolean flags in the default SharedPreferences. Each @StringRes id is turned
 * into its string key through the given Resources, so the same id always names the same
 * preference. getPreferences, getFlag and setFlag are aliases that pass through to getPrefs,
 * getBoolean and putBoolean.
 */
package net.evnotec.letao.util

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.preference.PreferenceManager
import androidx.annotation.StringRes

/**
 * Boolean flags in the app's default SharedPreferences, keyed by string resources.
 */
object PrefsUtils {

    fun getPrefs(context: Context?): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun getPreferences(context: Context): SharedPreferences = getPrefs(context)

    fun getBoolean(prefs: SharedPreferences, resources: Resources, @StringRes key: Int, default: Boolean): Boolean =
        prefs.getBoolean(resources.getString(key), default)

    /**
     * apply() makes the new value readable at once and writes it to disk in the background.
     */
    fun putBoolean(prefs: SharedPreferences, resources: Resources, @StringRes key: Int, value: Boolean) =
        prefs.edit().putBoolean(resources.getString(key), value).apply()

    fun getFlag(prefs: SharedPreferences, resources: Resources, @StringRes key: Int, default: Boolean) =
        getBoolean(prefs, resources, key, default)

    fun setFlag(prefs: SharedPreferences, resources: Resources, @StringRes key: Int, value: Boolean) =
        putBoolean(prefs, resources, key, value)
}
