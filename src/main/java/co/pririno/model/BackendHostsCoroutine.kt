/*
 * Fetches the server config and returns DomainUtil's preferred hosts from its backend list.
 */
package co.pririno.model

class BackendHostsCoroutine(private val util: DomainUtil) {

    suspend operator fun invoke(): List<String> {
        val config = util.fetchConfigFromServerSync()
        // A null config gives an empty input list.
        val hosts = util.preferredHosts(config?.backend ?: emptyList())
        return hosts
    }
}
