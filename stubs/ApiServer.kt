// Stands in for the backend server, which can't be reached here. It keeps one user record per
// Authorization header in memory: GET / answers it, POST / merges the posted fields into it, and
// every answer is {"data": record}.
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlin.concurrent.thread
import kotlinx.serialization.json.*

class ApiServer {
    private val records = mutableMapOf<String?, JsonObject>()

    // Returns the base URL, http://127.0.0.1:PORT/
    fun start(): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val token = exchange.requestHeaders.getFirst("Authorization")
            val old = records[token] ?: buildJsonObject {
                put("id", records.size + 1)
                put("fcmToken", JsonNull)
                put("isActive", true)
            }
            val posted = exchange.requestBody.readBytes().decodeToString()
            val fields = if (exchange.requestMethod == "POST") Json.parseToJsonElement(posted).jsonObject else emptyMap()
            val record = JsonObject(old + fields).also { records[token] = it }
            val body = buildJsonObject { put("data", record) }.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // Started from a daemon thread, the server's thread is a daemon too and lets the JVM exit.
        thread(isDaemon = true) { server.start() }.join()
        return "http://127.0.0.1:${server.address.port}/"
    }
}
