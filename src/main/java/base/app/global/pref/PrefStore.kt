/*
 * Wraps the private SharedPreferences file pref_store via GlobalApplication, so it needs
 * Application.onCreate first; apply() updates memory at once and disk later.
 */
package base.app.global.pref

import android.content.Context
import base.app.global.GlobalApplication

object PrefStore {
    /**
     * Looked up on every call; Android caches the instance per file name, so this stays cheap.
     */
    private val prefs get() = GlobalApplication.get().getSharedPreferences("pref_store", Context.MODE_PRIVATE)

    fun instance() = this

    fun getBoolean(key: String, default: Boolean) = prefs.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getLong(key: String, default: Long) = prefs.getLong(key, default)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun getInt(key: String, default: Int) = prefs.getInt(key, default)

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()
}
