// Stand-in for the app's backend, which can't be had: starts the server from the command line
// (argument: port, default 0 = any free port), prints its base URL and serves until the process ends.
@file:JvmName("BackendMain")

package stubserver

fun main(args: Array<String>) {
    val server = BackendServer(args.firstOrNull()?.toIntOrNull() ?: 0).start()
    println(server.baseUrl)
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    Thread.currentThread().join()
}
