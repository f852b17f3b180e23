/*
 * Defines small function objects that capture arguments now and apply them when invoked. Three
 * fill an Email sign-in config with an email and password, one fills an ID-token config for
 * Google, one tests whether an enabled model matches a provider and model id, and one deletes
 * matching rows from recent_execute_history over a SQLite connection. Each holds only its
 * constructor values, so the same instance can be invoked repeatedly with the same effect.
 */
package taldeto.android.account.impl

import androidx.sqlite.SQLiteConnection

import io.github.jan.supabase.auth.providers.Google
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.auth.providers.builtin.IDToken

import taldeto.fast.feature.llm.provider.EnabledModel
import taldeto.fast.feature.llm.provider.LlmProviderManager

/**
 * Copies the captured email and password onto the email config.
 */
internal class ConfigAction(
    private val email: String,
    private val password: String,
) : Function1<Email.Config, Unit> {
  override operator fun invoke(action: Email.Config): Unit {
    action.email = email
    action.password = password
  }
}

/**
 * Makes the same two assignments as ConfigAction.
 */
internal class ConfigAction1(
    private val email: String,
    private val password: String,
) : Function1<Email.Config, Unit> {
  override operator fun invoke(action: Email.Config): Unit {
    action.email = email
    action.password = password
  }
}

/**
 * Makes the same two assignments as ConfigAction.
 */
internal class ConfigAction3(
    private val email: String,
    private val password: String,
) : Function1<Email.Config, Unit> {
  override operator fun invoke(action: Email.Config): Unit {
    action.email = email
    action.password = password
  }
}

/**
 * Always sets Google as provider; accessToken may be null and is copied as-is.
 */
internal class ConfigAction4(
    private val idToken: String,
    private val accessToken: String?,
) : Function1<IDToken.Config, Unit> {
  override operator fun invoke(action: IDToken.Config): Unit {
    action.idToken = idToken
    action.provider = Google
    action.accessToken = accessToken
  }
}

class ConfigAction12(
    private val providerId: String,
    private val modelId: String,
) : Function1<EnabledModel, Boolean> {
  /**
   * True only when both providerId and modelId equal the captured values; the string comparison is
   * exact and case-sensitive.
   */
  override operator fun invoke(model: EnabledModel): Boolean = with(LlmProviderManager) {
    model.providerId == this@ConfigAction12.providerId && model.modelId == this@ConfigAction12.modelId
  }
}

internal class ConfigAction2(
    private val pluginId: String?,
    private val input: String?,
) : Function1<SQLiteConnection, Unit> {
  override operator fun invoke(connection: SQLiteConnection) {
    val statement = connection.prepare("DELETE FROM recent_execute_history WHERE pluginId = ? AND input = ?")
    // The statement is closed in finally, so it is released even when binding or step throws.
    try {
      val _argIndex = 1
      // SQLite parameters are 1-based; a null pluginId or input is bound as SQL NULL instead of as
      // text.
      pluginId?.let { value -> statement.bindText(_argIndex, value) } ?: statement.bindNull(_argIndex)
      val _argIndex_1 = 2
      input?.let { value -> statement.bindText(_argIndex_1, value) } ?: statement.bindNull(_argIndex_1)
      // A single step runs the DELETE to completion, since it produces no result rows.
      statement.step()
    } finally {
      statement.close()
    }
  }
}
