/*
 * Holds the current session in its own preference file. Each save chains its puts on one editor
 * and applies them asynchronously. keys must list every key the saves write, because
 * SessionCleaner.clearSession removes exactly those. The saves do nothing while prefs is unset.
 */
package storage

import android.content.SharedPreferences
import com.devcoder.castortv.models.UserAuthModelClass

object SessionPrefs {
    var prefs: SharedPreferences? = null
    val editor: SharedPreferences.Editor? get() = prefs?.edit()

    /** The keys that saveUser and saveServer write. */
    val keys = listOf("username", "password", "status", "name", "server_url", "server_port", "url")

    fun saveUser(user: UserAuthModelClass.UserInfo, name: String) {
        editor?.putString("username", user.username)?.putString("password", user.password)
            ?.putString("status", user.status)?.putString("name", name)?.apply()
    }

    fun saveServer(server: UserAuthModelClass.ServerInfo, url: String) {
        editor?.putString("server_url", server.url)?.putString("server_port", server.port)?.putString("url", url)?.apply()
    }
}
