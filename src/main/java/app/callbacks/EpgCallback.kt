/*
 * Listener contract: it receives a nullable SingleEPGModel when loaded, or a signal to clear.
 */
package app.callbacks

import com.devcoder.castortv.models.SingleEPGModel

interface EpgCallback {
    fun onEpgLoaded(singleEPGModel: SingleEPGModel?)
    fun onClear()
}
