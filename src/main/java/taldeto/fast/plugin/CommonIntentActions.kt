/*
 * Holds ready-made IntentActionDefinition values, each pairing a localized name and description
 * with an action and optional component, data URI, categories, extras and flags. Labels are read
 * through getString once, when the object is first used.
 */
package taldeto.fast.plugin

import android.content.Intent
import android.provider.Settings
import taldeto.android.util.getString
import taldeto.fast.R

object CommonIntentActions {
    /**
     * Targets an explicit component as a launcher MAIN intent; the boolean extra is stored as the
     * text "true" and tagged with ExtraType.BOOLEAN.
     */
    val ENABLE_WX_LAUNCH = IntentActionDefinition(
        name = getString(R.string.label_wechat_launch),
        description = getString(R.string.desc_wechat_launch),
        action = "android.intent.action.MAIN",
        component = ComponentInfo("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"),
        categories = listOf("android.intent.category.LAUNCHER"),
        extras = listOf(IntentExtra("LauncherUI.From.Scaner.Shortcut", true.toString(), ExtraType.BOOLEAN)),
        flags = listOf(IntentFlag.NEW_TASK)
    )

    val UNIONPAY = IntentActionDefinition(
        name = getString(R.string.label_unionPay),
        description = getString(R.string.desc_unionPay),
        action = Intent.ACTION_VIEW,
        data = "alipayqr://platformapi/startapp?saId=10000007",
    )

    val ALIPAY_HOME = IntentActionDefinition(
        name = getString(R.string.label_collectApp),
        description = getString(R.string.desc_collectApp),
        action = Settings.ACTION_SETTINGS,
        flags = listOf(IntentFlag.NEW_TASK)
    )

    /**
     * Sends to the smsto: scheme with no recipient and a preset "Hello!" message body.
     */
    val SMS_INTENT_CONTENT = IntentActionDefinition(
        name = getString(R.string.label_sms),
        description = getString(R.string.desc_sms),
        action = Intent.ACTION_SENDTO,
        data = "smsto:",
        extras = listOf(IntentExtra("sms_body", "Hello!", ExtraType.STRING))
    )

}
