/*
 * Holds the parameters of a single chat call in a data class, where the nullable fields default to
 * null and stream defaults to false. A request can be built directly or through the Builder
 * returned by builder(). Each Builder setter stores one value and returns the same Builder, so
 * calls chain. build() then assembles the request and copies the message and tool lists.
 */
package taldeto.android.eiai.protocol

import org.json.JSONObject

/**
 * 聊天请求
 */
data class ChatRequest(
    val model: String,
    val messages: List<Message>,
    val systemPrompt: String? = null,
    val temperature: Float? = null,
    val topP: Float? = null,
    val topK: Int? = null,
    val maxTokens: Int? = null,
    val stream: Boolean = false,
    val tools: List<Tool>? = null,
    val toolChoice: ToolChoice? = null,
    val stopSequences: List<String>? = null,
    val frequencyPenalty: Float? = null,
    val presencePenalty: Float? = null,
    val seed: Int? = null,
    val extra: JSONObject? = null
) {
    class Builder {
        private var model: String = ""
        private var messages: MutableList<Message> = mutableListOf()
        private var systemPrompt: String? = null
        private var temperature: Float? = null
        private var topP: Float? = null
        private var topK: Int? = null
        private var maxTokens: Int? = null
        private var stream: Boolean = false
        /**
         * This stays null until tools() or addTool() supplies a list, so a request built without
         * tools has tools set to null rather than an empty list.
         */
        private var tools: MutableList<Tool>? = null
        private var toolChoice: ToolChoice? = null
        private var stopSequences: List<String>? = null
        private var frequencyPenalty: Float? = null
        private var presencePenalty: Float? = null
        private var seed: Int? = null
        private var extra: JSONObject? = null
        
        fun model(model: String) = apply { this.model = model }
        /**
         * The given list is copied, so later addMessage calls never change the caller's list.
         */
        fun messages(messages: List<Message>) = apply { this.messages = messages.toMutableList() }
        /**
         * Appends after any earlier messages; calling messages() afterwards replaces everything
         * added so far.
         */
        fun addMessage(message: Message) = apply { this.messages.add(message) }
        fun systemPrompt(prompt: String?) = apply { this.systemPrompt = prompt }
        fun temperature(temp: Float?) = apply { this.temperature = temp }
        fun topP(p: Float?) = apply { this.topP = p }
        fun topK(k: Int?) = apply { this.topK = k }
        fun maxTokens(max: Int?) = apply { this.maxTokens = max }
        fun stream(enabled: Boolean) = apply { this.stream = enabled }
        /**
         * Passing null drops any tools added earlier with addTool; a non-null list is copied.
         */
        fun tools(tools: List<Tool>?) = apply { this.tools = tools?.toMutableList() }
        fun addTool(tool: Tool) = apply {
            if (this.tools == null) this.tools = mutableListOf()
            this.tools!!.add(tool)
        }
        fun toolChoice(choice: ToolChoice?) = apply { this.toolChoice = choice }
        fun stopSequences(seqs: List<String>?) = apply { this.stopSequences = seqs }
        fun frequencyPenalty(penalty: Float?) = apply { this.frequencyPenalty = penalty }
        fun presencePenalty(penalty: Float?) = apply { this.presencePenalty = penalty }
        fun seed(s: Int?) = apply { this.seed = s }
        fun extra(json: JSONObject?) = apply { this.extra = json }
        
        /**
         * messages and tools go through toList(), so each request owns its lists and later Builder
         * calls leave it unchanged; stopSequences and extra are passed as they stand.
         */
        fun build(): ChatRequest = ChatRequest(
            model = model,
            messages = messages.toList(),
            systemPrompt = systemPrompt,
            temperature = temperature,
            topP = topP,
            topK = topK,
            maxTokens = maxTokens,
            stream = stream,
            tools = tools?.toList(),
            toolChoice = toolChoice,
            stopSequences = stopSequences,
            frequencyPenalty = frequencyPenalty,
            presencePenalty = presencePenalty,
            seed = seed,
            extra = extra
        )
    }
    
    companion object {
        fun builder(): Builder = Builder()
    }
}
