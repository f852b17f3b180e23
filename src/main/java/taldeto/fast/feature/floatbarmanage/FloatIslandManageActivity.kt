package taldeto.fast.feature.floatbarmanage

import android.os.Bundle
import androidx.activity.compose.setContent
import taldeto.fast.BaseActivity
import taldeto.fast.theme.appTheme

class FloatIslandManageActivity : BaseActivity("FloatIslandActivity") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The theme is fixed to light, with no dynamic colour or high-contrast mode, whatever the
            // system settings are.
            appTheme(dynamicColor = false, darkTheme = false, highContrast = false) {
                FloatIslandRoute(this)
            }
        }
    }
}
