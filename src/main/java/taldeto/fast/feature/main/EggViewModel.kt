/*
 * Exposes eggShownFlow, a read-only view of a private boolean flow that starts false.
 */
package taldeto.fast.feature.main

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class EggViewModel : ViewModel() {
    private val flow = MutableStateFlow<Boolean>(false)
    val eggShownFlow = flow.asStateFlow()
}
