/*
 * Gson maps the JSON keys user_info and server_info onto the two nested classes. The other fields
 * bind by property name, as with "auth":1 in the test answers.
 */
package com.devcoder.castortv.models

import com.google.gson.annotations.SerializedName

/** The answer of the panel's player_api.php. */
class UserAuthModelClass(
    @SerializedName("user_info") val userInfo: UserInfo? = null,
    @SerializedName("server_info") val serverInfo: ServerInfo? = null
) {
    class UserInfo(val username: String? = null, val password: String? = null, val status: String? = null, val auth: Int = 0)

    class ServerInfo(val url: String? = null, val port: String? = null)
}
