/*
 * Serializable sign-in result carrying the user id, email and both session tokens; @Keep preserves
 * it under code shrinking.
 */
package taldeto.android.account

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class AuthResult(
    val id: String,
    val email: String,
    val accessToken: String,
    val refreshToken: String
)
