package taldeto.fast.scratch

import android.app.Application
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import taldeto.android.util.ContextUtil

@RunWith(RobolectricTestRunner::class)
class ScratchTest {
    @Test
    fun a() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val inst = ReflectionHelpers.getStaticField<Any>(AppInitializer::class.java, "sInstance")
        println("SCRATCH app=${System.identityHashCode(app)} ctx=${System.identityHashCode(ContextUtil.application)} init=${System.identityHashCode(inst)}")
    }
    @Test
    fun b() { a() }
}
