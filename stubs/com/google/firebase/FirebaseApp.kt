// Stand-in for Firebase's FirebaseApp (firebase-common), which is not taken from the registry:
// initializeApp only remembers the application context; there is no Google services config.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        @Volatile
        private var instance: FirebaseApp? = null

        /**
         * Never null in this stub; Firebase returns null when the app's resources hold no options.
         */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? = synchronized(this) {
            instance ?: FirebaseApp(context.applicationContext ?: context).also { instance = it }
        }
    }
}
