/*
 * Exposes facts about the device and app as lazy values, each computed on its first read and then
 * reused: brand, model, app version, OS version, a derived device id, carrier name and language.
 * Values that need a Context read it from ContextUtil, so that context must be set before they are
 * first touched. The device id appends a short hash of brand, model and a fixed platform tag to
 * the Android ID, then shifts every letter and digit by one.
 */
package taldeto.android.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

import taldeto.android.logger.debug

object DeviceUtil {
    /**
     * by lazy uses its default synchronized mode, so threads that read a value for the first time
     * at once still compute it only once.
     */
    val deviceBrand by lazy {
        val deviceBrand = Build.BRAND
        debug("init deviceBrand=$deviceBrand",tags = arrayOf("DeviceUtil"))
        deviceBrand
    }

    val deviceModel by lazy {
        val deviceModel = Build.MODEL
        debug("init deviceModel=$deviceModel",tags = arrayOf("DeviceUtil"))
        deviceModel
    }

    val appVersionName by lazy {
        // A null versionName from the package info is reported as "unknown".
        val appVersionName = ContextUtil.getContext().packageManager.getPackageInfo(ContextUtil.getContext().packageName, 0).versionName ?: "unknown"
        debug("init appVersionName=$appVersionName",tags = arrayOf("DeviceUtil"))
        appVersionName
    }

    val appVersionCode by lazy {
        val appVersionCode = ContextUtil.getContext().packageManager.getPackageInfo(ContextUtil.getContext().packageName, 0).versionCode
        debug("init appVersionCode=$appVersionCode",tags = arrayOf("DeviceUtil"))
        appVersionCode
    }

    val osVersion by lazy {
        // For release "14" this gives "android14", with no separator.
        val osVersion = "android" + Build.VERSION.RELEASE
        debug("init osVersion=$osVersion",tags = arrayOf("DeviceUtil"))
        osVersion
    }

    /**
     * The lock on DeviceIdGenerator is taken inside the lazy initializer, so it only orders this
     * computation against other code that locks the same object.
     */
    val deviceId by lazy {
        // 使用同步锁确保线程安全
        val deviceId = synchronized(DeviceIdGenerator) {
            val androidId = Settings.Secure.getString(
                ContextUtil.getContext().contentResolver,
                Settings.Secure.ANDROID_ID
            )
            val brand = Build.BRAND
            val model = Build.MODEL
            val plt = "example_platform"

            // 生成4位数字
            val extraDigits = DeviceIdGenerator.generateShortHash(brand + model + plt)

            // 拼接原始设备ID（确保为String类型）
            val rawDeviceId = androidId + extraDigits

            // 字符变换逻辑
            val result = buildString {
                // Each letter moves one step forward, with z and Z wrapping to a and A. Each digit
                // adds one, with 9 wrapping to 0, and other characters stay as they are. For
                // example, "a9Z-" becomes "b0A-".
                rawDeviceId.forEachIndexed { index, char ->
                    val transformedChar = when {
                        // 字母处理（包括大小写）
                        char.isLetter() -> {
                            if (char.lowercaseChar() == 'z') {
                                if (char.isLowerCase()) 'a' else 'A'
                            } else {
                                char + 1
                            }
                        }
                        // 数字处理
                        char.isDigit() -> {
                            if (char == '9') '0' else char + 1
                        }
                        // 其他字符保持不变
                        else -> char
                    }
                    append(transformedChar)
                }
            }

            // 打印调试信息
            Log.i("DeviceIdGenerator", "generateDeviceId: androidId=$androidId, extraDigits=$extraDigits, result=${rawDeviceId}, finalDeviceId=$result")

            // 返回变换后的String
            result
        }
        debug("init deviceId=$deviceId",tags = arrayOf("DeviceUtil"))
        deviceId
    }

    val carrierName by lazy {
        // If the service is missing or is not a TelephonyManager, the carrier name is "unknown".
        val telephonyManager = ContextUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val operator = telephonyManager?.networkOperatorName ?: "unknown"
        val optimizedOperator = when {
            // 专门处理中国电信
            operator == "中国电信" -> "China Telecom"
            // 处理其他包含非ASCII字符的运营商名
            !operator.chars().allMatch { it in 0x00..0x7F } -> {
                try {
                    URLEncoder.encode(operator, StandardCharsets.UTF_8.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                    "encode failed"
                }
            }
            // 其他情况保持原有名称
            else -> operator
        }
        debug("init carrierName=$operator, optimizedCarrierName=$optimizedOperator",tags = arrayOf("DeviceUtil"))
        optimizedOperator
    }

    // todo: not impl
    val simRegion by lazy {
        ""
    }

    val language by lazy {
        val language = ContextUtil.getContext().resources.configuration.locale.language ?: "unknown"
        debug("init language=$language",tags = arrayOf("DeviceUtil"))
        language
    }
}
