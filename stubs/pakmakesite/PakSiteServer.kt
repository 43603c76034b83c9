// Stand-in for the PAK making site, a server that can't be had here: serves <any path>/options
// from a JSON file on 127.0.0.1. Arguments: the JSON file, then the port (3366 when left out).
package pakmakesite

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

fun main(args: Array<String>) {
    val server = start(Paths.get(args[0]), args.getOrNull(1)?.toInt() ?: 3366)
    println("PAK making site stand-in: http://127.0.0.1:${server.address.port}/bpo/")
}

fun start(optionsFile: Path, port: Int): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
    createContext("/") { exchange ->
        val body = if (exchange.requestURI.path.endsWith("/options")) Files.readAllBytes(optionsFile) else null
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
        body?.let { exchange.responseBody.write(it) }
        exchange.close()
    }
    start()
}
