/*
 * Asks an AI service to give each app three category labels, working in batches of ten, and checks
 * every reply before returning it. labelApps first looks in CacheService under a key built from
 * the package names. On a miss it sends each batch through labelAppsBatch, collects the successes,
 * and stops at the first Error. It caches the combined list only when every batch succeeds.
 * labelAppsBatch builds the prompt and sends the request, parseResponse decodes and validates the
 * reply, and extractJsonObject pulls the JSON text out of the raw reply first. Failures come back
 * as WorkflowResult.Error values instead of thrown exceptions.
 */
package taldeto.fast.feature.llm.workflow.services

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.ai.AiService
import taldeto.fast.ai.model.AiRequest
import taldeto.fast.feature.llm.workflow.WorkflowConfig
import taldeto.fast.feature.llm.workflow.models.AppInfo
import taldeto.fast.feature.llm.workflow.models.AppLabelResult
import taldeto.fast.feature.llm.workflow.models.AppLabelingResponse
import taldeto.fast.feature.llm.workflow.models.WorkflowResult

/**
 * 应用标签分类服务
 */
class AppLabelingService(
    private val aiService: AiService,
    private val cacheService: CacheService
) {

    /**
     * ignoreUnknownKeys lets the reply carry extra fields that AppLabelingResponse does not
     * declare without making decoding fail.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * An empty list produces no batches and no AI calls; on a cache miss, an empty Success is
     * saved and returned.
     */
    suspend fun labelApps(apps: List<AppInfo>): WorkflowResult<List<AppLabelResult>> =
        withContext(Dispatchers.IO) {
            try {
                // 检查缓存
                val cacheKey = buildCacheKey(apps)
                // The key depends only on the set of package names, so reordered apps or renamed
                // apps still hit the same cached labels.
                cacheService.getAppLabels(cacheKey)?.let { return@withContext WorkflowResult.Success(it) }

                val result = mutableListOf<AppLabelResult>()

                // 分批处理
                val batchSize = 10
                // For example, 25 apps make batches of 10, 10 and 5, and their requests run one
                // after another.
                apps.chunked(batchSize).forEach { batch ->
                    when (val batchResult = labelAppsBatch(batch)) {
                        is WorkflowResult.Success -> {
                            result.addAll(batchResult.data)
                        }
                        is WorkflowResult.Error -> {
                            // Leaves labelApps as a whole. Labels already collected from earlier
                            // batches are dropped and nothing is cached.
                            return@withContext batchResult
                        }
                        else -> {}
                    }
                }

                // 缓存结果
                cacheService.saveAppLabels(result, cacheKey)

                WorkflowResult.Success(result)
            } catch (e: Exception) {
                WorkflowResult.Error("App labeling failed", e)
            }
        }

    private suspend fun labelAppsBatch(apps: List<AppInfo>): WorkflowResult<List<AppLabelResult>> {
        val labels = WorkflowConfig.categories.joinToString(", ")
        val labelDescriptions = WorkflowConfig.categoryDescriptions.entries
            .joinToString("\n") { (label, desc) -> "- $label: $desc" }
        // The app name and package name in each line are the only app data the model sees.
        val appsList = apps.joinToString("\n") { "- ${it.appName} (${it.packageName})" }

        // Only the exact tokens {labels}, {label_descriptions} and {apps} are replaced, so the
        // braces in the sample JSON stay as literal text.
        val prompt = "\nYou are a professional application classification expert. Please assign the 3 most appropriate labels for the following applications.\n\nAvailable labels: {labels}\n\nLabel descriptions:\n{label_descriptions}\n\nApplication list:\n{apps}\n\nPlease output strictly in the following JSON format, assigning 3 most relevant labels for each app (note: return only the JSON data itself):\n{\n  \"app_labels\": [\n    {\n      \"app_name\": \"Application Name\",\n      \"app_id\": \"Package Name\", \n      \"labels\": [\"Label1\", \"Label2\", \"Label3\"],\n      \"reasoning\": \"Reason for choosing these labels\"\n    }\n  ]\n}\n\nNotes:\n1. Each app must be assigned exactly 3 labels\n2. Labels must be selected from the given label list\n3. Prioritize labels that best represent the app's core functionality\n4. Provide brief reasoning for the selection\n"
            .replace("{labels}", labels)
            .replace("{label_descriptions}", labelDescriptions)
            .replace("{apps}", appsList)

        return try {
            val aiRequest = AiRequest(
                message = prompt,
                systemPrompt = "You are a professional app classification expert. Please return results strictly in JSON format.",
                temperature = 0.1f,
                maxTokens = 10000,
                stream = false
            )

            val response = aiService.sendRequest(aiRequest)

            // A reply counts as usable only when the success flag is set and no error is present.
            if (response.success && response.error == null) {
                parseResponse(response.content)
            } else {
                WorkflowResult.Error("LLM call failed: ${response.error}")
            }
        } catch (e: Exception) {
            WorkflowResult.Error("Batch labeling failed: ${e.message}", e)
        }
    }

    private fun parseResponse(response: String): WorkflowResult<List<AppLabelResult>> {
        return try {
            // If extractJsonObject throws, or decoding fails, the catch below turns the exception
            // into "Invalid response format".
            val jsonString = extractJsonObject(response)
            val parsed = json.decodeFromString<AppLabelingResponse>(jsonString)
            val appLabels = parsed.appLabels

            // An empty app_labels array is rejected even when the JSON itself is valid.
            if (appLabels.isEmpty()) {
                return WorkflowResult.Error(getString2(R.string.parse_app_labeling_empty))
            }

            // 验证标签
            for (result in appLabels) {
                // A count of two or four labels fails the whole batch, not just that one app.
                if (result.labels.size != 3) {
                    return WorkflowResult.Error("应用 ${result.appName} 的标签数量不正确")
                }
                // Labels are compared exactly against WorkflowConfig.categories, so a change in
                // case or spelling counts as invalid.
                val invalidLabels = result.labels.filter { it !in WorkflowConfig.categories }
                if (invalidLabels.isNotEmpty()) {
                    return WorkflowResult.Error("应用 ${result.appName} 包含无效标签: $invalidLabels")
                }
            }

            WorkflowResult.Success(appLabels)
        } catch (e: Exception) {
            WorkflowResult.Error("Invalid response format", e)
        }
    }

    /**
     * For example, apps with packages [b, a] and [a, b] both sort to "a,b", so they hash to the
     * same key.
     */
    private fun buildCacheKey(apps: List<AppInfo>): String =
        "app_labels_${apps.map { it.packageName }.sorted().joinToString(",").hashCode()}"

    companion object {
        /**
         * When the text starts with a fence, the first line (which may hold a language tag) is
         * dropped and the text is cut at the next fence. For example, "```json\n{...}\n```" gives
         * "{...}".
         */
        internal fun extractJsonObject(response: String): String {
            val cleaned = response.trim()
            // 去掉 Markdown 代码块围栏（包括首行语言标记）
            val fenced = if (cleaned.startsWith("```")) {
                val start = cleaned.indexOf("```")
                if (start != -1) {
                    val contentStart = cleaned.indexOf('\n', start) + 1
                    val end = cleaned.indexOf("```", contentStart)
                    // If there is no newline, indexOf returns -1 and contentStart becomes 0, so
                    // the text is left unfenced and unchanged.
                    if (contentStart > 0 && end != -1) {
                        cleaned.substring(contentStart, end).trim()
                    } else cleaned
                } else cleaned
            } else cleaned

            val startIdx = fenced.indexOf("{")
            // The slice runs from the first "{" to the last "}", so any prose before or after the
            // object is dropped.
            val endIdx = fenced.lastIndexOf("}") + 1
            // Throws when there is no "{", or when the last "}" comes before the first "{".
            if (startIdx == -1 || endIdx <= startIdx) {
                throw IllegalArgumentException("响应中未找到有效的JSON格式")
            }
            return fenced.substring(startIdx, endIdx)
        }
    }
}
