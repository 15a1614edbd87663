/*
 * Models the three outcomes of a call: a value, a RepoError or a redirect base. The two error
 * kinds are ApiResult<Nothing>, so they fit any ApiResult<T>.
 */
package network

import errors.RepoError

sealed class ApiResult<out T> {
    class ApiSuccess<out T>(val value: T) : ApiResult<T>()
    class ApiError(val value: RepoError) : ApiResult<Nothing>()
    /** value: the base url that the server sent the client to. */
    class ApiFailure(val value: String) : ApiResult<Nothing>()
}
