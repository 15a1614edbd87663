/*
 * Single-method listener told which stream was selected; the stream may be null.
 */
package app.callbacks

import com.devcoder.castortv.models.StreamDataModel

interface StreamCallback {
    fun onStreamSelected(stream: StreamDataModel?)
}
