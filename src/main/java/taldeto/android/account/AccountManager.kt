package taldeto.android.account

import taldeto.fast.feature.task.ServiceFactory

@JvmField
val accountManager: Lazy<IAccountManager> = lazy(ServiceFactory<IAccountManager>(8))

fun getAccountManager(): IAccountManager = accountManager.value
