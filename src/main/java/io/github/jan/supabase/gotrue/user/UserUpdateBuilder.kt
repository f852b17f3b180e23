package io.github.jan.supabase.gotrue.user

import io.github.jan.supabase.SupabaseSerializer
import io.github.jan.supabase.serializer.KotlinXSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonObject

@Serializable
data class UserUpdateBuilder(
    /**
     * The user's email.
     */
    @SerialName("email")
    var email: String? = null,
    /**
     * The user password.
     */
    @SerialName("password")
    var password: String? = null,
    /**
     * The user's phone.
     */
    @SerialName("phone")
    var phone: String? = null,
    @SerialName("nonce")
    var nonce: String? = null,
    /**
     * A custom data object to store additional metadata about the user.
     */
    @SerialName("data")
    var data: JsonObject? = null,

    @Transient
    internal var serializer: SupabaseSerializer = KotlinXSerializer()
)
