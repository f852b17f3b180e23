/*
 * Creates a Supabase client whose address depends on the stored environment. Its Auth plugin keeps
 * the session and PKCE verifier in settings storage.
 */
package taldeto.android.account.impl

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.SettingsCodeVerifierCache
import io.github.jan.supabase.auth.SettingsSessionManager
import io.github.jan.supabase.createSupabaseClient

import taldeto.android.account.DevBaseUrlKv
import taldeto.android.account.Environment
import taldeto.android.account.EnvironmentKv

/**
 * Builds the Supabase client. In the DEV environment (EnvironmentKv) the URL is DevBaseUrlKv's,
 * so the app can talk to a local stand-in server; otherwise the production project.
 */
object SupabaseProvider {
    // Production project address and public (anon) key; scrubbed in this tree.
    private const val PROD_URL = "https://supabase.example"
    private const val ANON_KEY = "supabase-anon-key"

    /**
     * Any stored environment other than exactly "dev", including an empty value, selects the
     * production address.
     */
    fun getUrl(): String =
        if (EnvironmentKv.instance.value == Environment.DEV.value) {
            // All trailing slashes are dropped, so a stored value ending in "//" loses both.
            DevBaseUrlKv.instance.value.trimEnd('/')
        } else {
            PROD_URL
        }

    /**
     * Reads the environment at each call and builds a new client every time, so a changed
     * environment only affects clients created afterwards.
     */
    fun getClient(): SupabaseClient = createSupabaseClient(getUrl(), ANON_KEY) {
        install(Auth) {
            // Session and PKCE verifier live in the app's default SharedPreferences, as on Android.
            sessionManager = SettingsSessionManager(preferencesSettings())
            codeVerifierCache = SettingsCodeVerifierCache(preferencesSettings())
        }
    }
}
