/*
 * Runs the App-built repository and its jobs under Robolectric against a MockWebServer, then
 * checks the SQLite tables and preference files directly. The server answers queued responses in
 * request order, so each test enqueues exactly the answers its calls will use, in the same order.
 * Helpers build the login JSON, a profile pointing at the server, and row counts. App.onCreate has
 * run before the fields are read, so the lateinit repository and the static prefs are already set.
 */
package app

import android.database.DatabaseUtils.queryNumEntries
import android.database.sqlite.SQLiteDatabase
import app.repository.*
import com.devcoder.castortv.models.MultiUserDBModel
import com.tvgotx.app.R
import config.RepositoryConfig
import dispatcher.RepositoryDispatchers
import kotlinx.coroutines.runBlocking
import network.ApiResult.*
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import storage.*
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppJobsTest {
    /**
     * The Application that Robolectric created for this test, already past onCreate.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    private val repo = app.repository
    private val server = MockWebServer()
    /**
     * Writable handle used both to seed playlist rows and to count them.
     */
    private val streams = repo.streamDatabase.writableDatabase

    @After
    fun stop() = server.shutdown()

    /**
     * Queues one login answer. The defaults give user u, auth 1 and status ACTIVE, and tests
     * override one of them to vary the outcome.
     */
    private fun answer(user: String = "u", auth: Int = 1, status: String = "ACTIVE") = server.enqueue(MockResponse().setBody(
        """{"user_info":{"username":"$user","password":"p","status":"$status","auth":$auth},"server_info":{"url":"s","port":"80"}}"""
    ))

    /**
     * A profile with name n, the user in p1, password p in p2, the server's root url in p3 and
     * type t.
     */
    private fun model(user: String = "u") = MultiUserDBModel().apply { name = "n"; p1 = user; p2 = "p"; p3 = server.url("/").toString(); type = "t" }
    private fun prefs(key: String) = AppPreferences.prefs!!.getString(key, null)
    private fun session(key: String) = SessionPrefs.prefs!!.getString(key, null)
    /**
     * Counts table rows for user ids "1" and "2", in that order.
     */
    private fun perUser(db: SQLiteDatabase, table: String) = listOf("1", "2").map { queryNumEntries(db, table, "userid=?", arrayOf(it)) }
    /**
     * Profile count first, then playlist stream count.
     */
    private fun rows() = listOf(queryNumEntries(repo.multiUserDb.readableDatabase, "table_multi_user"), queryNumEntries(streams, "table_playlist_stream"))

    @Test
    fun logInStoresProfileAndSession() = runBlocking {
        // A cache file that a successful login must remove.
        val cached = File(app.cacheDir, "old").apply { writeText("x") }
        answer()
        assertTrue(repo.log(model(), false) is ApiSuccess)
        // The credentials go out as query parameters on player_api.php.
        assertEquals("/player_api.php?username=u&password=p", server.takeRequest().path)
        val id = prefs("userId")
        // A login also stores an empty epg_url and the login type string.
        assertEquals(listOf("", "xtream code api"), listOf(prefs("epg_url"), prefs("login_type")))
        // The session holds the answered user and server, the profile name and the profile's base
        // url.
        assertEquals(listOf("u", "n", "s", "80", model().p3), listOf("username", "name", "server_url", "server_port", "url").map(::session))
        assertFalse(cached.exists())
        // Logging in again with the same credentials keeps the userId and adds no profile row.
        answer()
        repo.log(model(), false)
        assertEquals(listOf(id, 1L), listOf(prefs("userId"), rows()[0]))
    }

    @Test
    fun onlyAnActiveLoginWritesAndOnlyANewUserClearsStreams() = runBlocking {
        // User u logs in and gets the first profile row; a stream row is then seeded.
        answer()
        repo.log(model(), false)
        streams.execSQL("INSERT INTO table_playlist_stream VALUES ('1', '1', 'playlist', 'a', 'b')")
        // Logging in as the same user again leaves the seeded stream in place.
        answer()
        repo.log(model(), false)
        // auth 0, a Disabled status and updateMode true each still return ApiSuccess. None of them
        // changes the session user u or the counts of 1 and 1.
        answer("v", auth = 0)
        assertTrue(repo.log(model("v"), false) is ApiSuccess)
        answer("v", status = "Disabled")
        repo.log(model("v"), false)
        answer("v")
        assertTrue(repo.log(model("v"), true) is ApiSuccess)
        assertEquals(listOf("u", 1L, 1L), listOf(session("username")) + rows())
        // Only a normal login of a new active user adds the second profile and empties the streams
        // table.
        answer("v")
        repo.log(model("v"), false)
        assertEquals(listOf("v", 2L, 0L), listOf(session("username")) + rows())
    }

    @Test
    fun redirectRetriesAtTheNewBaseUrl() = runBlocking {
        // Each redirect points at /moved/player_api.php, so its base resolves to /moved/.
        val redirect = { server.enqueue(MockResponse().setResponseCode(302).setHeader("Location", "/moved/player_api.php")) }
        redirect(); answer(); redirect(); redirect(); redirect(); answer()
        val model = model()
        // The first call gets a redirect and then an answer, and it succeeds. The other calls use
        // the remaining four responses, and only the fourth, built from a fresh model, succeeds.
        val results = listOf(repo.log(model, false), repo.log(model, false), repo.refreshAccountInfo(model), repo.refreshAccountInfo(model()))
        assertEquals(listOf(true, false, false, true), results.map { it is ApiSuccess })
        // The redirect base was written back into p3 of the passed model, and six requests reached
        // the server in all.
        assertEquals(listOf(server.url("/moved/").toString(), "u", 6), listOf(model.p3, session("username"), server.requestCount))
    }

    @Test
    fun refreshSavesUserAndServerWhateverTheStatus() = runBlocking {
        // A refresh saves user and server even for a Disabled status. It sets no userId and adds
        // no profile or stream row.
        answer(status = "Disabled")
        assertTrue(repo.refreshAccountInfo(model()) is ApiSuccess)
        assertEquals(listOf("u", "Disabled", "s", null), listOf(session("username"), session("status"), session("server_url"), prefs("userId")))
        assertEquals(listOf(0L, 0L), rows())
    }

    @Test
    fun errorsAreMappedToTheirMessages() = runBlocking {
        // The responses, in call order, are a 403, no answer at all, and then a 500.
        server.enqueue(MockResponse().setResponseCode(403))
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
        server.enqueue(MockResponse().setResponseCode(500))
        // Uses the same dependencies with a 300 ms timeout, so the silent response ends as a
        // timeout quickly instead of after the default 30 000 ms.
        val quick = repo.run { LogRepositoryImp(apiService, multiUserDb, streamDatabase, recentDatabase, localSource, RepositoryDispatchers(), RepositoryConfig(300)) }
        val errors = listOf(repo.log(model(), false), quick.refreshAccountInfo(model()), repo.log(model(), false))
            .map { repo.errorMessageRes((it as ApiError).value) }
        // The 403 maps to access denied, the timeout to the time-out message, and the 500 to the
        // server error message.
        assertEquals(listOf(R.string.access_denied, R.string.request_time_out_error, R.string.error_server_internal), errors)
        assertEquals("Access denied", app.getString(errors[0]))
    }

    @Test
    fun updateDataComesFromTheUpdateHost() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"version":"2.1","url":"http://files/app.apk"}"""))
        // With the mock server set as the plain-http proxy, the request to the update host reaches
        // it and gets the queued JSON.
        System.setProperty("http.proxyHost", server.hostName)
        System.setProperty("http.proxyPort", server.port.toString())
        val update = try { (repo.fetchAppUpdateData() as ApiSuccess).value } finally { System.clearProperty("http.proxyHost") }
        assertEquals(listOf("2.1", "http://files/app.apk"), listOf(update.version, update.url))
    }

    @Test
    fun savesAnM3uProfileOnce() = runBlocking {
        val url = "http://host/get.php?username=x&password=y&type=m3u"
        // The first save reports true, and saving the same url again adds no row.
        assertTrue(SaveM3uProfileCoroutine(repo, url, "tv").execute())
        SaveM3uProfileCoroutine(repo, url, "tv").execute()
        SaveM3uProfileCoroutine(repo, "http://host/list.m3u", "list").execute()
        val rows = repo.multiUserDb.readableDatabase.rawQuery("SELECT name, p1, p2, p3, type FROM table_multi_user ORDER BY id", null)
            .use { c -> generateSequence { if (c.moveToNext()) (0..4).joinToString("|") { c.getString(it) } else null }.toList() }
        // The credentials come from the url's query. A url without them stores "playlist" as both,
        // and both rows keep the full url and the m3u type.
        assertEquals(listOf("tv|x|y|$url|xtream code m3u", "list|playlist|playlist|http://host/list.m3u|xtream code m3u"), rows)
    }

    @Test
    fun deletesThePlaylistOfTheCurrentUserOnly() = runBlocking {
        // User 1 is current, and its rows share category 7 with a row of user 2.
        AppPreferences.editor!!.putString("userId", "1").commit()
        streams.execSQL("INSERT INTO table_playlist_categories VALUES ('7', '1', 'c'), ('7', '2', 'c'), ('8', '1', 'd')")
        streams.execSQL("INSERT INTO table_playlist_stream VALUES ('7', '1', 'playlist', 'a', 'u'), ('7', '1', 'playlist', 'b', 'u'), ('7', '2', 'playlist', 'c', 'u')")
        // Returns 2, the number of user 1's streams in category 7, which are removed along with
        // that category. User 2's rows and user 1's category 8 remain.
        assertEquals(2, DeletePlaylistCoroutine(repo, "7").execute())
        assertEquals(listOf(1L, 1L, 0L, 1L), perUser(streams, "table_playlist_categories") + perUser(streams, "table_playlist_stream"))
    }

    @Test
    fun deletesTheRecentWatchOfTheCurrentUserOnly() = runBlocking {
        // User 2 is current, and stream 5 appears for both users.
        AppPreferences.editor!!.putString("userId", "2").commit()
        val recent = repo.recentDatabase.writableDatabase
        recent.execSQL("INSERT INTO table_recent_watch VALUES ('5', '1'), ('5', '2'), ('6', '2')")
        // Only user 2's row for stream 5 goes, so each user keeps one row.
        assertEquals(1, DeleteUserRecentWatchCoroutine(repo, "5").execute())
        assertEquals(listOf(1L, 1L), perUser(recent, "table_recent_watch"))
    }

    @Test
    fun backsUpEveryPlaylistStream() = runBlocking {
        streams.execSQL("INSERT INTO table_playlist_stream VALUES ('7', '1', 'playlist', 'a', 'u1'), ('8', '2', 'playlist', 'b', 'u2'), ('9', '1', 'live', 'c', 'u3')")
        // Only rows typed playlist are exported, from both users and in insertion order; the live
        // row is skipped.
        assertEquals("""{"playlist":[{"name":"a","url":"u1","categoryId":"7","streamType":"playlist"},""" +
            """{"name":"b","url":"u2","categoryId":"8","streamType":"playlist"}]}""", BackUpPlaylistCoroutine(app.backUpRepository).execute())
    }
}
