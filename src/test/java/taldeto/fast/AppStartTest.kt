/*
 * Checks that booting the app under Robolectric gives the manifest's MainApplication, runs the
 * androidx.startup initializers, and leaves key-value stores that read back what they write.
 */
package taldeto.fast

import android.app.Application
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import taldeto.android.storage.BaseKv
import taldeto.android.storage.BaseStringKv
import taldeto.android.storage.MmkvManager
import taldeto.android.util.ContextUtil

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun bootRunsInitializersAndStoresReadBack() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertTrue(app is MainApplication)
        // The initializers run when InitializationProvider is created, and the ContextUtil and
        // MmkvManager checks below hold only after that.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        assertSame(app, ContextUtil.application)
        assertTrue(MmkvManager.initialized)

        // The read below returns "written" instead of its default "none" only if this write landed
        // in the store that BaseKv opens as simple_string_kv.
        object : BaseStringKv("boot_test", "none") {}.setValue("written")
        // a second handle on the same store file reads what the first wrote
        assertEquals("written", BaseKv("simple_string_kv").getString("boot_test", "none"))
    }
}
