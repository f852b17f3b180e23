/*
 * Names the server environments; value, not the constant name, is compared with EnvironmentKv's
 * stored text.
 */
package taldeto.android.account

/**
 * Server environment kept in EnvironmentKv; value is the stored string. DEV points the account
 * manager at DevBaseUrlKv (e.g. a local stand-in server).
 */
enum class Environment(val value: String) {
    PROD("prod"),
    DEV("dev")
}
