/*
 * Wraps network calls so that every failure comes back as a value. safeApiCall moves to the io
 * dispatcher, bounds the call by config.timeout in milliseconds and turns each exception into an
 * ApiResult. Subclasses supply errorMessageRes, which turns the RepoError inside an ApiError into
 * a string resource id.
 */
package app.repository

import config.RepositoryConfig
import dispatcher.RepositoryDispatchers
import errors.RepoError
import errors.RepoErrorTypes
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import network.ApiResult
import retrofit2.HttpException
import java.net.SocketTimeoutException

abstract class BaseRepository(private val dispatchers: RepositoryDispatchers, private val config: RepositoryConfig) {
    abstract fun errorMessageRes(error: RepoError): Int

    /** Runs call on the io dispatcher within the configured timeout; a redirect gives its base url. */
    suspend fun <T> safeApiCall(call: suspend () -> T): ApiResult<T> = withContext(dispatchers.io) {
        try {
            ApiResult.ApiSuccess(withTimeout(config.timeout) { call() })
        } catch (e: TimeoutCancellationException) {
            ApiResult.ApiError(RepoErrorTypes.TimeoutError)
        } catch (e: SocketTimeoutException) {
            ApiResult.ApiError(RepoErrorTypes.TimeoutError)
        } catch (e: HttpException) {
            when (e.code()) {
                in 300..399 -> e.response()?.raw()?.let { raw -> raw.header("Location")?.let { raw.request.url.resolve(it) } }
                    ?.resolve(".")?.let { ApiResult.ApiFailure(it.toString()) } ?: ApiResult.ApiError(RepoErrorTypes.ServerError)
                401, 403 -> ApiResult.ApiError(RepoErrorTypes.AccessDeniedError)
                else -> ApiResult.ApiError(RepoErrorTypes.ServerError)
            }
        } catch (e: Exception) {
            ApiResult.ApiError(RepoErrorTypes.ServerError)
        }
    }
}
