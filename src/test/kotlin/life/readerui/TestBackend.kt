/*
 * Starts the stub backend once, on the first read of server, and records its base URL.
 */
package life.readerui

import stubserver.BackendServer

/** The stub backend the tests run against; the app finds it through the setting reader.testHosts. */
object TestBackend {
    val server: BackendServer by lazy {
        BackendServer(0).start().also { System.setProperty("reader.testHosts", it.baseUrl) }
    }
}
