/*
 * Helpers shared by the account tests: a sandbox package name for @Config, a boot that leaves the
 * app signed out, a sign-in through SupabaseAccountManager, and a raw HTTP POST to the Auth API.
 * bootWithAuthServer must run before the other helpers, since it runs the initializers, installs
 * SupabaseAuthStandIn and returns the base URL that authApiPost needs.
 */
package taldeto.fast.feature.auth

import androidx.startup.InitializationProvider
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import supabase.auth.SupabaseAuthStandIn
import taldeto.android.account.getAccountManager
import taldeto.android.account.impl.SupabaseAccountManager

/**
 * The account tests' own Robolectric sandbox (an instrumented package holding no class): the
 * account manager's Supabase client, made once per sandbox, then talks to the stand-in.
 */
const val ACCOUNT_SANDBOX = "taldeto.fast.feature.auth.sandbox"

/** Runs the app's initializers, points the account manager at the Auth stand-in, signed out. */
fun bootWithAuthServer(): String {
    // Initializers first, then the server, then sign-out, so every test starts with no session,
    // whatever the test before it left.
    Robolectric.setupContentProvider(InitializationProvider::class.java)
    val url = SupabaseAuthStandIn.install()
    runBlocking { getAccountManager().signOut(null) }
    return url
}

/** Signs in through the account manager, as the sign-in screen does. */
fun signInAs(email: String, password: String = "secret-pw") {
    SupabaseAuthStandIn.addUser(email, password)
    // The cast holds only while getAccountManager returns a SupabaseAccountManager. getOrThrow
    // turns a failed sign-in into an exception that fails the test.
    runBlocking { (getAccountManager() as SupabaseAccountManager).signInWithEmail(email, password).getOrThrow() }
}

/** A POST of the Auth API as a web page makes it (its own Supabase client); returns the body. */
fun authApiPost(url: String, path: String, json: String): String =
    (URL("$url/auth/v1/$path").openConnection() as HttpURLConnection).run {
        // The path goes after auth/v1, so a path of recover posts to the base URL followed by
        // /auth/v1/recover.
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("apikey", "anon")
        setRequestProperty("Content-Type", "application/json")
        outputStream.use { it.write(json.toByteArray()) }
        // Asking for the input stream sends the request with the body written above. On a status
        // of 400 or more, HttpURLConnection throws here instead of returning an error body.
        inputStream.use { it.readBytes().decodeToString() }
    }
