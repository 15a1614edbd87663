/*
 * Builds the process-wide objects once. onCreate first hands the two preference files and the
 * cache directory to the static holders, then wires one log repository and one backup repository
 * over shared database helpers. The lateinit fields throw if read before onCreate has run.
 */
package app

import android.app.Application
import app.repository.BackUpRepository
import app.repository.LogRepositoryImp
import config.RepositoryConfig
import dispatcher.RepositoryDispatchers
import local.LocalDataSource
import network.ApiServiceFactory
import storage.AppPreferences
import storage.MultiUserDao
import storage.RecentWatchDatabase
import storage.SessionPrefs
import storage.StreamDatabase
import utils.SessionCleaner

class App : Application() {
    lateinit var repository: LogRepositoryImp
    lateinit var backUpRepository: BackUpRepository

    override fun onCreate() {
        super.onCreate()
        AppPreferences.prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        SessionPrefs.prefs = getSharedPreferences("session_prefs", MODE_PRIVATE)
        SessionCleaner.cacheDir = cacheDir
        // One MultiUserDao and one StreamDatabase each go to two owners, so both owners work on
        // the same open helper and the same database file.
        val multiUserDao = MultiUserDao(this)
        val streamDatabase = StreamDatabase(this)
        repository = LogRepositoryImp(
            ApiServiceFactory(), multiUserDao, streamDatabase, RecentWatchDatabase(this),
            LocalDataSource(multiUserDao), RepositoryDispatchers(), RepositoryConfig()
        )
        backUpRepository = BackUpRepository(streamDatabase)
    }
}
