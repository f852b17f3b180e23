// Stand-in for the backend's proto.update.v1.UpdateService (the app update check), served by
// backend.BackendStandIn: it answers with its own latest release, kept here and replaceable by
// publish().
package proto.update.v1

import backend.BackendStandIn
import com.google.protobuf.util.JsonFormat

object UpdateServiceStandIn {
    private const val SERVICE = "proto.update.v1.UpdateService"

    /** The newest release this backend knows of. */
    @Volatile
    var latest: Service.CheckUpdateResponse = Service.CheckUpdateResponse.newBuilder()
        .setLatestVersion("3.1.0")
        .setReleaseNote("### 3.1.0\n- Faster plugin search\n- The history shows more runs")
        .setForceUpdate(false)
        .build()
        private set

    /** Makes [version] with [notes] the newest release. */
    fun publish(version: String, notes: String, force: Boolean = false) {
        latest = Service.CheckUpdateResponse.newBuilder()
            .setLatestVersion(version).setReleaseNote(notes).setForceUpdate(force).build()
    }

    fun install(backend: BackendStandIn) {
        backend.route("$SERVICE/CheckUpdate") { body ->
            // The request carries no fields; it must still be a valid CheckUpdateRequest.
            JsonFormat.parser().merge(body.ifBlank { "{}" }, Service.CheckUpdateRequest.newBuilder())
            JsonFormat.printer().print(latest)
        }
    }
}
