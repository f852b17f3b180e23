package taldeto.fast.feature.main.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import taldeto.fast.feature.main.MainViewModel
import taldeto.fast.feature.mlkit.translate.TranslateCard
import taldeto.fast.feature.mlkit.translate.TranslateViewModel

/**
 * 翻译页面内容
 * 使用 MainViewModel 提供输入状态，TranslateViewModel 执行翻译
 *
 * @param mainVm MainViewModel 实例
 * @param translateVm TranslateViewModel 实例，为 null 时不显示内容
 */
@Composable
fun Content(
    mainVm: MainViewModel,
    translateVm: TranslateViewModel?
) {
    // 从 MainViewModel 收集输入状态
    val input = mainVm.input.collectAsState()

    // When the ViewModel is null nothing is collected into a card and no translation runs, though
    // the input state is still observed.
    if (translateVm != null) {
        // 当输入文本变化时自动触发翻译（通过 ViewModel 方法）
        LaunchedEffect(input.value) {
            // Keyed on the whole input value, not just its text, so a change with the same text
            // still restarts the effect; leaving or recomposing without the ViewModel cancels a
            // running translation.
            translateVm.translate(input.value.text)
        }

        // 使用 TranslateCard 组件显示翻译结果
        TranslateCard(translateVm)
    }
}

/**
 * 翻译页面布局
 * 负责页面整体布局并显示翻译内容
 */
@Composable
fun TranslatePage(
    mainVm: MainViewModel,
    translateVm: TranslateViewModel?
) {
    // Fills the parent and adds 12dp horizontal padding only; vertical spacing is left to the
    // card.
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
        Content(mainVm, translateVm)
    }
}
