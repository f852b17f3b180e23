// Stand-in for the backend's proto.task.v1.TaskService, served by backend.BackendStandIn.
// Analyze parses the typed text for real: the time ("at 8", "at 8:30 pm", "20:15"), the day
// ("today", "tomorrow", "on Friday", "in 2 hours"), the repeat ("every day", "weekly", "every 2
// weeks", "every Monday", "3 times") and the words that name a plugin ("search|open|check|use|ask
// <Plugin> for|about|in|on <text>"). ParseVoiceTask can't recognise speech here: it reads the
// audio's bytes as the UTF-8 text they say and parses that as Analyze does.
package proto.task.v1

import backend.BackendStandIn
import com.google.protobuf.Timestamp
import com.google.protobuf.util.JsonFormat
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.Base64
import java.util.UUID

object TaskServiceStandIn {
    private const val SERVICE = "proto.task.v1.TaskService"

    fun install(backend: BackendStandIn) {
        backend.route("$SERVICE/Analyze") { body ->
            val request = Service.AnalyzeRequest.newBuilder().also { JsonFormat.parser().merge(body, it) }
            JsonFormat.printer().print(Service.AnalyzeResponse.newBuilder().setTask(parse(request.input)).build())
        }
        backend.route("$SERVICE/ParseVoiceTask") { body ->
            val request = Service.ParseVoiceTaskRequest.newBuilder().also { JsonFormat.parser().merge(body, it) }
            val text = spokenText(request.audioData)
            JsonFormat.printer().print(Service.ParseVoiceTaskResponse.newBuilder().setText(text).setTask(parse(text)).build())
        }
    }

    /** What base64 audio "says" here: its bytes as UTF-8 text (no speech recogniser runs). */
    fun spokenText(audioData: String): String = String(Base64.getMimeDecoder().decode(audioData), Charsets.UTF_8).trim()

    private val time = Regex("""(\bat\s+)?\b(\d{1,2})(?::(\d{2}))?\s*(am|pm)?\b""", RegexOption.IGNORE_CASE)
    private val relative = Regex("""\bin\s+(\d+)\s+(minute|hour|day|week)s?\b""", RegexOption.IGNORE_CASE)
    private val weekday = Regex("""\b(on|every|next)\s+(monday|tuesday|wednesday|thursday|friday|saturday|sunday)\b""", RegexOption.IGNORE_CASE)
    private val every = Regex("""\bevery\s+(?:(\d+)\s+)?(day|week|month|year)s?\b|\b(daily|weekly|monthly|yearly)\b""", RegexOption.IGNORE_CASE)
    private val times = Regex("""\b(\d+)\s+times\b""", RegexOption.IGNORE_CASE)
    private val plugin = Regex("""\b(?:search|open|check|use|ask|run)\s+(?:the\s+|a\s+|my\s+)?([\p{L}\d]+)(?:\s+(?:for|about|in|on)\s+(.+))?""", RegexOption.IGNORE_CASE)

    /** The task that [input] describes, its times counted from [now]. */
    fun parse(input: String, now: ZonedDateTime = ZonedDateTime.now()): Service.SimpleTask {
        val text = input.trim()
        var rest = text
        var start = now
        var dated = false
        relative.find(rest)?.let {
            start = now.plus(it.groupValues[1].toLong(), ChronoUnit.valueOf(it.groupValues[2].uppercase() + "S"))
            dated = true
            rest = rest.replace(it.value, " ")
        }
        val task = Service.SimpleTask.newBuilder().setId(UUID.randomUUID().toString()).setDescription(text)
            .setRepeatTimes(1).setRepeatIntervalValue(1).setRepeatIntervalUnit(Service.RepeatIntervalUnit.DAY)
        every.find(rest)?.let {
            val unit = it.groupValues[2].ifEmpty { it.groupValues[3].lowercase().removeSuffix("ly").replace("dai", "day") }
            task.setRepeatable(true).setRepeatIntervalValue(it.groupValues[1].toIntOrNull() ?: 1)
                .setRepeatIntervalUnit(Service.RepeatIntervalUnit.valueOf(unit.uppercase()))
            rest = rest.replace(it.value, " ")
        }
        weekday.find(rest)?.let {
            if (it.groupValues[1].equals("every", true)) task.setRepeatable(true).setRepeatIntervalUnit(Service.RepeatIntervalUnit.WEEK)
            start = start.with(TemporalAdjusters.nextOrSame(DayOfWeek.valueOf(it.groupValues[2].uppercase())))
            dated = true
            rest = rest.replace(it.value, " ")
        }
        if (task.repeatable) {
            task.repeatTimes = times.find(rest)?.groupValues?.get(1)?.toInt() ?: Int.MAX_VALUE
            times.find(rest)?.let { rest = rest.replace(it.value, " ") }
        }
        for (word in listOf("tomorrow", "today")) Regex("""\b$word\b""", RegexOption.IGNORE_CASE).find(rest)?.let {
            if (word == "tomorrow") start = start.plusDays(1)
            dated = true
            rest = rest.replace(it.value, " ")
        }
        val clock = time.findAll(rest).firstOrNull { it.groups[1] != null || it.groups[3] != null || it.groups[4] != null }
        if (clock != null) {
            val half = clock.groupValues[4].lowercase()
            val hour = clock.groupValues[2].toInt() % 12 + if (half == "pm" || (half == "" && clock.groupValues[2].toInt() >= 12)) 12 else 0
            start = start.with(LocalTime.of(hour % 24, clock.groupValues[3].toIntOrNull() ?: 0))
            // A bare time already past today means its next occurrence.
            if (!dated && start.isBefore(now)) start = start.plusDays(1)
            rest = rest.replace(clock.value, " ")
        } else if (dated && relative.find(text) == null) {
            start = start.with(LocalTime.of(9, 0))
        }
        val words = rest.replace(Regex("""\s+"""), " ").trim()
        plugin.find(words)?.let {
            task.plugin = it.groupValues[1].replaceFirstChar(Char::uppercase)
            task.search = it.groupValues[2].trim()
        }
        task.name = words.ifEmpty { text }.replaceFirstChar(Char::uppercase)
        val instant = start.toInstant()
        return task.setStartTime(Timestamp.newBuilder().setSeconds(instant.epochSecond).setNanos(instant.nano)).build()
    }
}
