/*
 * Declares an empty class with no members, fields or state.
 */
package taldeto.fast.feature.llm.pages

class QaSettingsKv
