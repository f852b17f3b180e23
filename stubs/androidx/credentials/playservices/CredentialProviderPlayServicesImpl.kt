// Stand-in for Google Play services' credential provider (androidx.credentials:
// credentials-play-services-auth), which needs Play services and a Google account on the device:
// CredentialManager finds it through the manifest entry CredentialProviderMetadataHolder, as it
// finds the real one. It answers a Google ID-token request (GetGoogleIdOption) for the Google
// account on this "device" (GoogleAccount.onDevice, null = none), issuing an ID token for the
// requested server client id and nonce, like Google's sign-in sheet after the user picks it.
package androidx.credentials.playservices

import android.content.Context
import android.os.CancellationSignal
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.util.Base64
import java.util.concurrent.Executor

/** A Google account signed in on the device. */
data class GoogleAccount(val email: String, val name: String = "", val pictureUrl: String = "") {
    companion object {
        /** The account the sign-in sheet offers; null when the device has none. */
        @Volatile
        @JvmStatic
        var onDevice: GoogleAccount? = null
    }
}

class CredentialProviderPlayServicesImpl(private val context: Context) : CredentialProvider {
    /**
     * Always true in this stub; the real provider reports availability only when Google Play
     * services is usable on the device.
     */
    override fun isAvailableOnDevice(): Boolean = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    ) {
        // Options other than GetGoogleIdOption, such as passwords or passkeys, are ignored here,
        // and the cancellation signal is never checked.
        val option = request.credentialOptions.filterIsInstance<GetGoogleIdOption>().firstOrNull()
        val account = GoogleAccount.onDevice
        executor.execute {
            if (option == null || account == null) {
                callback.onError(NoCredentialException("No Google account on this device"))
            } else {
                val credential = GoogleIdTokenCredential.Builder()
                    .setId(account.email)
                    .setIdToken(idToken(account, option.serverClientId, option.nonce))
                    .setDisplayName(account.name)
                    .build()
                callback.onResult(GetCredentialResponse(credential))
            }
        }
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>,
    ) {
        // Always fails in this stub, whereas the real provider can create passwords and passkeys.
        executor.execute { callback.onError(CreateCredentialUnsupportedException("Not offered by the stand-in")) }
    }

    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>,
    ) {
        executor.execute { callback.onResult(null) }
    }

    /** An unsigned JWT with Google's claims for the account, audience and nonce. */
    private fun idToken(account: GoogleAccount, clientId: String, nonce: String?): String {
        fun part(json: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray())
        fun quote(value: String) = "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
        val now = System.currentTimeMillis() / 1000
        val claims = listOfNotNull(
            "\"iss\":\"https://accounts.google.com\"",
            "\"aud\":" + quote(clientId),
            "\"sub\":" + quote(account.email.hashCode().toUInt().toString()),
            "\"email\":" + quote(account.email),
            "\"email_verified\":true",
            "\"name\":" + quote(account.name),
            "\"picture\":" + quote(account.pictureUrl),
            nonce?.let { "\"nonce\":" + quote(it) },
            "\"iat\":$now",
            "\"exp\":${now + 3600}",
        )
        // The token uses alg none and a fixed third part, unlike Google's real ID tokens, which
        // are RS256-signed.
        return part("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + part(claims.joinToString(",", "{", "}")) + ".stand-in"
    }
}
