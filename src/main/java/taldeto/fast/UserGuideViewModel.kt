/*
 * Decides on at most one startup dialog and publishes it through a state flow: a guide on first
 * launch, or a what's-new sheet when the app version is newer than the last one recorded.
 * mayShowUserGuideOrFeaturesExhibition reads and writes the stored flags inside viewModelScope.
 * The UI observes dialogData and calls onDismissGuideRequest to clear it.
 */
package taldeto.fast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.AppUtils
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import taldeto.android.util.ContextUtil
import taldeto.android.util.Language
import taldeto.android.util.getCurrentLanguage

class UserGuideViewModel : ViewModel() {
    /**
     * Null means no dialog is pending; only this class writes it, and dialogData exposes a
     * read-only view.
     */
    private val mutableDialogData: MutableStateFlow<DialogData?> = MutableStateFlow(value = null)
    val dialogData = mutableDialogData.asStateFlow()

    fun mayShowUserGuideOrFeaturesExhibition() {
        viewModelScope.launch {

            val isShowed: Boolean = UserGuideShowedKv.instance.getBoolean(key = "isShowed", defValue = false)
            if (!isShowed) {
                // The flag is stored before the asset is read, so the guide is offered at most
                // once even if reading the file fails.
                UserGuideShowedKv.instance.putBoolean(key = "isShowed", value = true)
                // Recording the current version here means a later launch shows no what's-new
                // sheet until the version name rises.
                FeaturesShowedVersion.featuresShowedVersion = AppUtils.getAppVersionName()
                // 显示新用户引导
                val language = Locale.getDefault().language
                // Only the language code "zh" picks user_guide_zh.md; any other code, such as
                // "fr", falls back to user_guide_en.md.
                val fileName = "user_guide_${language.takeIf { it == "zh" } ?: "en"}.md"
                val guideText: String = ContextUtil.getContext().assets.open(fileName).bufferedReader().use {
                    it.readText()
                }
                mutableDialogData.value = DialogData.NewUserGuideDialogData(guideText = guideText)

            } else {
                // 不是新用户
                // 检查是否有versionName可用
                val featuresShowedVersion = FeaturesShowedVersion.featuresShowedVersion
                // When no version has been recorded, the comparison is skipped and the sheet is
                // shown.
                if (featuresShowedVersion.isNotEmpty()) {
                    val currentVersionName = AppUtils.getAppVersionName().split(".")
                    val showedFeaturesVersionNames = featuresShowedVersion.split(".")

                    var isNewVersion = false
                    // Fields are compared as numbers from left to right, and the first difference
                    // decides. For current "3.1.0" against recorded "3.0.5", index 1 gives 1 > 0,
                    // so the sheet is shown. A missing recorded field counts as 0, so "3.0.1"
                    // beats "3.0". Recorded fields beyond the length of the current name are
                    // ignored.
                    for (i in currentVersionName.indices) {
                        val currentField = currentVersionName[i].toInt()
                        val showedField = showedFeaturesVersionNames.getOrNull(i)?.toInt() ?: 0

                        if (currentField > showedField) {
                            // 当前版本号大，说明是新版本
                            isNewVersion = true
                            break
                        } else if (currentField < showedField) {
                            // 当前版本号小，无需展示
                            return@launch
                        }
                    }
                    // 版本号相同，已经展示过
                    if (!isNewVersion) {
                        return@launch
                    }
                }

                // The version is stored before the sheet is published, so each version shows it
                // only once.
                FeaturesShowedVersion.featuresShowedVersion = AppUtils.getAppVersionName()

                // A one-entry list of localized text, chosen by getCurrentLanguage rather than by
                // the Locale that picked the guide file.
                val initialFeatures = when (getCurrentLanguage()) {
                    Language.ZH -> listOf("\n\u27283.0.0 \u65b0\u7279\u6027\n\n\u26a1\ufe0f \u60ac\u6d6e\u6761\uff1a\u5728\u4efb\u610f App \u4e2d\u9009\u4e2d\u6587\u672c\uff0c\u5e76\u501f\u52a9\u60ac\u6d6e\u6761\u6765\u5feb\u6377\u89e6\u53d1 Fast! \u641c\u7d22\n\n\ud83c\udfa4 \u8bed\u97f3\u641c\uff1a\u6309\u4f4f\u8bed\u97f3\u56fe\u6807\u5e76\u8bf4\u201c\u7528 XXX \u641c\u7d22 YYY\u201d\u5373\u53ef\u5feb\u901f\u89e6\u53d1\u641c\u7d22\n\n\n\n")
                    else -> listOf("\n\u2728 What's New in 2.4.0\n\u3010New in Plugin Store\u3011\n\ud83d\udcf1 Scan QR Codes for Common Apps: WeChat, Alipay, Meituan, Feishu\n\ud83e\udd16 Save Content to Feishu Bot / Telegram Bot\n\u3010UI Adjustments\u3011\n\ud83e\uddf9 Navigation Bar Removed, Homepage is Cleaner\n\ud83d\udc64 User Page and Settings Page Merged, Entry Moved to the Avatar Icon on the Right Side of the Control Bar \ud83d\udecd\ufe0f Plugin Store Entry Moved to the Bottom of the Plugins Page\n")
                }

                mutableDialogData.value = DialogData.UpdateFeaturesExhibitionDialogData(
                    features = initialFeatures
                )

            }
        }
    }

    /**
     * The guide or the what's-new sheet was closed: nothing is pending any more.
     */
    fun onDismissGuideRequest() {
        mutableDialogData.value = null
    }

    companion object

}
