// Stand-in for the Supabase Auth server (GoTrue, "<project>/auth/v1") that the account manager
// (taldeto.android.account.impl.SupabaseAccountManager, through supabase-kt's Auth plugin) talks
// to, which can't be had here: a plain HTTP server on 127.0.0.1 answering the part of the GoTrue
// API those calls use (password, refresh-token and Google id-token grants, sign-up, user, logout,
// recover, resend) with GoTrue's JSON shapes. It knows the users it was told of (addUser) or that
// signed up, keeps the sessions and tokens it issued, and records the mails it would have sent.
// The app reaches it when EnvironmentKv is "dev" and DevBaseUrlKv holds its URL (see install()).
package supabase.auth

import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import standin.LoopbackServer
import taldeto.android.account.DevBaseUrlKv
import taldeto.android.account.Environment
import taldeto.android.account.EnvironmentKv

object SupabaseAuthStandIn : LoopbackServer("/auth/v1/") {
    class User(
        val id: String,
        val email: String,
        var password: String?,
        var confirmedAt: Instant?,
        val name: String,
        val avatar: String,
        val provider: String,
        val createdAt: Instant = Instant.now(),
    )

    /** A mail GoTrue would send: "signup" (confirm the address) or "recovery" (reset the password). */
    data class Mail(val type: String, val email: String, val redirectTo: String?)

    private class Session(val accessToken: String, val refreshToken: String, val userId: String)

    private const val EXPIRES_IN = 3600L

    private val users = ConcurrentHashMap<String, User>()
    private val sessions = CopyOnWriteArrayList<Session>()

    /** Every mail the server would have sent, oldest first. */
    val mails = CopyOnWriteArrayList<Mail>()

    /** Tells the server of an existing account; [confirmed] false leaves its email unconfirmed. */
    fun addUser(email: String, password: String, name: String = "", avatar: String = "", confirmed: Boolean = true): User =
        User(UUID.randomUUID().toString(), email, password, if (confirmed) Instant.now() else null, name, avatar, "email")
            .also { users[email.lowercase()] = it }

    /** The user following the link of their sign-up mail. */
    fun confirm(email: String) {
        users[email.lowercase()]?.let { if (it.confirmedAt == null) it.confirmedAt = Instant.now() }
    }

    fun user(email: String): User? = users[email.lowercase()]

    /** The user an access token was issued to, while its session lasts. */
    fun userOf(accessToken: String): User? =
        sessions.firstOrNull { it.accessToken == accessToken }?.let { s -> users.values.firstOrNull { it.id == s.userId } }

    override fun serve(ex: HttpExchange) {
        try {
            handle(ex)
        } catch (e: Exception) {
            error(ex, 500, "unexpected_failure", e.toString())
        } finally {
            ex.close()
        }
    }

    /** Starts the server and points the app's account manager at it (before its client is made). */
    fun install(): String {
        val url = start()
        EnvironmentKv.instance.value = Environment.DEV.value
        DevBaseUrlKv.instance.value = "$url/"
        return url
    }

    /** Runs the server on its own: `SupabaseAuthStandIn [port]`; prints the URL the app should use. */
    @JvmStatic
    fun main(args: Array<String>) {
        println(start(args.firstOrNull()?.toInt() ?: 0) + "/")
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/auth/v1/").trim('/')
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val bearer = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val text = ex.requestBody.readBytes().decodeToString()
        val body = if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
        fun field(name: String) = body[name]?.takeIf { it !is JsonNull }?.jsonPrimitive?.contentOrNull
        if (ex.requestHeaders.getFirst("apikey") == null) {
            return reply(ex, 401, buildJsonObject { put("message", "No API key found in request") })
        }
        when ("${ex.requestMethod} $path") {
            "POST token" -> when (query["grant_type"]) {
                "password" -> {
                    val user = users[field("email").orEmpty().lowercase()]
                    when {
                        user == null || user.password != field("password") ->
                            error(ex, 400, "invalid_credentials", "Invalid login credentials")
                        user.confirmedAt == null -> error(ex, 400, "email_not_confirmed", "Email not confirmed")
                        else -> reply(ex, 200, issue(user))
                    }
                }
                "refresh_token" -> {
                    val old = sessions.firstOrNull { it.refreshToken == field("refresh_token") }
                    val user = old?.let { s -> users.values.firstOrNull { it.id == s.userId } }
                    if (old == null || user == null) {
                        error(ex, 400, "refresh_token_not_found", "Invalid Refresh Token: Refresh Token Not Found")
                    } else {
                        // Removing the old session also ends its access token at once, while in
                        // GoTrue the old access token is a JWT that stays usable until it expires;
                        // only the used refresh token is revoked there.
                        sessions.remove(old)
                        reply(ex, 200, issue(user))
                    }
                }
                "id_token" -> idTokenGrant(ex, field("provider"), field("id_token"), field("nonce"))
                else -> error(ex, 400, "validation_failed", "Unsupported grant type")
            }
            "POST signup" -> {
                val email = field("email").orEmpty()
                val password = field("password").orEmpty()
                val existing = users[email.lowercase()]
                when {
                    email.isBlank() || password.isBlank() ->
                        error(ex, 400, "validation_failed", "Signup requires a valid password")
                    existing?.confirmedAt != null -> error(ex, 422, "user_already_exists", "User already registered")
                    else -> {
                        val user = existing ?: User(UUID.randomUUID().toString(), email, password, null, "", "", "email")
                        user.password = password
                        users[email.lowercase()] = user
                        mails += Mail("signup", email, query["redirect_to"])
                        reply(ex, 200, userJson(user))
                    }
                }
            }
            "GET user" -> userOf(bearer.orEmpty())?.let { reply(ex, 200, userJson(it)) }
                ?: error(ex, 401, "bad_jwt", "invalid JWT: unable to parse or verify signature")
            "POST logout" -> {
                val current = sessions.firstOrNull { it.accessToken == bearer }
                if (current == null) {
                    error(ex, 401, "bad_jwt", "invalid JWT: unable to parse or verify signature")
                } else {
                    sessions.removeAll { s ->
                        when (query["scope"] ?: "global") {
                            "local" -> s === current
                            "others" -> s.userId == current.userId && s !== current
                            else -> s.userId == current.userId
                        }
                    }
                    reply(ex, 204, null)
                }
            }
            "POST recover" -> {
                users[field("email").orEmpty().lowercase()]?.let { mails += Mail("recovery", it.email, query["redirect_to"]) }
                reply(ex, 200, JsonObject(emptyMap()))
            }
            "POST resend" -> {
                val user = users[field("email").orEmpty().lowercase()]
                if (field("type") == "signup" && user != null && user.confirmedAt == null) {
                    mails += Mail("signup", user.email, query["redirect_to"])
                }
                reply(ex, 200, JsonObject(emptyMap()))
            }
            else -> error(ex, 404, "not_found", "Unknown endpoint ${ex.requestMethod} /auth/v1/$path")
        }
    }

    /**
     * Google sign-in: the id token's claims name the Google account; its nonce claim must be the
     * SHA-256 (hex) of the nonce sent alongside, as GoTrue checks. The account is created on first
     * use, with its email already confirmed by Google.
     */
    private fun idTokenGrant(ex: HttpExchange, provider: String?, idToken: String?, nonce: String?) {
        val claims = runCatching {
            // Only the token's payload is decoded here, and its signature and expiry are never
            // checked, while GoTrue verifies a Google id token against Google's signing keys
            // before trusting its claims.
            Json.parseToJsonElement(Base64.getUrlDecoder().decode(idToken!!.split('.')[1]).decodeToString()).jsonObject
        }.getOrNull()
        fun claim(name: String) = claims?.get(name)?.jsonPrimitive?.contentOrNull
        val email = claim("email")
        when {
            provider != "google" || claims == null || claim("iss")?.contains("accounts.google.com") != true || email == null ->
                error(ex, 400, "bad_oauth_callback", "Bad ID token")
            claim("nonce") != null && claim("nonce") != nonce?.let(::sha256Hex) ->
                error(ex, 400, "bad_oauth_callback", "Nonces mismatch")
            else -> {
                val user = users.getOrPut(email.lowercase()) {
                    User(UUID.randomUUID().toString(), email, null, Instant.now(), claim("name").orEmpty(), claim("picture").orEmpty(), "google")
                }
                reply(ex, 200, issue(user))
            }
        }
    }

    private fun issue(user: User): JsonObject {
        // Tokens here are random opaque strings looked up in sessions, not the signed JWTs GoTrue
        // issues, and they last until logout or refresh: expires_in is reported but never
        // enforced, while GoTrue rejects an access token once it expires.
        val session = Session("sb-at-" + UUID.randomUUID(), "sb-rt-" + UUID.randomUUID(), user.id)
        sessions += session
        return buildJsonObject {
            put("access_token", session.accessToken)
            put("token_type", "bearer")
            put("expires_in", EXPIRES_IN)
            put("expires_at", Instant.now().epochSecond + EXPIRES_IN)
            put("refresh_token", session.refreshToken)
            put("user", userJson(user))
        }
    }

    private fun userJson(user: User) = buildJsonObject {
        put("id", user.id)
        put("aud", "authenticated")
        put("role", "authenticated")
        put("email", user.email)
        put("email_confirmed_at", user.confirmedAt?.toString())
        put("confirmed_at", user.confirmedAt?.toString())
        put("created_at", user.createdAt.toString())
        // updated_at is always the creation time here, even after confirm() or a new password at
        // sign-up, while GoTrue moves it whenever the user changes.
        put("updated_at", user.createdAt.toString())
        putJsonObject("app_metadata") {
            put("provider", user.provider)
            put("providers", buildJsonArray { add(user.provider) })
        }
        putJsonObject("user_metadata") {
            put("email", user.email)
            if (user.name.isNotEmpty()) put("full_name", user.name)
            if (user.avatar.isNotEmpty()) put("avatar_url", user.avatar)
        }
        // identities is always empty here, while GoTrue lists the user's linked identities, one
        // for each provider they signed in with.
        put("identities", buildJsonArray { })
    }

    private fun sha256Hex(text: String) =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** A GoTrue error body: the HTTP code, a machine-readable error_code and the message. */
    private fun error(ex: HttpExchange, status: Int, code: String, message: String) =
        reply(ex, status, buildJsonObject {
            put("code", status)
            put("error_code", code)
            put("msg", message)
        })

    private fun reply(ex: HttpExchange, status: Int, json: JsonElement?) {
        val bytes = json?.toString()?.toByteArray() ?: ByteArray(0)
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
