/*
 * Represents one conversation turn as a role plus content parts, with helpers that build
 * single-text messages.
 */
package taldeto.android.eiai.protocol

/**
 * Message in conversation
 */
data class Message(
    val role: Role,
    val contents: List<Content>,
    val name: String? = null,
    val toolCallId: String? = null
) {
    /**
     * Wraps text in one Content.Text part; toolCallId stays null.
     */
    constructor(role: Role, text: String, name: String? = null) : this(
        role = role,
        contents = listOf(Content.Text(text)),
        name = name
    )
    
    companion object {
        fun system(text: String) = Message(Role.SYSTEM, text)
        fun user(text: String) = Message(Role.USER, text)
        fun user(vararg contents: Content) = Message(Role.USER, contents.toList())
        fun assistant(text: String) = Message(Role.ASSISTANT, text)
    }
    
    /**
     * Returns the first text part only, or null when no part is text.
     */
    val textContent: String?
        get() = contents.filterIsInstance<Content.Text>().firstOrNull()?.text
}
