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

    fun addListener(listener: AuthListener) {
        listeners.add(listener)
    }

    /**
     * 通知监听器认证结果
     */
    open fun notifyResult(result: AuthResult) {
        // Visits listeners in the order they were added to the list.
        listeners.forEach { listener ->
            listener.onAuthenticated(result.id)
        }
    }

    /**
     * Records a sign-in result handed in from outside (the auth web page) and tells the listeners.
     */
    open fun saveAuthResult(result: AuthResult) {
        notifyResult(result)
    }

    /**
     * 获取当前认证提供商
     */
    abstract val provider: AuthProvider?
    abstract fun getCurrentUser(): Service.User?

    fun currentUser(): Service.User? = getCurrentUser()


    /**
     * 加载会话令牌 (the access token of the stored session, "" when there is none)
     */
    abstract suspend fun loadAccessToken(): String

    /**
     * The result is delivered to the given listener, not as a return value.
     */
    abstract suspend fun signOut(
        listener: AuthListener?
    )



}
