/*
 * The colour roles a SimpleButton can take; several roles share one palette.
 */
package taldeto.fast.component

/**
 * The colour role of a [SimpleButton]: CONFIRM shares ROOT's primary colours, CANCEL shares SYS's
 * muted ones and DANGER shares SHELL's error colours.
 */
enum class ButtonType {
    DEFAULT, ROOT, SYS, SHELL, DANGER, CANCEL, CONFIRM
}
