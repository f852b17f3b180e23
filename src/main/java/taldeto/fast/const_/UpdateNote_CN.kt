/*
 * Holds a single Chinese update note string and a public index value of zero.
 */
package taldeto.fast.const_

val updateNoteCnIndex: Int = 0

private val notes = listOf(
    "\n✨3.0.0 新特性\n\n⚡️ 悬浮条：在任意 App 中选中文本，并借助悬浮条来快捷触发 Fast! 搜索\n\n🎤 语音搜：按住语音图标并说“用 XXX 搜索 YYY”即可快速触发搜索\n\n\n\n"
)
