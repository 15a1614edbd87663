/*
 * Listener contract that delivers a loaded channel list with its context, and signals dismissal.
 */
package app.callbacks

import com.devcoder.castortv.models.CategoryModel
import com.devcoder.castortv.models.StreamDataModel

interface StreamListCallback {
    /**
     * The selected stream and category may be null, but the channel list is always non-null.
     */
    fun onStreamsLoaded(selectedStream: StreamDataModel?,currentCategory:CategoryModel?,currentChannelList:ArrayList<StreamDataModel>,isLastLoaded: Boolean)
    fun onDismiss()
}
