/*
 * Shows the translation management screen. onCreate gets two view models tied to this activity and
 * passes both to TranslatePage inside a themed scaffold. The scaffold's back action finishes the
 * activity. Both fields must be assigned before setContent, because the composable reads them.
 */
package taldeto.fast.feature.mlkit.translate.manage

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider

import taldeto.fast.BaseActivity
import taldeto.fast.R
import taldeto.fast.component.ThemedScreen
import taldeto.fast.feature.mlkit.translate.TranslateViewModel

class TranslateManageActivity : BaseActivity("translate_manage") {
    lateinit var vm: TranslateManageViewModel
    lateinit var translateVm: TranslateViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider scoped to the activity returns the same instances after configuration
        // changes, so state survives rotation.
        vm = ViewModelProvider(this)[TranslateManageViewModel::class.java]
        translateVm = ViewModelProvider(this)[TranslateViewModel::class.java]
        setContent {
            // The back callback is remembered per activity, so recomposition reuses one finish
            // reference.
            ThemedScreen(
                name = stringResource(R.string.translate_manage_title),
                onBack = remember(this) { ::finish },
                menuActions = emptyList(),
                content = { paddingValues ->
                    Box(Modifier.padding(paddingValues)) {
                        // Gets a bare Modifier because the enclosing Box already applies the
                        // scaffold padding.
                        TranslatePage(
                            modifier = Modifier,
                            translateManageVm = vm,
                            translateVm = translateVm
                        )
                    }
                }
            )
        }
    }
}
