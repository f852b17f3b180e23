package taldeto.android.eiai.example

/**
 * Function handler for text.
 */
class StreamingTextPrinter : (String) -> Unit {
    /**
     * Uses print, not println, so streamed chunks join into continuous text.
     */
    override fun invoke(text: String) {
        print(text)
    }
}
