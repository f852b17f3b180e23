/*
 * Asks the AI service to choose five category labels for a text and validates the answer.
 * classifyText normalizes the text and returns cached labels when present. Otherwise it builds a
 * prompt with buildPrompt, sends a non-streaming low-temperature request and parses the reply with
 * parseTextClassificationResponse. Only successful results are cached. Parsing cuts out the
 * outermost JSON object and requires exactly five labels taken from WorkflowConfig.categories,
 * each with a confidence in [0,1]. The labels are returned sorted by descending confidence.
 * Failures come back as WorkflowResult.Error values, not exceptions.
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
import taldeto.fast.feature.llm.workflow.models.TextClassificationResponse
import taldeto.fast.feature.llm.workflow.models.TextLabelResult
import taldeto.fast.feature.llm.workflow.models.WorkflowResult

/**
 * 文本标签分类服务
 * 实现文本分析和5个标签的选择
 */
class TextClassificationService(
    private val aiService: AiService,
    private val cacheService: CacheService
) {
    
    /**
     * ignoreUnknownKeys lets the reply carry fields that TextClassificationResponse does not
     * declare without failing decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }
    
    /**
     * 对文本内容进行分类标签
     * @param text 待分析的文本
     * @return 工作流结果，包含5个标签
     */
    suspend fun classifyText(text: String): WorkflowResult<List<TextLabelResult>> = withContext(Dispatchers.IO) {
        try {
            // The text is trimmed before the 1000-character cut and whitespace runs are collapsed
            // afterwards, so the result can end in a single space.
            val cleanText = text.trim().take(1000).replace("\\s+".toRegex(), " ") // 限制长度并清理
            // After trimming, this is reached only by empty or all-whitespace input.
            if (cleanText.isBlank()) {
                return@withContext WorkflowResult.Error("Text content is empty")
            }

            // 检查缓存
            val textHash = cleanText.hashCode()
            // The key depends only on the cleaned text's hashCode, which may be negative. Texts
            // that differ only in whitespace runs or after their first 1000 characters share an
            // entry.
            val cached = cacheService.getTextLabels("text_labels_$textHash")
            if (cached != null) {
                return@withContext WorkflowResult.Success(cached)
            }
            
            val prompt = buildPrompt(cleanText)

            // 构建AI请求
            val aiRequest = AiRequest(
                message = prompt,
                systemPrompt = "你是一个专业的文本分析专家。请严格按照JSON格式返回结果。",
                temperature = 0.1f, // 降低随机性，保证一致性
                maxTokens = 10000,
                stream = false,
            )
            
            val response = aiService.sendRequest(aiRequest)

            // A reply counts as usable only when it is flagged successful and carries no error.
            val result = if (response.success && response.error == null) {
                parseTextClassificationResponse(response.content)
            } else {
                WorkflowResult.Error("LLM调用失败: ${response.error}")
            }
            
            // 缓存结果
            if (result is WorkflowResult.Success) {
                // Errors are not cached, so the same text is sent to the AI service again on the
                // next call.
                cacheService.saveTextLabels(result.data, "text_labels_$textHash")
            }
            
            return@withContext result
            
        } catch (e: Exception) {
            // This also covers failures thrown by the cache or by aiService.sendRequest.
            return@withContext WorkflowResult.Error("Text classification failed", e)
        }
    }
    
    /**
     * 构建文本分析提示词
     */
    private fun buildPrompt(text: String): String {
        // Placeholders are replaced in order, with {text} last. Placeholder tokens inside the
        // user's text therefore stay literal, and the template's JSON braces are untouched because
        // only exact tokens are matched.
        val categoriesStr = WorkflowConfig.categories.joinToString(", ")
        val descriptionsStr = WorkflowConfig.categoryDescriptions.entries
            .joinToString("\n") { (k, v) -> "$k: $v" }
        
        // 替换 prompt 中的占位符
        val prompt = """
You are a professional text analysis expert. Please analyze the following text content and select the 5 most matching labels from the given labels.

Available labels: {labels}

Label descriptions:
{label_descriptions}

Text to analyze:
{text}

Please output strictly in the following JSON format, selecting the 5 most relevant labels:
{
  "text_labels": [
    {
      "label": "Label Name",
      "confidence": 0.95,
      "reasoning": "Reason for selecting this label"
    }
  ],
  "overall_analysis": "Overall analysis of the text"
}

Notes:
1. Must select exactly 5 labels
2. Labels must be selected from the given label list
3. Confidence value ranges from 0-1, indicating match confidence
4. Sort by confidence from high to low
5. Provide specific reasoning for selecting each label
""".replace("{labels}", categoriesStr)
            .replace("{label_descriptions}", descriptionsStr)
            .replace("{text}", text)

        return prompt
    }

    /**
     * 解析文本分类响应
     */
    private fun parseTextClassificationResponse(content: String): WorkflowResult<List<TextLabelResult>> {
        return try {
            // 提取JSON
            val startIndex = content.indexOf("{")
            // lastIndexOf returns -1 when there is no '}', giving 0 here. The check below
            // therefore also rejects a missing '}', or a '}' that comes before the first '{': in
            // "x}{" both indexes are 2.
            val endIndex = content.lastIndexOf("}") + 1
            if (startIndex == -1 || endIndex <= startIndex) {
                throw IllegalArgumentException("响应中未找到有效的JSON格式")
            }
            
            // This spans the first '{' to the last '}', inclusive. Any text around the JSON, such
            // as code fences or commentary, is discarded.
            val jsonStr = content.substring(startIndex, endIndex)

            val response = json.decodeFromString(TextClassificationResponse.serializer(), jsonStr)
            val labels = response.textLabels

            // Checked before the count so that a reply with no labels gets its own localized
            // message.
            if (labels.isEmpty()) {
                return WorkflowResult.Error(getString2(R.string.text_classification_empty))
            }
            
            if (labels.size != 5) {
                return WorkflowResult.Error("文本标签数量应为5个，实际为${labels.size}个")
            }
            
            // 验证标签是否有效
            labels.forEach { label ->
                if (label.label !in WorkflowConfig.categories) {
                    // The return inside forEach leaves the whole function at the first label not
                    // found in WorkflowConfig.categories.
                    return WorkflowResult.Error("无效标签: ${label.label}")
                }
                // The bounds are inclusive, so 0.0 and 1.0 are accepted.
                if (label.confidence < 0.0 || label.confidence > 1.0) {
                    return WorkflowResult.Error("置信度超出范围: ${label.confidence}")
                }
            }
            
            // 按置信度降序排列
            WorkflowResult.Success(labels.sortedByDescending { it.confidence })
            
        } catch (e: Exception) {
            // The missing-JSON exception thrown above also lands here, so its message survives
            // only as the cause.
            WorkflowResult.Error("Invalid response format", e)
        }
    }
}
