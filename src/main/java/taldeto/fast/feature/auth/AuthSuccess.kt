/*
 * A closed set of auth success outcomes, so `when` expressions over it need no else branch; the
 * three email cases carry the address involved.
 */
package taldeto.fast.feature.auth

sealed class AuthSuccess {
    /**
     * 注册成功
     */
    object SignUpSuccess : AuthSuccess()

    /**
     * 验证邮件已发送
     */
    data class VerificationEmailSent(val email: String) : AuthSuccess()

    /**
     * 验证邮件已重新发送
     */
    data class VerificationEmailResent(val email: String) : AuthSuccess()

    /**
     * 邮箱验证成功
     */
    object EmailVerificationSuccess : AuthSuccess()

    /**
     * 密码重置邮件已发送
     */
    data class PasswordResetEmailSent(val email: String) : AuthSuccess()
}
