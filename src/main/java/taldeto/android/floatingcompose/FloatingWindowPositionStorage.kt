/*
 * Reads and writes the floatbar's position as "x,y" text in its Kv.
 */
package taldeto.android.floatingcompose

/**
 * 浮窗位置存储：位置以 "x,y" 字符串保存在对应窗口的 Kv 中
 */
object FloatingWindowPositionStorage {

    enum class WindowType(internal val kv: FloatbarPositionKv) {
        FLOATBAR(FloatbarPositionKv.floatbarPosition)
    }

    /**
     * The floatbar's saved position, or null when nothing (or nothing readable) is stored.
     */
    val savedPosition: Pair<Int, Int>?
        get() {
            val parts = WindowType.FLOATBAR.kv.value.split(",")
            // An empty stored value splits into one part, so a cleared position reads as null;
            // "1,2,3" reads as null too.
            if (parts.size != 2) return null
            // Spaces around the numbers are allowed: " 12, 34" gives (12, 34).
            val x = parts[0].trim().toIntOrNull() ?: return null
            val y = parts[1].trim().toIntOrNull() ?: return null
            return Pair(x, y)
        }

    fun savePosition(x: Int, y: Int) {
        WindowType.FLOATBAR.kv.value = "$x,$y"
    }

    fun clearPosition(type: WindowType) {
        type.kv.value = ""
    }
}
