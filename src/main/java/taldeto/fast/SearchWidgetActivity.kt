/*
 * Shows a full-screen search field above the plugin page and fills that field from the clipboard
 * whenever the window regains focus while the app is in the foreground. onCreate links a
 * PluginViewModel to activity-scoped MainViewModel and customization models plus a weak reference
 * to the activity, then renders Content only once the plugin model stops loading. The query lives
 * in mainVm: the field reads searchFieldFlow and writes searchFieldState. onResume refreshes
 * plugins and checks for updates, while a listener registered at construction keeps isInForeground
 * current.
 */
package taldeto.fast

import android.content.ClipboardManager
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import taldeto.android.util.ActivityMonitor
import taldeto.android.util.OnEnterForegroundListener
import java.lang.ref.WeakReference
import taldeto.fast.feature.main.MainViewModel
import taldeto.fast.feature.main.PluginViewModel
import taldeto.fast.feature.main.pages.PluginPage
import taldeto.fast.feature.settings.customize.PluginPageCustomizeViewModel
import taldeto.fast.feature.update.AutomaticallyCheckCondition
import taldeto.fast.feature.update.UpdateViewModel
import taldeto.fast.theme.appTheme

class SearchWidgetActivity: BaseActivity("SearchWidgetActivity") {

    /**
     * Assigned in onCreate; any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var searchVm: PluginViewModel
    lateinit var updateVm: UpdateViewModel

    /**
     * Starts true, so a focus gain that arrives before any foreground callback still syncs the
     * clipboard.
     */
    private var isInForeground = true

    init {
        // Registered once per activity instance at construction; the anonymous listener holds a
        // reference to this activity.
        ActivityMonitor.addOnEnterForegroundListener(object: OnEnterForegroundListener {
            override fun onEnterForeground() {
                isInForeground = true
            }

            override fun onEnterBackground() {
                isInForeground = false
            }
        })

    }


    /**
     * The search field, prefilled from the clipboard, above the plugin list; a tapped plugin runs on
     * the field's text.
     */
    @Composable
    fun Content() {
        // Collecting as state makes the field recompose each time the query flow emits.
        val query = searchVm.mainVm.searchFieldFlow.collectAsState()
        Column(modifier = Modifier.fillMaxSize()) {
            OutlinedTextField(
                value = query.value,
                onValueChange = { searchVm.mainVm.searchFieldState.value = it },
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                placeholder = { Text(stringResource(R.string.search_placeholder)) },
                singleLine = true
            )
            PluginPage(searchVm, searchVm.customizeVm, this@SearchWidgetActivity)
        }
    }

    /**
     * Serializes clipboard syncs triggered by focus changes.
     */
    private val lock = Any()

    /**
     * Takes the first clipboard item's text, or an empty string when there is no clip or no text.
     */
    private fun syncClipboardText() {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip?.getItemAt(0)?.text?.toString() ?: ""
        // Skipping equal text keeps the user's cursor and selection intact. A new clip "abc"
        // replaces the field and places the cursor at 3, the end of the text.
        if (clip != searchVm.mainVm.searchFieldFlow.value.text) {
            if (clip != searchVm.mainVm.searchFieldFlow.value.text) {
                searchVm.mainVm.searchFieldState.value = TextFieldValue(clip, TextRange(clip.length))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProvider(this) scopes each model to this activity, so they survive
        // configuration changes, but their links are set again on every onCreate.
        searchVm = ViewModelProvider(this)[PluginViewModel::class].apply {
            // The plugin list reads the search text and the customization through these.
            mainVm = ViewModelProvider(this@SearchWidgetActivity)[MainViewModel::class]
            customizeVm = ViewModelProvider(this@SearchWidgetActivity)[PluginPageCustomizeViewModel::class]
            // Weak, so the model can reach the activity without keeping it alive after it is
            // destroyed.
            activity = WeakReference(this@SearchWidgetActivity)
        }
        updateVm = ViewModelProvider(this)[UpdateViewModel::class]

        setContent {
            appTheme(false, false, false) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    // Content reads searchVm's linked models and plugin data, so it is composed
                    // only while loading is false.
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
        // Reuses the main activity's automatic update-check condition.
        updateVm.checkForUpdates(AutomaticallyCheckCondition.mainActivity)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        synchronized(lock) {
            // A focus gain while the app is in the background does not touch the search field.
            if (hasFocus && isInForeground) {
                syncClipboardText()
            }
        }
    }

}
