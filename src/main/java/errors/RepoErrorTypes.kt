/*
 * The three singleton error kinds that safeApiCall returns inside ApiResult.ApiError.
 */
package errors

object RepoErrorTypes {
    object AccessDeniedError : RepoError()
    object TimeoutError : RepoError()
    object ServerError : RepoError()
}
