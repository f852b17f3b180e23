package taldeto.android.eiai.protocol

/**
 * 认证异常
 */
class AuthenticationException(message: String = "Authentication failed") : AIException(message, "auth_error", 401)
