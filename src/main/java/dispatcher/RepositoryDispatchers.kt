/*
 * Names the dispatcher for blocking work; io defaults to Dispatchers.IO, and another dispatcher
 * can be passed in.
 */
package dispatcher

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class RepositoryDispatchers(val io: CoroutineDispatcher = Dispatchers.IO)
