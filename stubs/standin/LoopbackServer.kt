// Shared by the stand-ins in stubs/ (the backend, the Supabase Auth server, the LLM providers): their
// HTTP server on 127.0.0.1, started once.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

abstract class LoopbackServer(private val contextPath: String = "/") {
    private var server: HttpServer? = null

    /** Answers one request under the context path. */
    protected abstract fun serve(ex: HttpExchange)

    /** Runs once, before the server is first created. */
    protected open fun beforeStart() {}

    /** Starts the server once (port 0 picks a free one) and returns its base URL. */
    @Synchronized
    fun start(port: Int = 0): String {
        server?.let { return url(it) }
        beforeStart()
        val created = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext(contextPath, ::serve)
            start()
        }
        server = created
        return url(created)
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun url(server: HttpServer) = "http://127.0.0.1:${server.address.port}"
}
