/*
 * Key-value store for account data, shared through one instance named account_kv.
 */
package taldeto.android.account.kv

import taldeto.android.storage.BaseKv

/**
 * 账户Kv
 */
internal class AccountKv(name: String) : BaseKv(name) {
    companion object {
        internal val instance = AccountKv("account_kv")
    }
}
