package taldeto.fast.feature.settings.iconpack

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import taldeto.fast.BaseActivity
import taldeto.fast.R
import taldeto.fast.component.Screen
import taldeto.fast.theme.appTheme

/**
 * Screen for choosing an icon pack; the list state lives in the view model.
 */
class IconPackPickerActivity : BaseActivity("IconPackPickerActivity") {

    lateinit var viewModel: IconPackViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must be set before setContent, because the content reads it on first
        // composition.
        viewModel = ViewModelProvider(this)[IconPackViewModel::class]
        setContent {
            // Theme flags are fixed here, so this screen ignores the user's colour, OLED and dark
            // mode choices.
            appTheme(
                appColor = false,
                oled = false,
                darkMode = false) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    Screen(
                        title = stringResource(id = R.string.icon_pack_settings_title),
                        onTapAction = remember(this@IconPackPickerActivity) {
                            // Remembered per activity so recomposition keeps the same action
                            // object.
                            IconPackPickerAction(this@IconPackPickerActivity, 0)
                        }
                    ) { padding ->
                        IconPackPickerContent(padding, viewModel)
                    }
                }
            }
        }
    }
}
