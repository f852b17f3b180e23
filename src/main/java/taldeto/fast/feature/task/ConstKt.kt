/*
 * Three localized edit-task option labels, read from resources once when this file's properties
 * first initialize.
 */
@file:JvmName("ConstKt")

package taldeto.fast.feature.task

import taldeto.android.util.getString2
import taldeto.fast.R

val options = listOf(
    getString2(R.string.as_edit_task_option_1),
    getString2(R.string.as_edit_task_option_2),
    getString2(R.string.as_edit_task_option_3)
)
