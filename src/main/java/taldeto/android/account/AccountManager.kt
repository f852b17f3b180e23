/*
 * Exposes one shared Supabase-backed account manager, created on first access, through both a
 * property and a getter function.
 */
package taldeto.android.account

import taldeto.android.account.impl.SupabaseAccountManager

@get:JvmName("accountManager")
val accountManager: IAccountManager by lazy { SupabaseAccountManager() }

fun getAccountManager(): IAccountManager = accountManager
