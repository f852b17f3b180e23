package taldeto.fast.feature.llm.workflow

/**
 * 工作流配置常量
 */
object WorkflowConfig {
    
    /**
     * 默认LLM参数
     */
    object Params {
    }
    
    /**
     * 支持的文本分类类别
     */
    val categories = listOf(
        "Person",         // 人物
        "Location",       // 地点
        "Object",         // 对象
        "Food",           // 食物
        "Activity",       // 活动
        "Time",           // 时间
        "Technology",     // 技术
        "Entertainment",  // 娱乐
        "Business",       // 商务
        "Abstract"        // 抽象
    )
    
    /**
     * 类别描述映射
     */
    val categoryDescriptions = mapOf(
        "Person" to "Names, professions, identities, roles and person-related content",
        "Location" to "Geographic locations, buildings, venues and location-related content",
        "Object" to "Concrete objects, tools, equipment and physical items",
        "Food" to "Food items, beverages, dining and food-related content",
        "Activity" to "Actions, events, sports and activity-related content",
        "Time" to "Time points, time periods, dates and time-related content",
        "Technology" to "Software, applications, tech products and technology-related content",
        "Entertainment" to "Movies, games, music, sports and entertainment-related content",
        "Business" to "Companies, brands, finance, shopping and business-related content",
        "Abstract" to "Emotions, concepts, states, attributes and abstract content"
    )
    
    /**
     * 错误消息常量
     */
    object ErrorMessages {
    }
}
