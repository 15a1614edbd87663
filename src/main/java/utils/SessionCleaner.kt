/*
 * clearAll deletes everything inside cacheDir but keeps the directory itself, while clearSession
 * removes only SessionPrefs.keys; both do nothing while unset.
 */
package utils

import storage.SessionPrefs
import java.io.File

object SessionCleaner {
    var cacheDir: File? = null

    fun clearAll() {
        cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    fun clearSession() {
        val editor = SessionPrefs.editor ?: return
        SessionPrefs.keys.forEach { editor.remove(it) }
        editor.apply()
    }
}
