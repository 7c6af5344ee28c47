package co.pririno.model

class BackendHostsCoroutine(private val util: DomainUtil) {

    suspend operator fun invoke(): List<String> {
        val config = util.fetchServerConfigOf()
        val hosts = util.preferredHostsOf(config?.backend ?: emptyList())
        return hosts
    }
}
