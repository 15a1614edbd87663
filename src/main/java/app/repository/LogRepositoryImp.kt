/*
 * Signs a user in against a server built from the profile's p3 URL. On an active account it resets
 * cached stream data when the username changes, records the profile in the multi-user store and
 * writes user and server info to session preferences. log and refreshAccountInfo both wrap the API
 * call in safeApiCall and rewrap the ApiResult. When a failure carries a value that differs from
 * p3, that value replaces p3 on the passed model and the method calls itself again.
 * refreshAccountInfo only rewrites the session's user and server data, fetchAppUpdateData fetches
 * update info, and errorMessageRes turns repository errors into string resources.
 */
package app.repository

import android.util.Base64
import network.ApiResult
import network.ApiServiceFactory
import config.RepositoryConfig
import com.devcoder.castortv.models.AppUpdateDataModel
import com.devcoder.castortv.models.MultiUserDBModel
import com.devcoder.castortv.models.UserAuthModelClass
import com.tvgotx.app.R
import errors.RepoError
import errors.RepoErrorTypes
import dispatcher.RepositoryDispatchers
import contract.RepositoryContract
import contract.SessionContract
import utils.SessionCleaner
import utils.UrlNormalizer
import storage.AppPreferences
import storage.MultiUserDao
import storage.RecentWatchDatabase
import storage.SessionPrefs
import storage.StreamDatabase
import local.LocalDataSource
import java.nio.charset.StandardCharsets

class LogRepositoryImp(
    val apiService: ApiServiceFactory,
    val multiUserDb: MultiUserDao,
    val streamDatabase: StreamDatabase,
    val recentDatabase: RecentWatchDatabase,
    val localSource: LocalDataSource,
    dispatchers: RepositoryDispatchers,
    val config: RepositoryConfig
) : BaseRepository(dispatchers, config), RepositoryContract, SessionContract {

    /**
     * Access-denied and timeout errors get their own messages; every other error type falls back
     * to the internal server error string.
     */
    override fun errorMessageRes(error: RepoError): Int = when (error) {
        is RepoErrorTypes.AccessDeniedError -> R.string.access_denied
        is RepoErrorTypes.TimeoutError -> R.string.request_time_out_error
        else -> R.string.error_server_internal
    }

    /* Requests the app update data. */
    suspend fun fetchAppUpdateData(): ApiResult<AppUpdateDataModel> {
        return safeApiCall { 
            val decoded = try {
                // If decoding throws, the URL becomes empty, and that empty string is still
                // normalized and handed to the service factory.
                val encoded = "aHR0cDovL3VsdHJhZ2FtYXR2LmNvbS9wYW5lbC9hcGkv"
                String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            apiService.create(UrlNormalizer.normalize(decoded)).fetch()
        }
    }

    override suspend fun log(
        multiUserDBModel: MultiUserDBModel,
        updateMode: Boolean,
    ): ApiResult<UserAuthModelClass> {
        // p3 selects the server, and p1 and p2 are passed to login as its two arguments.
        val response = safeApiCall { apiService.create(multiUserDBModel.p3).login(multiUserDBModel.p1, multiUserDBModel.p2) }
        val wrappedResult: ApiResult<UserAuthModelClass> = when (response) {
            is ApiResult.ApiSuccess -> {
                val authModel = response.value
                // With updateMode set, no local state is touched and the successful response is
                // only rewrapped.
                if (!updateMode) {
                    authModel.userInfo?.let { user ->
                        authModel.serverInfo?.let { server ->
                            if (user.auth == 1 && "Active".equals(user.status, true)) {
                                val oldUser = SessionPrefs.prefs?.getString("username", "") ?: ""
                                // When the username differs from the saved one, ignoring case, the
                                // stream database and all session preferences are wiped before the
                                // new session is written, so cached data from the previous account
                                // is not reused.
                                if (!user.username.equals(oldUser, true)) {
                                    streamDatabase.clear()
                                    SessionPrefs.editor?.clear()?.apply()
                                }
                                if (multiUserDb.exists(multiUserDBModel)) {
                                    val userId = multiUserDb.userIdOf(multiUserDBModel)
                                    AppPreferences.editor?.putString("userId", userId)?.apply()
                                } else {
                                    multiUserDb.insert(multiUserDBModel)
                                    // The existence check is repeated after insert, so if the
                                    // insert did not take, the stored userId is left unchanged.
                                    if (multiUserDb.exists(multiUserDBModel)) {
                                        val userId = multiUserDb.userIdOf(multiUserDBModel)
                                        AppPreferences.editor?.putString("userId", userId)?.apply()
                                    }
                                }
                                // These resets run before saveUser and saveServer write the new
                                // session. epg_url is emptied and login_type is set to the Xtream
                                // code API value.
                                SessionCleaner.clearAll()
                                SessionCleaner.clearSession()
                                AppPreferences.editor?.putString("epg_url", "")?.apply()
                                AppPreferences.editor?.putString("login_type", "xtream code api")?.apply()
                                SessionPrefs.saveUser(user, multiUserDBModel.name)
                                SessionPrefs.saveServer(server, multiUserDBModel.p3)
                            }
                        }
                    }
                }
                ApiResult.ApiSuccess(authModel)
            }
            is ApiResult.ApiError -> ApiResult.ApiError(response.value)
            is ApiResult.ApiFailure -> ApiResult.ApiFailure(response.value)
        }
        // On failure, retries with a new returned url and returns the retry's result.
        if (wrappedResult is ApiResult.ApiFailure && wrappedResult.value != multiUserDBModel.p3) {
            // Each retry changes the caller's model. For example, p3 A fails with B, so p3 becomes
            // B and the login is retried. If B then fails with B, that failure is returned and the
            // recursion stops.
            multiUserDBModel.p3 = wrappedResult.value
            return log(multiUserDBModel, updateMode)
        }
        return wrappedResult
    }

    override suspend fun refreshAccountInfo(multiUserDBModel: MultiUserDBModel): ApiResult<UserAuthModelClass> {
        val response = safeApiCall {
            apiService.create(multiUserDBModel.p3).login(multiUserDBModel.p1, multiUserDBModel.p2)
        }
        val wrapped = when (response) {
            is ApiResult.ApiSuccess -> {
                val auth = response.value
                auth.userInfo?.let { user ->
                    auth.serverInfo?.let { server ->
                        if (user.auth == 1) {
                            SessionPrefs.saveUser(user, multiUserDBModel.name)
                            SessionPrefs.saveServer(server, multiUserDBModel.p3)
                        }
                    }
                }
                ApiResult.ApiSuccess(auth)
            }
            is ApiResult.ApiError -> ApiResult.ApiError(response.value)
            is ApiResult.ApiFailure -> ApiResult.ApiFailure(response.value)
        }
        // On failure, retries with a new returned url and returns the retry's result.
        if (wrapped is ApiResult.ApiFailure && wrapped.value != multiUserDBModel.p3) {
            multiUserDBModel.p3 = wrapped.value
            return refreshAccountInfo(multiUserDBModel)
        }
        return wrapped
    }
}
