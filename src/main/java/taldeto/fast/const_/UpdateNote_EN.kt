/*
 * Holds the English update note text as a private one-element list, with a public index of zero;
 * lines within the note are separated by newline characters.
 */
package taldeto.fast.const_

val updateNoteEnIndex: Int = 0

private val notes = listOf(
    "\n✨ What's New in 2.4.0\n【New in Plugin Store】\n📱 Scan QR Codes for Common Apps: WeChat, Alipay, Meituan, Feishu\n🤖 Save Content to Feishu Bot / Telegram Bot\n【UI Adjustments】\n🧹 Navigation Bar Removed, Homepage is Cleaner\n👤 User Page and Settings Page Merged, Entry Moved to the Avatar Icon on the Right Side of the Control Bar 🛍️ Plugin Store Entry Moved to the Bottom of the Plugins Page\n"
)
