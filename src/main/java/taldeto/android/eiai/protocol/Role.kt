/*
 * Maps roles to each provider's role name and parses role strings case-insensitively, defaulting
 * unknown ones to USER.
 */
package taldeto.android.eiai.protocol

/**
 * Message Role
 */
enum class Role {
    SYSTEM,
    USER,
    ASSISTANT,
    TOOL;
    
    fun toOpenAIRole(): String = name.lowercase()
    
    /**
     * Claude gets only user or assistant, so SYSTEM and TOOL become user.
     */
    fun toClaudeRole(): String = when (this) {
        SYSTEM, USER, TOOL -> "user"
        ASSISTANT -> "assistant"
    }
    
    fun toGeminiRole(): String = when (this) {
        SYSTEM, USER -> "user"
        ASSISTANT -> "model"
        TOOL -> "user"
    }
    
    companion object {
        fun fromString(role: String): Role = when (role.lowercase()) {
            "system" -> SYSTEM
            "user" -> USER
            "assistant", "model" -> ASSISTANT
            "tool", "function" -> TOOL
            else -> USER
        }
    }
}
