// Stand-in for the app's backend (the connect-rpc server behind taldeto.android.net.util.host,
// "https://fastapi.example"), which can't be had here: a connect-JSON server on 127.0.0.1 that
// answers POST /<package.Service>/<Method> from the services' own stand-ins below.
package backend

import com.sun.net.httpserver.HttpExchange
import java.util.concurrent.ConcurrentHashMap
import proto.store.v1.StoreServiceStandIn
import proto.stt.v1.STTServiceStandIn
import proto.submission.v1.SubmissionServiceStandIn
import proto.task.v1.TaskServiceStandIn
import proto.update.v1.UpdateServiceStandIn
import standin.LoopbackServer
import taldeto.android.net.InitHelper
import taldeto.android.net.Net

object BackendStandIn : LoopbackServer() {
    /** Full method name ("proto.store.v1.StoreService/LoadMorePlugins") to its JSON handler. */
    private val routes = ConcurrentHashMap<String, (String) -> String>()

    /** Adds one unary method: request JSON in, response JSON out. */
    fun route(method: String, handler: (String) -> String) {
        routes[method] = handler
    }

    /** The server serves every service stand-in. */
    override fun beforeStart() {
        StoreServiceStandIn.install(this)
        SubmissionServiceStandIn.install(this)
        UpdateServiceStandIn.install(this)
        TaskServiceStandIn.install(this)
        STTServiceStandIn.install(this)
    }

    override fun serve(ex: HttpExchange) {
        val method = ex.requestURI.path.trim('/')
        val handler = routes[method]
        val (status, reply) = when {
            ex.requestMethod != "POST" -> 405 to error("unimplemented", "POST only")
            handler == null -> 404 to error("unimplemented", "no method $method")
            else -> runCatching { 200 to handler(ex.requestBody.readBytes().decodeToString()) }
                .getOrElse { 400 to error("invalid_argument", it.message ?: it.toString()) }
        }
        val bytes = reply.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /**
     * Starts the server and makes it the app's backend host. Call before the host is first read
     * (it is read once per process), i.e. before the first backend request.
     */
    fun install(): String {
        val url = start()
        Net.initHelper = object : InitHelper {
            override val host: String = url
        }
        return url
    }

    /** A connect error body. */
    private fun error(code: String, message: String) =
        """{"code":"$code","message":"${message.replace("\\", "\\\\").replace("\"", "\\\"")}"}"""
}
