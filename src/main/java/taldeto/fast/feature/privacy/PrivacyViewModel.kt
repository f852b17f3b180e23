/*
 * Holds consent as a StateFlow seeded once from PrivacyKv at creation; the dialog sets
 * mutableAccepted directly.
 */
package taldeto.fast.feature.privacy

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class PrivacyViewModel : ViewModel() {
    val mutableAccepted = MutableStateFlow(PrivacyKv.instance.value)
    val accepted = mutableAccepted.asStateFlow()
}
