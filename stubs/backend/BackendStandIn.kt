// Stand-in for the app's backend (the connect-rpc server behind taldeto.android.net.util.host,
// "https://fastapi.example"), which can't be had here: a connect-JSON server on 127.0.0.1 that
// answers POST /<package.Service>/<Method> from the services' own stand-ins below.
package backend

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import proto.store.v1.StoreServiceStandIn
import proto.stt.v1.STTServiceStandIn
import proto.submission.v1.SubmissionServiceStandIn
import proto.task.v1.TaskServiceStandIn
import proto.update.v1.UpdateServiceStandIn
import taldeto.android.net.InitHelper
import taldeto.android.net.Net

object BackendStandIn {
    /** Full method name ("proto.store.v1.StoreService/LoadMorePlugins") to its JSON handler. */
    private val routes = ConcurrentHashMap<String, (String) -> String>()

    private var server: HttpServer? = null

    /** Adds one unary method: request JSON in, response JSON out. */
    fun route(method: String, handler: (String) -> String) {
        routes[method] = handler
    }

    /**
     * Starts the server once (port 0 picks a free one) with every service stand-in, and returns its
     * base URL.
     */
    @Synchronized
    fun start(port: Int = 0): String {
        server?.let { return url(it) }
        StoreServiceStandIn.install(this)
        SubmissionServiceStandIn.install(this)
        UpdateServiceStandIn.install(this)
        TaskServiceStandIn.install(this)
        STTServiceStandIn.install(this)
        val created = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { ex ->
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
            start()
        }
        server = created
        return url(created)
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

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun url(server: HttpServer) = "http://127.0.0.1:${server.address.port}"

    /** A connect error body. */
    private fun error(code: String, message: String) =
        """{"code":"$code","message":"${message.replace("\\", "\\\\").replace("\"", "\\\"")}"}"""
}
