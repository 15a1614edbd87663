/*
 * Declares the login call, which yields either the parsed account answer or an error, wrapped in
 * an ApiResult.
 */
package contract

import com.devcoder.castortv.models.MultiUserDBModel
import com.devcoder.castortv.models.UserAuthModelClass
import network.ApiResult

interface RepositoryContract {
    suspend fun log(multiUserDBModel: MultiUserDBModel, updateMode: Boolean): ApiResult<UserAuthModelClass>
}
