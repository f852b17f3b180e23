package taldeto.android.eiai.network

class SSEParser {
    /**
     * State carries across calls until a blank line ends the event, so one parser should handle
     * one stream.
     */
    private var eventName: String? = null
    private val dataBuffer = StringBuilder()

    /**
     * Drops any partly read event, so the parser can start a new stream.
     */
    fun reset() {
        eventName = null
        dataBuffer.setLength(0)
    }

    /**
     * Feeds one line of a server-sent event stream; returns an event once a
     * blank line completes it, otherwise null.
     */
    fun parseLine(line: String): SSEEvent? {
        return when {
            line.isEmpty() -> {
                // A blank line with no buffered data yields nothing, so an event-only block is
                // dropped.
                if (dataBuffer.isNotEmpty()) {
                    // Each data line was followed by a newline; lines "a" and "b" give "a\nb" once
                    // the trailing newline is trimmed.
                    val result = SSEEvent(eventName, dataBuffer.toString().trimEnd('\n'))
                    eventName = null
                    dataBuffer.setLength(0)
                    result
                } else {
                    null
                }
            }
            line.startsWith("event:") -> {
                eventName = line.substring(6).trim()
                null
            }
            line.startsWith("data:") -> {
                val content = line.substring(5)
                // Only one leading space is removed: "data:  x" gives " x".
                val trimmed = if (content.startsWith(" ")) content.substring(1) else content
                dataBuffer.append(trimmed)
                dataBuffer.append("\n")
                null
            }
            // Comments, id and retry fields are accepted and ignored.
            line.startsWith(":") || line.startsWith("id:") || line.startsWith("retry:") -> {
                null
            }
            else -> null
        }
    }
}
