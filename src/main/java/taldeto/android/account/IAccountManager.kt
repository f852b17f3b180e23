package taldeto.android.account

import proto.user.v1.Service

/**
 * Base for account backends; ready and listeners are plain mutable fields with no locking here.
 */
abstract class IAccountManager {

    @JvmField
    var ready: Boolean = false

    @JvmField
    val listeners: ArrayList<AuthListener> = ArrayList<AuthListener>()

    /**
     * 通知监听器认证结果
     */
    open fun notifyResult(result: AuthResult) {
        // Visits listeners in the order they were added to the list.
        listeners.forEach { listener ->
            listener.onSignedOut()
        }
    }

    /**
     * 获取当前认证提供商
     */
    abstract val provider: AuthProvider?
    abstract val currentUser: Service.User?


    /**
     * 刷新会话令牌
     */
    abstract suspend fun refreshSession()

    /**
     * The result is delivered to the given listener, not as a return value.
     */
    abstract suspend fun signOut(
        listener: AuthListener
    )



}
