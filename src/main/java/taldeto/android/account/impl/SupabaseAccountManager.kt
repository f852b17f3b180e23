/*
 * Implements the account manager on a Supabase client: email sign-in and sign-up, password reset,
 * verification checks, Google sign-in through Android Credential Manager, sign-out, and reading
 * the current user and access token. Every method reaches Supabase through client, whose lazy
 * creation blocks once until the stored session has loaded. Most flows catch exceptions into a
 * Result and fan the outcome out to the inherited listeners, with onAuthenticated carrying an id
 * or a fallback, and onError with userRequested false on failure. Tokens from the sign-in web page
 * arrive through saveAuthResult and are imported into the Supabase session.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package taldeto.android.account.impl

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException

import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException

import com.russhwolf.settings.SharedPreferencesSettings

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.OtpType
import io.github.jan.supabase.auth.SignOutScope
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.Google
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.auth.providers.builtin.IDToken

import java.security.MessageDigest

import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

import proto.user.v1.Service

import taldeto.android.account.AuthListener
import taldeto.android.account.AuthProvider
import taldeto.android.account.AuthResult
import taldeto.android.account.IAccountManager
import taldeto.android.util.ContextUtil

class SupabaseAccountManager : IAccountManager() {

    /**
     * The client is created on first use of client, not when the manager is built. Its Auth plugin
     * loads the stored session in the background; the first use waits for that load, so a read at
     * start (the account card, the token interceptor) does not see a signed-out user.
     */
    val clientLazy = lazy { SupabaseProvider.getClient().also { kotlinx.coroutines.runBlocking { it.auth.awaitInitialization() } } }
    /**
     * Every read goes through the synchronized lazy, so the first read on any thread blocks until
     * initialization finishes and concurrent first readers wait for it; later reads return the
     * same client.
     */
    val client: SupabaseClient get() = clientLazy.value

    /**
     * On success, each listener gets the Supabase user id, or the email itself if no current user
     * is set after sign-in. Any exception is logged, sent to every listener as onError(e, false)
     * and returned as a failure instead of being thrown.
     */
    suspend fun signInWithEmail(email: String, password: String): Result<Unit> {
        return try {
            client.auth.signInWith(Email) {
                this.email = email
                this.password = password
            }
            listeners.forEach { listener ->
                listener.onAuthenticated(client.auth.currentUserOrNull()?.id ?: email)
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("SupabaseAccountManager", "Email sign in failed", e)

            // 登录失败事件
            listeners.forEach { listener ->
                listener.onError(e, false)
            }
            Result.failure(e)
        }
    }

    /**
     * Chooses the result from the user Supabase reports right after sign-up. A null user, or a
     * user without emailConfirmedAt, gives PendingVerification. A confirmed user gives Success
     * with its id sent to the listeners. Any exception goes to every listener as onError(e, false)
     * and comes back as a failure Result.
     */
    suspend fun signUpWithEmail(email: String, password: String): Result<SignUpResult> {
        return try {
            client.auth.signUpWith(Email) {
                this.email = email
                this.password = password
            }

            // 检查用户会话状态
            val currentUser = client.auth.currentUserOrNull()

            // With no emailConfirmedAt on the current user after sign-up, the result is
            // PendingVerification carrying the email; otherwise it is Success.
            if (currentUser?.emailConfirmedAt == null) {
                // 用户需要验证邮箱
                // 通知监听器注册成功，但需要验证
                listeners.forEach { listener ->
                    listener.onAuthenticated(email)
                }
                // By this point the listeners have already been told onAuthenticated with the
                // email address in place of a user id, although the account is not confirmed.
                return Result.success(SignUpResult.PendingVerification(email))
            } else {
                // 用户注册成功且已验证
                // 通知监听器用户已登录
                listeners.forEach { listener ->
                    listener.onAuthenticated(currentUser.id)
                }
                return Result.success(SignUpResult.Success)
            }
        } catch (e: Exception) {
            // 通知监听器注册失败
            listeners.forEach { listener ->
                listener.onError(e, false)
            }
            Result.failure(e)
        }
    }

    /**
     * Asks Supabase to email a password-reset link; listeners are not notified either way, and any
     * exception becomes a failure Result.
     */
    suspend fun resetPassword(email: String): Result<Unit> {
        return try {
            // The reset link always leads to this fixed page.
            client.auth.resetPasswordForEmail(email, "https://app.example/auth/forgot-password")
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun resendVerificationEmail(email: String): Result<Unit> {
        return try {
            // Re-sends the SIGNUP-type one-time email for the address; listeners are not notified,
            // and errors only reach the caller.
            client.auth.resendEmail(OtpType.Email.SIGNUP, email, null)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Runs the Credential Manager Google ID flow on the given activity, then signs into Supabase
     * with the returned token; success notifies listeners with the Supabase user id, or "" if none
     * is set. NoCredentialException and GetCredentialCancellationException are subclasses of
     * GetCredentialException, so they must be caught before it or they would never be reached.
     * Each catch passes the original exception to listeners but returns a new Exception with a
     * fixed message.
     */
    suspend fun signInWithGoogle(activity: Activity): Result<Unit> {
        return try {
            val credentialManager = CredentialManager.create(activity)
            // 哈希后的 nonce 交给 Google，原始 nonce 交给 Supabase
            val nonce = java.util.UUID.randomUUID().toString()
            // Each digest byte is appended as two lowercase hex digits, so the 32-byte SHA-256
            // digest becomes a 64-character string; for example byte 0x0a appends "0a" and 0xff
            // appends "ff".
            val hashedNonce = MessageDigest.getInstance("SHA-256")
                .digest(nonce.toByteArray())
                .fold("") { str, it -> str + "%02x".format(it) }

            // The id is looked up by resource name at runtime. If no string named
            // google_web_client_id exists, getIdentifier returns 0 and getString throws
            // Resources.NotFoundException, which lands in the generic Exception catch.
            val webClientId = activity.getString(
                activity.resources.getIdentifier(
                    "google_web_client_id",
                    "string",
                    activity.packageName
                )
            )

            // Offers every Google account on the device, not only previously authorized ones, and
            // allows Credential Manager to select an account automatically.
            val googleIdOption = GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setServerClientId(webClientId)
                .setNonce(hashedNonce)
                .setAutoSelectEnabled(true)
                .build()

            val request = GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build()

            // Suspends while the system account picker is shown; no available account or a user
            // dismissal surfaces as the exceptions caught below.
            val result = credentialManager.getCredential(activity, request)
            // Supabase holds the new session only after this returns, so the user id read next
            // belongs to the account just chosen.
            handleGoogleSignInResult(result, nonce)
            listeners.forEach { listener ->
                listener.onAuthenticated(client.auth.currentUserOrNull()?.id ?: "")
            }
            Result.success(Unit)
        } catch (e: NoCredentialException) {
            listeners.forEach { listener ->
                listener.onError(e, false)
            }
            // The caller sees this fixed message, not e; the listeners above still received e
            // itself.
            Result.failure(Exception("没有可用的 Google 账号，请先在设备上添加 Google 账号"))
        } catch (e: GetCredentialCancellationException) {
            listeners.forEach { listener ->
                listener.onError(e, false)
            }
            Result.failure(Exception("用户取消了登录"))
        } catch (e: GetCredentialException) {
            listeners.forEach { listener ->
                listener.onError(e, false)
            }
            Result.failure(Exception("Google 登录失败: ${e.message}"))
        } catch (e: Exception) {
            listeners.forEach { listener ->
                listener.onError(e, false)
            }
            Result.failure(e)
        }
    }

    /**
     * Same flow, fallbacks and error handling as signInWithGoogle, except that any Context is used
     * for Credential Manager and the resource lookup instead of an Activity.
     */
    suspend fun signInWithGoogleCredentialManager(context: Context): Result<Unit> {
        return try {
            val credentialManager = CredentialManager.create(context)
            // 哈希后的 nonce 交给 Google，原始 nonce 交给 Supabase
            val nonce = java.util.UUID.randomUUID().toString()
            val hashedNonce = MessageDigest.getInstance("SHA-256")
                .digest(nonce.toByteArray())
                .fold("") { str, it -> str + "%02x".format(it) }

            val webClientId = context.getString(
                context.resources.getIdentifier(
                    "google_web_client_id",
                    "string",
                    context.packageName
                )
            )

            val googleIdOption = GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setServerClientId(webClientId)
                .setNonce(hashedNonce)
                .setAutoSelectEnabled(true)
                .build()

            val request = GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build()

            val result = credentialManager.getCredential(context, request)
            handleGoogleSignInResult(result, nonce)
            listeners.forEach { listener ->
                listener.onAuthenticated(client.auth.currentUserOrNull()?.id ?: "")
            }
            Result.success(Unit)
        } catch (e: NoCredentialException) {
            listeners.forEach { listener ->
                listener.onError(e, false)
            }
            Result.failure(Exception("没有可用的 Google 账号，请先在设备上添加 Google 账号"))
        } catch (e: GetCredentialCancellationException) {
            listeners.forEach { listener ->
                listener.onError(e, false)
            }
            Result.failure(Exception("用户取消了登录"))
        } catch (e: GetCredentialException) {
            listeners.forEach { listener ->
                listener.onError(e, false)
            }
            Result.failure(Exception("Google 登录失败: ${e.message}"))
        } catch (e: Exception) {
            listeners.forEach { listener ->
                listener.onError(e, false)
            }
            Result.failure(e)
        }
    }

    /**
     * Accepts only a CustomCredential whose type is the Google ID token type. It parses the
     * credential data into a GoogleIdTokenCredential and signs into Supabase with that ID token,
     * the raw nonce and Google as provider. Any other credential class or type throws
     * IllegalArgumentException, and a parse failure is logged and rethrown. The calling sign-in
     * method reports all three through its generic catch.
     */
    suspend fun handleGoogleSignInResult(result: GetCredentialResponse, nonce: String) {
        val credential = result.credential
        when (credential) {
            is CustomCredential -> {
                // The literal equals the type constant that GoogleIdTokenCredential uses for ID
                // token credentials.
                if (credential.type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
                    try {
                        val googleIdTokenCredential =
                            GoogleIdTokenCredential.createFrom(credential.data)
                        val idToken = googleIdTokenCredential.idToken
                        client.auth.signInWith(IDToken) {
                            this.idToken = idToken
                            this.nonce = nonce
                            provider = Google
                        }
                    } catch (e: GoogleIdTokenParsingException) {
                        Log.e("SupabaseAccountManager", "Received an invalid Google ID token response", e)
                        throw e
                    }
                } else {
                    throw IllegalArgumentException("Unexpected credential type: ${credential.type}")
                }
            }
            else -> {
                throw IllegalArgumentException("Unexpected credential type: ${credential::class.java.name}")
            }
        }
    }

    /**
     * Clears only this device's session (SignOutScope.LOCAL), and onSignedOut is never called
     * here. The passed listener hears the outcome before the registered ones; a listener that is
     * both passed and registered hears it twice.
     */
    override suspend fun signOut(listener: AuthListener?) {
        try {
            client.auth.signOut(SignOutScope.LOCAL)
            listener?.onError(null, userRequested = true)
            listeners.forEach { l -> l.onError(null, userRequested = true) }
        } catch (e: Exception) {
            listener?.onError(e, userRequested = false)
            listeners.forEach { l -> l.onError(e, userRequested = false) }
        }
    }

    /**
     * 验证邮箱验证状态
     *
     * @return 验证结果，true表示已验证，false表示未验证
     */
    suspend fun checkEmailVerificationStatus(): Result<Boolean> {
        // Refreshing comes first so emailConfirmedAt reflects the server; if the refresh throws,
        // the result is a failure, not false. Only a confirmed user notifies listeners, while a
        // null user or an unconfirmed email returns success(false) silently.
        return try {
            // 首先尝试刷新会话以获取最新的验证状态
            client.auth.refreshCurrentSession()

            // 检查会话状态
            val session = client.auth.currentUserOrNull()

            if (session?.emailConfirmedAt != null) {
                // 已经有验证过的活跃会话
                listeners.forEach { listener ->
                    listener.onAuthenticated(session.id)
                }
                return Result.success(true)
            }

            return Result.success(false)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 验证邮箱验证状态（在用户从邮箱验证链接返回时使用）
     * 这个方法假设用户刚刚完成邮箱验证，并尝试使用注册时的凭据登录以验证状态
     *
     * @param email 用户邮箱
     * @param password 用户密码
     * @return 验证状态
     */
    suspend fun handleReturnFromEmailVerification(email: String, password: String): Result<Boolean> {
        // Tries two sources in order: the existing session after a refresh, then a fresh password
        // sign-in. Refresh failures are only logged, so a missing session falls through to the
        // sign-in attempt. Listeners are notified only when a confirmed user is found and never on
        // failure.
        return try {
            Log.d("SupabaseAccountManager", "检查邮件验证状态: $email")

            // 首先尝试刷新会话
            try {
                client.auth.refreshCurrentSession()
            } catch (e: Exception) {
                Log.d("SupabaseAccountManager", "刷新会话失败，可能没有现有会话: ${e.message}")
            }

            // 检查是否已有有效会话（验证后应有有效会话）
            val currentUser = client.auth.currentUserOrNull()
            if (currentUser != null && currentUser.emailConfirmedAt != null) {
                // 验证完成且已登录
                Log.d("SupabaseAccountManager", "发现已验证的活跃会话")
                listeners.forEach { listener ->
                    listener.onAuthenticated(currentUser.id)
                }
                return Result.success(true)
            }

            // 如果没有活跃会话，尝试登录获取
            try {
                Log.d("SupabaseAccountManager", "尝试使用验证后的凭据登录")
                client.auth.signInWith(Email) {
                    this.email = email
                    this.password = password
                }

                // 再次检查状态
                val userAfterLogin = client.auth.currentUserOrNull()
                // Sign-in can succeed while emailConfirmedAt is still null; that case returns
                // success(false) without notifying listeners.
                if (userAfterLogin?.emailConfirmedAt != null) {
                    // 登录成功且邮箱已验证
                    Log.d("SupabaseAccountManager", "登录成功且邮箱已验证")
                    listeners.forEach { listener ->
                        listener.onAuthenticated(userAfterLogin.id)
                    }
                    return Result.success(true)
                } else {
                    // 登录成功但邮箱未验证
                    Log.d("SupabaseAccountManager", "登录成功但邮箱未验证")
                    return Result.success(false)
                }
            } catch (e: Exception) {
                Log.d("SupabaseAccountManager", "登录失败: ${e.message}")

                // Matches on message text, ignoring case. "Email not confirmed" and any
                // unrecognized error both give success(false). Only "Invalid login credentials"
                // becomes a failure, carrying a new message instead of e.
                if (e.message?.contains("Email not confirmed", ignoreCase = true) == true) {
                    // 邮箱尚未验证
                    return Result.success(false)
                } else if (e.message?.contains("Invalid login credentials", ignoreCase = true) == true) {
                    // 凭据无效
                    return Result.failure(Exception("登录凭据无效"))
                } else {
                    // 其他错误，按未验证处理
                    return Result.success(false)
                }
            }
        } catch (e: Exception) {
            // Reached only by exceptions thrown outside the two inner try blocks.
            Log.e("SupabaseAccountManager", "检查邮件验证状态时出错", e)
            Result.failure(e)
        }
    }

    override val provider: AuthProvider get() = AuthProvider.SUPABASE

    /**
     * Maps the Supabase user into the proto User, turning each missing field into "". The name
     * prefers metadata "nickname", then "full_name", and the avatar reads "avatar_url". Timestamps
     * become epoch milliseconds as decimal text; an instant one second after the epoch gives
     * "1000". A metadata value that is a JSON object or array makes jsonPrimitive throw. Returns
     * null when no user is signed in.
     */
    override fun getCurrentUser(): Service.User? {
        val supabaseUser = client.auth.currentUserOrNull()
        return supabaseUser?.let {
            Service.User.newBuilder()
                .setId(it.id)
                .setEmail(it.email ?: "")
                .setName(it.userMetadata?.get("nickname")?.jsonPrimitive?.contentOrNull ?: it.userMetadata?.get("full_name")?.jsonPrimitive?.contentOrNull ?: "")
                .setAvatar(it.userMetadata?.get("avatar_url")?.jsonPrimitive?.contentOrNull ?: "")
                .setCreatedAt(it.createdAt?.let { dt -> dt.toEpochMilliseconds().toString() } ?: "")
                .setUpdatedAt(it.updatedAt?.let { dt -> dt.toEpochMilliseconds().toString() } ?: "")
                .build()
        }
    }

    /**
     * Reads the session stored by the session manager and returns its access token unchanged, or
     * "" when nothing is stored.
     */
    override suspend fun loadAccessToken(): String {
        return client.auth.sessionManager.loadSession()?.accessToken ?: ""
    }

    /**
     * Blocks the calling thread until both tokens are imported into the Supabase Auth session. If
     * the import throws, the exception reaches the caller and the listeners are never told.
     */
    override fun saveAuthResult(result: AuthResult) {
        // 使用accessToken和refreshToken设置Supabase会话
        kotlinx.coroutines.runBlocking {
            client.auth.importAuthToken(result.accessToken, result.refreshToken)
        }
        // The Supabase session is set before the base class tells the listeners.
        super.saveAuthResult(result)
    }
}

/**
 * Wraps the application's private SharedPreferences file, named as the package name plus
 * "_preferences", in a SharedPreferencesSettings; each call builds a new wrapper over that same
 * file.
 */
fun preferencesSettings() = with(ContextUtil.application) {
    SharedPreferencesSettings(
        getSharedPreferences(
            this.packageName + "_preferences",
            Context.MODE_PRIVATE
        )
    )
}
