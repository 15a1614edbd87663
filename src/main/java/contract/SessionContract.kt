/*
 * Declares the refresh call, which reloads account info for a stored profile and returns it as an
 * ApiResult.
 */
package contract

import com.devcoder.castortv.models.MultiUserDBModel
import com.devcoder.castortv.models.UserAuthModelClass
import network.ApiResult

interface SessionContract {
    suspend fun refreshAccountInfo(multiUserDBModel: MultiUserDBModel): ApiResult<UserAuthModelClass>
}
