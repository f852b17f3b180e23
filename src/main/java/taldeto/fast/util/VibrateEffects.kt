/*
 * Provides haptic feedback helpers: the vibrator getter and the VibrateEffects factory. On Android
 * 12 (S) and later, the vibrator is VibratorManager's default one; on earlier versions it comes
 * from VIBRATOR_SERVICE.
 */
package taldeto.fast.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import taldeto.android.util.ContextUtil

/**
 * The device's default vibrator, looked up from the application context on each read.
 */
val vibrator: Vibrator
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        (ContextUtil.application.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
    } else {
        // VIBRATOR_SERVICE is deprecated from S on, and this branch only runs below S.
        @Suppress("DEPRECATION")
        ContextUtil.application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

/**
 * Vibration effects used for haptic feedback (API 26+).
 */
object VibrateEffects {
    /** A single vibration of [milliseconds] at the default amplitude. */
    fun oneShot(milliseconds: Long): VibrationEffect =
        VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE)
}
