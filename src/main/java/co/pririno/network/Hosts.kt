/*
 * Gives network code its host lists: test hosts parsed from a JVM system property, plus two fixed
 * fallback lists returned as stored.
 */
package co.pririno.network

/**
 * Built-in host lists. The API host itself is read from the default preferences (HostSettings);
 * these lists are only fallbacks and start empty, so no fixed address is built in. A test build names its
 * hosts (whole base URLs, comma-separated) in the setting `reader.testHosts`, e.g. a backend on this machine.
 */
object Hosts {
    private val mainHosts: List<String> = listOf()   // default LCP/DRM domain candidates
    private val blankHosts: List<String> = listOf()  // default DRM domains when none is stored

    /** True only in a test build, which keeps the API host within [getTestHosts]. */
    fun isTest(): Boolean = getTestHosts().isNotEmpty()

    /**
     * Splits the property on commas and drops blank parts without trimming, so an unset property
     * gives an empty list and "a, ,b" gives [a, b].
     */
    fun getTestHosts(): List<String> =
        System.getProperty("reader.testHosts").orEmpty().split(',').filter { it.isNotBlank() }

    fun getMainHosts(): List<String> = mainHosts

    fun getBlankHosts(): List<String> = blankHosts
}
