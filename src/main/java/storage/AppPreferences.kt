/*
 * Holds the app-wide preferences that App.onCreate sets. editor stays null until then, and each
 * read of it makes a fresh editor.
 */
package storage

import android.content.SharedPreferences

object AppPreferences {
    var prefs: SharedPreferences? = null
    val editor: SharedPreferences.Editor? get() = prefs?.edit()
}
