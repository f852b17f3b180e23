package taldeto.fast.feature.floatbarmanage.model

import androidx.annotation.Keep

@Keep
enum class SortOrder {
    /**
     * MANUAL keeps the user's custom order instead of sorting.
     */
    MANUAL, // 自定义顺序
    NAME_ASC, // 名称升序
    NAME_DESC, // 名称降序
    CREATED_ASC, // 创建时间升序
    CREATED_DESC // 创建时间降序
}
