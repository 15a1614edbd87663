/*
 * Removes one stream from the current user's recent-watch records, using the stored user id or
 * "-1" when none is stored.
 */
package app.repository

import storage.AppPreferences

class DeleteUserRecentWatchCoroutine internal constructor(private val repository: LogRepositoryImp, private val streamId: String) {
    suspend fun execute():Int {
        val recentDatabase = repository.recentDatabase
        val user = AppPreferences.prefs?.getString("userId","-1")?:"-1"
        return recentDatabase.delete(streamId,user)
    }
}
