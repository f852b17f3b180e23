/*
 * Jetpack App Startup initializer that runs after BaselineInitializer. It marks the account
 * manager ready and registers a lambda that builds a TokenInterceptor with Net.
 */
package taldeto.fast.initializer

import android.content.Context
import androidx.startup.Initializer
import taldeto.android.account.accountManager
import taldeto.android.account.intercepter.TokenInterceptor
import taldeto.android.logger.info
import taldeto.android.net.Net

/**
 * Account initializer
 */
class AccountInitializer : Initializer<Unit> {

    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(BaselineInitializer::class.java)

    override fun create(context: Context) {
        info("AccountInitializer initialized", "AccountInitializer")

        accountManager.apply {
            // The ready flag keeps the interceptor from being added twice if create runs again.
            if (!ready) {
                ready = true
                Net.addInterceptor { TokenInterceptor() }
                info("Initialized account with provider: $provider", "IAccountManager")
            }
        }
    }
}
