/*
 * Deletes one playlist category and the streams filed under it for the current user, using the
 * stored user id or "-1" when none is stored, and returns how many stream rows were removed.
 */
package app.repository

import storage.AppPreferences

class DeletePlaylistCoroutine internal constructor(private val repository: LogRepositoryImp, private val id: String) {

    suspend fun execute(): Int {

        val streamDb = repository.streamDatabase
        val user = AppPreferences.prefs?.getString("userId", "-1") ?: "-1"
        val db = streamDb.writableDatabase
        var count = 0
        streamDb.database = db
        try {
            db?.delete("table_playlist_categories","category_id=? AND userid=?",arrayOf(id, user))
            // Only this second delete's row count is returned; an exception in either delete is
            // printed and leaves count at 0.
            count = streamDb.database?.delete("table_playlist_stream","playlist_category_id=? AND userid=?",arrayOf(id, user))?:0
        } catch (e: Exception) {
            e.printStackTrace()
        }


        return count
    }
}
