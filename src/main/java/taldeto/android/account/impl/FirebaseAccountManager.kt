/*
 * Account manager that reports Firebase as its provider and signs out through FirebaseUI's AuthUI
 * on the application context.
 */
package taldeto.android.account.impl

import com.firebase.ui.auth.AuthUI

import proto.user.v1.Service

import taldeto.android.account.AuthListener
import taldeto.android.account.AuthProvider
import taldeto.android.account.IAccountManager
import taldeto.android.util.ContextUtil

class FirebaseAccountManager : IAccountManager() {

    override fun getCurrentUser(): Service.User? {
        throw NullPointerException()
    }


    override val provider: AuthProvider
        get() = AuthProvider.FIREBASE


    override suspend fun loadAccessToken(): String {
        TODO("Not yet implemented")
    }

    override suspend fun signOut(
        listener: AuthListener?
    ) {
        // signOut returns as soon as the task is started. The passed listener gets onSignedOut
        // when the task completes, whether it succeeded or failed. The registered listeners are
        // not told.
        AuthUI.getInstance().signOut(ContextUtil.application)
            .addOnCompleteListener {
                listener?.onSignedOut()
            }
    }

}
