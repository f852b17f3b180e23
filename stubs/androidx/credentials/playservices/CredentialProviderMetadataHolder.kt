// Stand-in for the manifest holder service of Google Play services' credential provider
// (credentials-play-services-auth): it is never bound, it only carries the meta-data through which
// CredentialManager finds CredentialProviderPlayServicesImpl.
package androidx.credentials.playservices

import android.app.Service
import android.content.Intent
import android.os.IBinder

class CredentialProviderMetadataHolder : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
