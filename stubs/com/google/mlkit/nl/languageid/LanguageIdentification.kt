// Stand-in for ML Kit's LanguageIdentification entry point (com.google.mlkit:language-id, not
// served by the registry); see LanguageIdentifier here for what its client can and cannot do.
package com.google.mlkit.nl.languageid

object LanguageIdentification {
    @JvmStatic
    fun getClient(): LanguageIdentifier = LanguageIdentifier()
}
