/*
 * Process-wide dispatcher that carries login payload strings from the web bridge to whichever
 * handlers registered with it.
 */
package taldeto.fast.feature.web

import taldeto.android.util.BaseEventDispatcher
import taldeto.android.util.BaseEventHandler

object AuthDispatcher : BaseEventDispatcher<BaseEventHandler<String>, String>()
