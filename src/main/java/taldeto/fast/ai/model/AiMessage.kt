/*
 * Represents one chat message with a role string and a creation time; each factory sets the role
 * and stamps the current wall-clock time in milliseconds.
 */
package taldeto.fast.ai.model

data class AiMessage(
    val role: String,
    val content: String,
    val timestamp: Long
) {
    companion object {
        fun assistant(content: String) =
            AiMessage("assistant", content, System.currentTimeMillis())

        fun user(content: String) =
            AiMessage("user", content, System.currentTimeMillis())

        fun system(content: String) =
            AiMessage("system", content, System.currentTimeMillis())
    }
}
