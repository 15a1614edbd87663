/*
 * Builds a multi-user profile of type "xtream code m3u" from an M3U URL and a name, and stores it
 * unless an equal profile already exists. It always returns true.
 */
package app.repository

import com.devcoder.castortv.models.MultiUserDBModel

class SaveM3uProfileCoroutine internal constructor(private val repository: LogRepositoryImp,private val m3uUrl: String,private val name: String) {

    suspend fun execute():Boolean {
        val localSource = repository.localSource
        val model = MultiUserDBModel()
        model.p3 = m3uUrl
        model.type = "xtream code m3u"
        try{
            // The text after the first '=' in each of the first two '&' pieces becomes p1 and p2.
            // For example, "x?username=u&password=p" gives p1 "u" and p2 "p". A piece with no '='
            // is kept whole, because indexOf returns -1 and substring then starts at 0.
            val params = m3uUrl.split("&")
            if(params.size >= 2) {
                model.p1 = params[0].substring(params[0].indexOf("=")+1)
                model.p2 = params[1].substring(params[1].indexOf("=")+1)
                model.name = name
            }else {
                // With fewer than two pieces, or if any exception is thrown, both p1 and p2 fall
                // back to "playlist".
                model.p1 = "playlist"
                model.p2 = "playlist"
                model.name = name
            }
        }catch (ex:Exception) {
            ex.printStackTrace()
            model.p1 = "playlist"
            model.p2 = "playlist"
            model.name = name
        }
        val multiUserDb = localSource.multiUserDb
        if (!multiUserDb.exists(model)) {
            multiUserDb.insert(model)
        }
        return true
    }
}
