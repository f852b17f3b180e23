package taldeto.fast.feature.llm.pages
