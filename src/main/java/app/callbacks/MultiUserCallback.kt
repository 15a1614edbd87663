/*
 * Listener contract for a nullable text message and for non-null users being added or removed.
 */
package app.callbacks

import com.devcoder.castortv.models.MultiUserDBModel

interface MultiUserCallback {
    fun onMessage(message:String?)
    fun onUserAdded(user: MultiUserDBModel)
    fun onUserRemoved(user: MultiUserDBModel)
}
