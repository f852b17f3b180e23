package taldeto.fast.accessibility.delegates

import java.lang.ref.WeakReference

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ServiceHolderDelegate
 *
 * Object para holding de referencia y estado de conexión del servicio de accesibilidad.
 */
object ServiceHolderDelegate {

    /** Referencia al servicio de accesibilidad activo. */
    var serviceRef: WeakReference<Any?> = WeakReference(null)

    /** Estado interno de conexión mutable. */
    internal val mutableConnected = MutableStateFlow(false)

    /** Expuesto inmutablemente al resto del framework. */
    val connected: StateFlow<Boolean> = mutableConnected.asStateFlow()
}
