package taldeto.fast

import android.content.ClipboardManager
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import taldeto.android.util.ActivityMonitor
import taldeto.android.util.OnEnterForegroundListener
import taldeto.fast.feature.main.PluginViewModel
import taldeto.fast.feature.update.AutomaticallyCheckCondition
import taldeto.fast.feature.update.UpdateViewModel
import taldeto.fast.theme.appTheme

class SearchWidgetActivity: BaseActivity("SearchWidgetActivity") {

    lateinit var searchVm: PluginViewModel
    lateinit var updateVm: UpdateViewModel

    /**
     * Starts true so focus changes before the first background/foreground callback still sync the
     * clipboard; the monitor listener keeps it current afterwards.
     */
    private var isInForeground = true

    init {
        ActivityMonitor.addOnEnterForegroundListener(object: OnEnterForegroundListener {
            override fun onEnterForeground() {
                isInForeground = true
            }

            override fun onEnterBackground() {
                isInForeground = false
            }
        })

    }


    @Composable
    fun Content() {
    }

    private val lock = Any()

    private fun syncClipboardText() {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // An empty or non-text clip yields "", which can still clear the query.
        val clip = clipboard.primaryClip?.getItemAt(0)?.text?.toString() ?: ""
        // Skips the clipboard text when it equals the current search field, so refocusing does not
        // overwrite the query with text the user just typed or copied from it.
        if (clip != searchVm.mainVm.searchFieldFlow.value.text) {
            if (clip != searchVm.queryState.value) {
                searchVm.queryState.value = clip
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        searchVm = ViewModelProvider(this)[PluginViewModel::class]
        updateVm = ViewModelProvider(this)[UpdateViewModel::class]

        val searchViewModel = ViewModelProvider(this)[PluginViewModel::class]

        setContent {
            appTheme(false, false, false) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    // Content is composed only after loading reports false, so it never reads
                    // unready view-model state.
                    if (searchVm.loading.collectAsState().value.not()) {
                        Content()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        searchVm.refreshAndRefocus()
        updateVm.checkForUpdate(AutomaticallyCheckCondition.ON_RESUME)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Reads the clipboard only while focused and in the foreground, since the platform
        // withholds clipboard contents from apps without focus.
        synchronized(lock) {
            if (hasFocus && isInForeground) {
                syncClipboardText()
            }
        }
    }

}
