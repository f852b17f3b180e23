/*
 * Runs each LocalPlugin type through executeFlow with a blocking collector. The tests then inspect
 * either the intent Robolectric recorded as started or the emitted ExecuteStates. boot registers a
 * launchable activity for com.example.target and opens a foreground ComponentActivity, which the
 * executors start their intents from. started() then pops the next recorded intent. The webhook
 * tests spin up a local HttpServer per test whose reply echoes parts of the request, so the final
 * Success state shows exactly what was sent.
 */
package taldeto.fast.plugin

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import taldeto.android.util.ActivityMonitor
import taldeto.fast.feature.floatbar.runStartupInitializers
import taldeto.fast.bean.PluginCategory
import taldeto.fast.feature.floatbar.SOURCE
import taldeto.fast.kv.RecentExecutedManagerV3

/** Runs each plugin type through executeFlow, as the Plugins tab, the floatbar and HandlingActivity do. */
@RunWith(RobolectricTestRunner::class)
class PluginRunTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val pkg = "com.example.target"
    private val cats = listOf(PluginCategory.OTHER)

    @Before
    fun boot() {
        runStartupInitializers()
        // the target app, launchable
        val main = ComponentName(pkg, "$pkg.Main")
        // The launcher intent filter lets the package manager resolve a launch intent for pkg to
        // $pkg.Main, which is the component openApp expects.
        shadowOf(app.packageManager).addActivityIfNotPresent(main)
        shadowOf(app.packageManager).addIntentFilterForActivity(
            main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // the foreground activity the executors start their intents from
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
    }

    /**
     * Collects every state the flow emits, in order; tests check the only state, the first or the
     * last.
     */
    private fun run(plugin: LocalPlugin, input: String) =
        runBlocking { plugin.executeFlow(input, SOURCE.MAIN).toList() }

    /**
     * Pops the oldest intent not yet taken, so a test that runs twice must read twice.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun openApp() {
        val plugin = LocalPlugin.OpenAppPlugin("o", "Open", "", "Target", pkg, cats, null)
        val states = run(plugin, "")
        assertEquals(ExecuteState.Success("Execute Success!"), states.single())
        assertEquals(ComponentName(pkg, "$pkg.Main"), started().component)
        // with no activity of this app current (the floatbar over another app), the app itself starts it
        ActivityMonitor.currentActivity.get()?.let { ActivityMonitor.callbacks.onActivityDestroyed(it) }
        assertEquals(ExecuteState.Success("Execute Success!"), run(plugin, "").single())
        assertEquals(ComponentName(pkg, "$pkg.Main"), started().component)
    }

    @Test
    fun deeplinkCarriesEncodedInput() {
        val plugin = LocalPlugin.DeeplinkPlugin("d", "Search", appName = "Target", appId = pkg, categories = cats,
            iconUrl = null, deeplink = "https://s.example/find?q=%s", replacement = "%s", specifiedAppId = pkg)
        run(plugin, "a b")
        val intent = started()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://s.example/find?q=a%20b"), intent.data)
        assertEquals(pkg, intent.`package`)
    }

    @Test
    fun sendText() {
        run(LocalPlugin.ActionSendPlugin("s", "Send", "", "Target", pkg, cats, null, null), "hello")
        val intent = started()
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("hello", intent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(pkg, intent.`package`)
    }

    @Test
    fun processText() {
        // The last argument names the target activity, so the intent must be explicit to
        // $pkg.Process rather than resolved by action.
        run(LocalPlugin.ProcessTextPlugin("p", "Process", "", "Target", pkg, cats, null, "$pkg.Process"), "hello")
        val intent = started()
        assertEquals(Intent.ACTION_PROCESS_TEXT, intent.action)
        assertEquals("hello", intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT))
        assertEquals(ComponentName(pkg, "$pkg.Process"), intent.component)
    }

    @Test
    fun customIntentFromJson() {
        // The config sets action, data, an explicit component, typed extras and named flags. The
        // INT 3 and the LONG_ARRAY [1,2] must arrive as those Java types. NEW_TASK and CLEAR_TOP
        // must be the only flags set, since the intent's flags are compared whole.
        val config = """{"name":"n","action":"a.ACTION","data":"geo:1,2",
            "component":{"packageName":"$pkg","className":"$pkg.Main"},
            "extras":[{"key":"count","value":3,"type":"INT"},{"key":"ids","value":[1,2],"type":"LONG_ARRAY"}],
            "flags":["NEW_TASK","CLEAR_TOP"]}"""
        run(LocalPlugin.ActionPlugin("a", "Act", "", "Target", pkg, cats, null, config), "")
        val intent = started()
        assertEquals("a.ACTION", intent.action)
        assertEquals(Uri.parse("geo:1,2"), intent.data)
        assertEquals(3, intent.getIntExtra("count", 0))
        assertEquals(listOf(1L, 2L), intent.getLongArrayExtra("ids")!!.toList())
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.flags)
    }

    @Test
    fun customIntentUriExtraBecomesItsData() {
        // This config has no data field; the URI-typed extra u is expected to become the intent's
        // data.
        val config = """{"name":"n","action":"a.ACTION","component":{"packageName":"$pkg","className":"$pkg.Main"},
            "extras":[{"key":"u","value":"geo:3,4","type":"URI"}]}"""
        run(LocalPlugin.ActionPlugin("a", "Act", "", "Target", pkg, cats, null, config), "")
        assertEquals(Uri.parse("geo:3,4"), started().data)
    }

    @Test
    fun shareImage() {
        // The png mapping is registered so the executor can find image/png from the .png extension
        // of the content URI.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        val uri = Uri.parse("content://taldeto.fast.fileprovider/accessibility_images/shot.png")
        val plugin = LocalPlugin.ImageProcessPlugin("i", "Image", appName = "Target", appId = pkg, categories = cats, iconUrl = null)
        run(plugin, "$uri")
        val intent = started()
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("image/png", intent.type)
        assertEquals(uri, intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        // Masks the flags so that only the read grant is checked; other flags may also be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // a collector that takes only the first state gets the success, not a failure
        assertEquals(ExecuteState.Success("Execute success!"), runBlocking { plugin.executeFlow("$uri", SOURCE.MAIN).first() })
    }

    /**
     * The template fills the URL path from the fixed param path and the Authorization header from
     * the fixed param token. The dynamic input fills both the q query and the JSON body. The test
     * that expects an edit request calls this with port 1 and an empty token.
     */
    private fun webhook(port: Int, token: String) = LocalPlugin.WebhookPlugin("w", "Hook", "", "Hook", "", cats, null, """{
        "id":"w","name":"hook","version":1,"method":"POST","body_format":"json",
        "url_template":"http://127.0.0.1:$port/{{path}}",
        "queries_template":{"q":"{{input}}"},
        "headers_template":{"Authorization":"Bearer {{token}}"},
        "body_template":{"text":"{{input}}"},
        "fixed_params":[{"key":"token","value":"$token","position":"HEADER","description":""},
                        {"key":"path","value":"hook","position":"URL","description":""}],
        "dynamic_params":[{"key":"input","position":"QUERY","description":""},
                          {"key":"input","position":"BODY","description":""}]}""")

    /** Runs [block] with the port of a server on 127.0.0.1 whose /hook answers 200 with [reply]'s text. */
    private fun <T> withHookServer(reply: (HttpExchange) -> String, block: (port: Int) -> T): T {
        // Port 0 lets the OS choose a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/hook") { ex ->
            val out = reply(ex).toByteArray()
            // The length is sent up front, so the body is exactly the bytes of reply's text.
            ex.sendResponseHeaders(200, out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
        server.start()
        try {
            return block(server.address.port)
        } finally {
            // Stopped in finally, so the port is released even when block throws.
            server.stop(0)
        }
    }

    @Test
    fun webhookReplyIsTheResult() {
        // The reply echoes the raw query, the Authorization header and the body. For input "hi
        // there" that gives q=hi+there (form-encoded) in the query, Bearer abc from the token, and
        // the raw text in the JSON body.
        val states = withHookServer({ ex ->
            "reply ${ex.requestURI.rawQuery}|${ex.requestHeaders.getFirst("Authorization")}|" +
                ex.requestBody.readBytes().decodeToString()
        }) { port -> run(webhook(port, "abc"), "hi there") }
        assertEquals(ExecuteState.Success("""reply q=hi+there|Bearer abc|{"text":"hi there"}"""), states.last())
    }

    @Test
    fun webhookUrlInputIsEncoded() {
        val states = withHookServer({ ex -> ex.requestURI.rawPath }) { port ->
            run(LocalPlugin.WebhookPlugin("w", "Hook", "", "Hook", "", cats, null, """{
                "id":"w","name":"hook","version":1,"method":"GET","body_format":"json",
                "url_template":"http://127.0.0.1:$port/hook/{{input}}",
                "queries_template":{},"headers_template":{},"body_template":{},
                "fixed_params":[],"dynamic_params":[{"key":"input","position":"URL","description":""}]}"""), "a#b c")
        }
        // In the path the input must be percent-encoded: # becomes %23 and the space becomes %20,
        // not +, so "a#b c" arrives as /hook/a%23b%20c.
        assertEquals(ExecuteState.Success("/hook/a%23b%20c"), states.last())
    }

    @Test
    fun webhookWithUnfilledFixedParamAsksForEdit() {
        // An empty fixed token counts as unfilled: the run emits a failure first and ends with the
        // command to edit the plugin.
        val states = run(webhook(1, ""), "x")
        assertEquals(ExecuteState.Command(Command.GO_EDIT_PLUGIN), states.last())
        assertEquals(ExecuteState.Failed::class, states.first()::class)
    }

    @Test
    fun runsAreRecordedNewestFirstExceptBlankInput() {
        val plugin = LocalPlugin.ActionSendPlugin("s", "Send", "", "Target", pkg, cats, null, null)
        run(plugin, "first")
        run(plugin, "second")
        // Blank input, here two spaces, must leave no record.
        run(plugin, "  ")
        val records = RecentExecutedManagerV3.instance.getAllRecords()
        // Newest first: "second" comes before "first", so the blank run added nothing in front of
        // them.
        assertEquals(listOf("second", "first"), records.take(2).map { it.input })
        assertEquals("s", records.first().pluginId)
        assertNull(records.find { it.input.isBlank() })
    }
}
