package co.pririno.network

/**
 * Built-in host lists. The API host itself is read from the default preferences (HostSettings);
 * these lists are only fallbacks and start empty, so no fixed address is built in.
 */
object Hosts {
    private val testHosts: List<String> = listOf()   // hosts a test build may use
    private val mainHosts: List<String> = listOf()   // default LCP/DRM domain candidates
    private val blankHosts: List<String> = listOf()  // default DRM domains when none is stored

    /** True only in a test build, which keeps the API host within [getTestHosts]. */
    fun isTest(): Boolean = false

    fun getTestHosts(): List<String> = testHosts

    fun getMainHosts(): List<String> = mainHosts

    fun getBlankHosts(): List<String> = blankHosts
}
