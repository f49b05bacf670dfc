package com.garnofen.drive.api

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The backend on this machine: answers each path with the replies queued for it (the last one
 * repeats) and keeps every request's path and body. [useForApp] points the app's API at it.
 */
class ScriptedBackend {
    class Reply(val status: Int, val body: String)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val replies = ConcurrentHashMap<String, MutableList<Reply>>()
    val requests = CopyOnWriteArrayList<Pair<String, String>>()

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            requests += path to exchange.requestBody.readBytes().decodeToString()
            val queue = replies[path]
            val reply = when {
                queue == null -> Reply(404, """{"error":{"message":"no route","error_flag":"NOT_FOUND"}}""")
                queue.size > 1 -> queue.removeAt(0)
                else -> queue[0]
            }
            val bytes = reply.body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    fun on(path: String, vararg answers: Reply) = apply { replies[path] = answers.toMutableList() }

    /** The bodies sent to [path], with the layout's whitespace taken out. */
    fun bodiesOf(path: String): List<String> =
        requests.filter { it.first == path }.map { it.second.replace(Regex("\\n\\s*|(?<=[:,]) "), "") }

    /**
     * The app reads its backend from this setting once per process (each test class has its own
     * JVM). Retrofit answers calls on the main thread only on a device's VM ("Dalvik"), as it does here.
     */
    fun useForApp() = apply {
        System.setProperty("garnofen.api.baseUrl", baseUrl)
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try { Class.forName("retrofit2.Platform") } finally { System.setProperty("java.vm.name", vm) }
    }

    fun stop() = server.stop(0)

    companion object {
        fun ok(body: String) = Reply(200, body)
        fun error(status: Int, flag: String) =
            Reply(status, """{"error":{"message":"refused","error_flag":"$flag"}}""")
    }
}
