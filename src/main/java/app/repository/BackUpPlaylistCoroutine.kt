/*
 * Reads all playlist streams from the repository's stream DAO and returns whatever the exporter
 * produces for them.
 */
package app.repository

import local.PlaylistExporter

class BackUpPlaylistCoroutine internal constructor(private val repository: BackUpRepository) {

    suspend fun execute(): Any? {
        val list = repository.streamDao.getStreams("all","playlist", "all")
        return PlaylistExporter.export("playlist", list)
    }
}
