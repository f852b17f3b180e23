/*
 * Holds a main-thread coroutine scope for subclasses and resolves a Context, preferring the held
 * service over the application.
 */
package taldeto.fast.service

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import taldeto.android.util.ContextUtil
import taldeto.fast.accessibility.delegates.ServiceHolderDelegate

/**
 * @Description: 服务代理类，用于维护协程作用域和提供服务上下文
 */
abstract class ServiceDelegate {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings or the scope.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    companion object {
        fun resolveContext(): Context {
            // Falls back to the application when the reference is cleared or does not hold a
            // Context.
            return ServiceHolderDelegate.serviceRef.get() as? Context ?: ContextUtil.getApplication()
        }
    }
}
