/*
 * Keeps the app's API and DRM domains reachable. It probes candidate domains over HTTP, picks a
 * random working one and saves it to SharedPreferences and to an external store reached by
 * reflection. updateCache refreshes the frontend, backend and DRM domain lists through
 * doUpdateCache when the stored timestamp is over a day old. onError starts background recovery,
 * which checks stored lists first, then fallback sources, then the lists bundled in Hosts. The
 * instance is shared through getOrCreate, and two pending flags ensure at most one recovery per
 * error type runs at a time.
 */
package co.pririno.model

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import co.pririno.network.Hosts
import co.pririno.reader.DomainErrorType
import logging.AppLogger
import life.readerui.ReaderAppKt
import life.readerui.StringCipher
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.URI
import java.net.URL
import java.security.cert.CertificateFactory
import java.security.cert.X509CRL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Only getOrCreate builds instances, so every caller shares the same preferences, clients and
 * pending flags.
 */
class DomainUtil private constructor(ctx: Context) {
    /**
     * The application context is kept so the shared instance never holds an Activity;
     * saveAndReload also casts this context to the application class.
     */
    private val context: Context = ctx.applicationContext
    /**
     * This file holds the frontend, backend and DRM domain lists and the last-update timestamp
     * read by readDomainList, saveDomainList and updateCache.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(StringCipher.transform(byteArrayOf(), byteArrayOf()), Context.MODE_PRIVATE)
    /**
     * Used by tryNextServer for config requests, with 10-second connect and read timeouts.
     */
    private val client: OkHttpClient = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build()
    internal val probeClient: OkHttpClient = OkHttpClient.Builder().connectTimeout(3, TimeUnit.SECONDS).readTimeout(3, TimeUnit.SECONDS).build()

    /**
     * Set under the instance lock in onError and cleared in its finally block, so a second API
     * error arriving while recovery runs is dropped instead of starting another probe round.
     */
    @Volatile private var apiErrorPending = false
    @Volatile private var drmErrorPending = false

    /**
     * Derives the URL and path from the same domain, writes both plus the mode flag to the
     * prefsName file, then mirrors the same three values to the external store.
     */
    internal fun saveDomain(plainDomain: String) {
        val domainValue = buildDomainUrl(plainDomain)
        val domainPath  = buildDomainPath(plainDomain)
        // The stored flag is the negation of Hosts.isTest(); syncPreferences writes the same
        // negation, so both writers agree.
        val savedIsTest = !Hosts.isTest()
        AppLogger.logger.info(StringCipher.transform(byteArrayOf(), byteArrayOf()) + plainDomain + StringCipher.transform(byteArrayOf(), byteArrayOf()) + domainValue + StringCipher.transform(byteArrayOf(), byteArrayOf()) + domainPath)

        // This is the prefsName file, not the preferences file used for the domain lists.
        val sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        sp.edit {
            putString(domainKey,     domainValue)
            putString(domainPathKey, domainPath)
            putBoolean(enabledKey,   savedIsTest)
        }

        // The edit block applies asynchronously, but the in-memory prefs already hold the new
        // values by the time the external store is updated.
        saveDomains(domainValue, domainPath, savedIsTest)
    }

    /**
     * In test mode the server-provided list is ignored and the test hosts from Hosts are used
     * instead.
     */
    internal fun preferredHosts(hosts: List<String>): List<String> {
        return if (Hosts.isTest()) Hosts.getTestHosts() else hosts
    }

    /**
     * In test mode the result is a fixed value that does not depend on plainDomain; otherwise the
     * cleaned domain is wrapped in a fixed prefix and suffix.
     */
    private fun buildDomainUrl(plainDomain: String): String =
        if (Hosts.isTest()) StringCipher.transform(byteArrayOf(), byteArrayOf()) else StringCipher.transform(byteArrayOf(), byteArrayOf()) + cleanDomain(plainDomain) + StringCipher.transform(byteArrayOf(), byteArrayOf())

    /**
     * The path is the cleaned domain followed by pathSuffix; primaryDomain later reads it back and
     * takes only the text before the first '/'.
     */
    private fun buildDomainPath(plainDomain: String): String =
        if (Hosts.isTest()) StringCipher.transform(byteArrayOf(), byteArrayOf()) else cleanDomain(plainDomain) + pathSuffix

    /**
     * Returns true only when the status is 200 to 399 and the body parses as an X.509 CRL. Any
     * exception, such as a malformed URL or a timeout, is logged and yields false, and the
     * connection is always closed in finally.
     */
    internal suspend fun checkDrmDomain(plainDomain: String): Boolean = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            val normalizedDomain = buildDomainUrl(plainDomain)
            val startedAt = System.currentTimeMillis()
            // A proxy from system properties wins; otherwise the first HTTP proxy from the default
            // ProxySelector is used, and a null result means a direct connection.
            val proxy: Proxy? = selectProxy(URL(normalizedDomain))
            connection = (if (proxy != null) URL(normalizedDomain).openConnection(proxy) else URL(normalizedDomain).openConnection()) as HttpURLConnection
            connection.requestMethod = StringCipher.transform(byteArrayOf(), byteArrayOf())
            // With 3 seconds each for connect and read, one dead domain can cost about 6 seconds.
            // updateDomainListSync probes in sequence, so five dead domains can take about 30
            // seconds.
            connection.connectTimeout = 3_000
            connection.readTimeout = 3_000
            // Caching is disabled so each probe reaches the network rather than returning a stored
            // response.
            connection.useCaches = false
            connection.defaultUseCaches = false
            connection.setRequestProperty(StringCipher.transform(byteArrayOf(), byteArrayOf()), StringCipher.transform(byteArrayOf(), byteArrayOf()))
            connection.setRequestProperty(StringCipher.transform(byteArrayOf(), byteArrayOf()), StringCipher.transform(byteArrayOf(), byteArrayOf()))
            val code = connection.responseCode
            // The body is read only for success codes; use closes the stream even if CRL parsing
            // throws.
            val hasCrl = if (code in 200..399) {
                connection.inputStream.use { input -> isValidCrl(input.readBytes()) }
            } else {
                false
            }
            val isOk = code in 200..399 && hasCrl
            isOk
        } catch (throwable: Exception) {
            AppLogger.logger.error(throwable, StringCipher.transform(byteArrayOf(), byteArrayOf()) + plainDomain + StringCipher.transform(byteArrayOf(), byteArrayOf()) + throwable.message)
            false
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Keeps the first occurrence of each host in input order. Two URLs that differ only after the
     * first '/' reduce to the same host, so the second one is dropped; blank hosts are removed.
     */
    private fun extractUniqueHosts(urls: List<String>): List<String> {
        val seen = mutableSetOf<String>()
        return urls
            .map(::hostOf)
            .filter { it.isNotBlank() }
            .filter { seen.add(it) }
    }

    /**
     * Deduplicates on the cleanDomain form but returns the trimmed original string, so the first
     * spelling of a domain is kept and later variants that clean to the same value are dropped.
     */
    private fun normalizeDomains(domains: List<String>): List<String> {
        val seen = mutableSetOf<String>()
        return domains
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .filter { seen.add(cleanDomain(it)) }
    }

    internal suspend fun fetchConfigFromServerSync(): ServerConfig? = withContext(Dispatchers.IO) {
        tryNextServer(listOf(), 0, System.currentTimeMillis())
    }

    /**
     * Tries the URLs recursively, one call per index, so the depth is bounded by the list size. A
     * successful parse closes the response and returns the config; a non-2xx status, an unparsable
     * body or any exception moves on to index + 1. Past the end it logs the total elapsed time
     * since globalStartTime and returns null.
     */
    private fun tryNextServer(serverUrls: List<String>, index: Int, globalStartTime: Long): ServerConfig? {
        if (index >= serverUrls.size) {
            val allFailTimeMs = System.currentTimeMillis() - globalStartTime
            AppLogger.logger.debug(StringCipher.transform(byteArrayOf(), byteArrayOf()) + allFailTimeMs + StringCipher.transform(byteArrayOf(), byteArrayOf()))
            return null
        }

        val serverUrl = serverUrls[index]
        val startTime = System.currentTimeMillis()

        AppLogger.logger.info(StringCipher.transform(byteArrayOf(), byteArrayOf()) + serverUrl)

        try {
            val request = Request.Builder().url(serverUrl).build()
            val response = client.newCall(request).execute()
            val totalTime = System.currentTimeMillis() - startTime

            return if (response.isSuccessful) {
                // A missing body becomes an empty string, which is then given to
                // ServerConfig.parse.
                val bizPayload = response.body?.string().orEmpty()
                val config = ServerConfig.parse(bizPayload)
                if (config != null) {
                    val totalRequestTime = System.currentTimeMillis() - globalStartTime
                    AppLogger.logger.info(StringCipher.transform(byteArrayOf(), byteArrayOf()) + config.backend.size + StringCipher.transform(byteArrayOf(), byteArrayOf()) + config.drm.size + StringCipher.transform(byteArrayOf(), byteArrayOf()) + totalTime + StringCipher.transform(byteArrayOf(), byteArrayOf()) + totalRequestTime + StringCipher.transform(byteArrayOf(), byteArrayOf()))
                    response.close()
                    config
                } else {
                    AppLogger.logger.warn(StringCipher.transform(byteArrayOf(), byteArrayOf()) + serverUrl + StringCipher.transform(byteArrayOf(), byteArrayOf()) + totalTime + StringCipher.transform(byteArrayOf(), byteArrayOf()))
                    response.close()
                    tryNextServer(serverUrls, index + 1, globalStartTime)
                }
            } else {
                AppLogger.logger.warn(StringCipher.transform(byteArrayOf(), byteArrayOf()) + serverUrl + StringCipher.transform(byteArrayOf(), byteArrayOf()) + response.code + StringCipher.transform(byteArrayOf(), byteArrayOf()) + totalTime + StringCipher.transform(byteArrayOf(), byteArrayOf()))
                response.close()
                tryNextServer(serverUrls, index + 1, globalStartTime)
            }
        } catch (e: Exception) {
            val totalTime = System.currentTimeMillis() - startTime
            AppLogger.logger.warn(StringCipher.transform(byteArrayOf(), byteArrayOf()) + serverUrl + StringCipher.transform(byteArrayOf(), byteArrayOf()) + e.message + StringCipher.transform(byteArrayOf(), byteArrayOf()) + totalTime + StringCipher.transform(byteArrayOf(), byteArrayOf()))
            return tryNextServer(serverUrls, index + 1, globalStartTime)
        }
    }

    /**
     * A missing or empty key gives an empty list; blank pieces left by the split are dropped.
     */
    private fun readDomainList(key: String): List<String> {
        val raw = preferences.getString(key, "").orEmpty()
        return if (raw.isNotEmpty()) raw.split(*arrayOf<String>()).filter { it.isNotBlank() } else emptyList()
    }

    /** 响应体能解析为 X.509 CRL 才算可用 */
    private fun isValidCrl(bytes: ByteArray): Boolean {
        // An empty body is rejected before the factory is created; any parse exception becomes
        // false through runCatching rather than escaping to checkDrmDomain.
        if (bytes.isEmpty()) return false
        return runCatching {
            CertificateFactory.getInstance(StringCipher.transform(byteArrayOf(), byteArrayOf())).generateCRL(ByteArrayInputStream(bytes)) is X509CRL
        }.getOrDefault(false)
    }

    /**
     * Trims the domain, removes two prefixes in that order (each only if present) and trims
     * trailing characters; hostOf applies the same steps and then cuts at the first '/'.
     */
    private fun cleanDomain(domain: String): String =
        domain.trim().removePrefix(StringCipher.transform(byteArrayOf(), byteArrayOf())).removePrefix(StringCipher.transform(byteArrayOf(), byteArrayOf())).trimEnd(*charArrayOf())

    private fun hostOf(domain: String): String =
        domain.trim().removePrefix(StringCipher.transform(byteArrayOf(), byteArrayOf())).removePrefix(StringCipher.transform(byteArrayOf(), byteArrayOf())).trimEnd(*charArrayOf()).substringBefore('/')

    /**
     * Both a non-empty host and an integer port are needed. For example, a port property of "abc"
     * gives null, and the caller then falls back to the next pair or to ProxySelector.
     */
    private fun proxyFromProperties(host: String, port: String): Proxy? {
        val configuredHost = System.getProperty(host)?.trim().orEmpty()
        val configuredPort = System.getProperty(port)?.trim()?.toIntOrNull()
        return if (configuredHost.isNotEmpty() && configuredPort != null) {
            Proxy(Proxy.Type.HTTP, InetSocketAddress(configuredHost, configuredPort))
        } else {
            null
        }
    }

    /**
     * The first property pair takes priority; the second is read only when the first gives no
     * usable proxy.
     */
    private fun systemProxy(): Proxy? =
        proxyFromProperties(StringCipher.transform(byteArrayOf(), byteArrayOf()), StringCipher.transform(byteArrayOf(), byteArrayOf()))
            ?: proxyFromProperties(StringCipher.transform(byteArrayOf(), byteArrayOf()), StringCipher.transform(byteArrayOf(), byteArrayOf()))

    /**
     * 依次尝试当前域名、备用来源和内置默认域名
     */
    private suspend fun recoverDomain(
        error: Exception,
        type: DomainErrorType,
        currentDomains: List<String>,
        fallbackSource: suspend () -> List<String>,
    ) {
        val typeLabel = type.name
        AppLogger.logger.error(error, "$typeLabel" + StringCipher.transform(byteArrayOf(), byteArrayOf()))

        // The current list is probed only when it is non-empty. A successful probe also saves a
        // random working domain as a side effect.
        var serverDomains = if (currentDomains.isNotEmpty()) updateDomainListSync(currentDomains, type) else emptyList()

        if (serverDomains.isEmpty()) {
            AppLogger.logger.warn(StringCipher.transform(byteArrayOf(), byteArrayOf()) + typeLabel + StringCipher.transform(byteArrayOf(), byteArrayOf()))
            // fallbackSource is a suspend lambda, so the fallback work, such as a config fetch,
            // runs only when the current domains all fail.
            serverDomains = updateDomainListSync(fallbackSource(), type)
        }

        // fallbackToDefaults returns the list unchanged when it is non-empty, so the defaults are
        // probed only after both earlier sources fail.
        serverDomains = fallbackToDefaults(serverDomains, type)

        val updateSuccess = serverDomains.isNotEmpty()
        AppLogger.logger.info("$typeLabel" + StringCipher.transform(byteArrayOf(), byteArrayOf()) + (if (updateSuccess) StringCipher.transform(byteArrayOf(), byteArrayOf()) else StringCipher.transform(byteArrayOf(), byteArrayOf())) + "：${serverDomains.size}" + StringCipher.transform(byteArrayOf(), byteArrayOf()))
    }

    /**
     * Returns true when at least one DRM domain passed the probe, in which case one of them has
     * already been saved through saveDomain.
     */
    suspend fun recoverDrmDomainForBlockingError(): Boolean = withContext(Dispatchers.IO) {
        recoverDrmDomainForError(StringCipher.transform(byteArrayOf(), byteArrayOf())).isNotEmpty()
    }

    /**
     * Runs the DRM recovery chain on the stored DRM list and logs the trigger together with the
     * number of working domains found.
     */
    private suspend fun recoverDrmDomainForError(trigger: String): List<String> {
        return recoverDrmDomains(readDomainList(drmKey)).also { domains ->
            AppLogger.logger.info(
                StringBuilder()
                    .append(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                    .append(trigger)
                    .append(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                    .append(if (domains.isNotEmpty()) StringCipher.transform(byteArrayOf(), byteArrayOf()) else StringCipher.transform(byteArrayOf(), byteArrayOf()))
                    .append("：")
                    .append(domains.size)
                    .append(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                    .toString()
            )
        }
    }

    /**
     * Runs three stages: stored domains, then bundled Hosts entries not yet checked, then the DRM
     * list from the server config. It returns the first non-empty list of working domains; each
     * successful stage has already saved one random member.
     */
    private suspend fun recoverDrmDomains(storedDomains: List<String>): List<String> {
        // Bundled entries equal to a stored entry are skipped, so the same domain is not probed
        // twice in one recovery.
        val checked = mutableSetOf<String>()
        val storedNormalized = normalizeDomains(storedDomains)

        if (storedNormalized.isNotEmpty()) {
            checked.addAll(storedNormalized)
            AppLogger.logger.info(
                StringCipher.transform(byteArrayOf(), byteArrayOf()) +
                    storedNormalized.joinToString(StringCipher.transform(byteArrayOf(), byteArrayOf()))
            )
            updateDomainListSync(storedNormalized, DomainErrorType.DRM).takeIf { it.isNotEmpty() }?.let { domains ->
                return domains
            }
            AppLogger.logger.warn(StringCipher.transform(byteArrayOf(), byteArrayOf()))
        } else {
            AppLogger.logger.warn(StringCipher.transform(byteArrayOf(), byteArrayOf()))
        }

        // Blank bundled entries are dropped and the rest are cleaned before being compared with
        // the checked set.
        val bundledDefaults = Hosts.getBlankHosts()
            .asSequence()
            .filter { it.isNotBlank() }
            .map(::cleanDomain)
            .filterNot(checked::contains)
            .toList()
        if (bundledDefaults.isNotEmpty()) {
            AppLogger.logger.info(
                StringCipher.transform(byteArrayOf(), byteArrayOf()) +
                    bundledDefaults.joinToString(StringCipher.transform(byteArrayOf(), byteArrayOf()))
            )
            updateDomainListSync(bundledDefaults, DomainErrorType.DRM).takeIf { it.isNotEmpty() }?.let { domains ->
                return domains
            }
            AppLogger.logger.warn(StringCipher.transform(byteArrayOf(), byteArrayOf()))
        } else {
            AppLogger.logger.warn(StringCipher.transform(byteArrayOf(), byteArrayOf()))
        }

        // A null config or a missing DRM list both reduce to an empty list here, which ends
        // recovery with an empty result.
        val fetchedDrm = fetchConfigFromServerSync()?.drm.orEmpty()
        val remoteDefaults = normalizeDomains(fetchedDrm)
        if (remoteDefaults.isEmpty()) {
            AppLogger.logger.warn(StringCipher.transform(byteArrayOf(), byteArrayOf()))
            return emptyList()
        }
        AppLogger.logger.info(
            StringCipher.transform(byteArrayOf(), byteArrayOf()) +
                remoteDefaults.joinToString(StringCipher.transform(byteArrayOf(), byteArrayOf()))
        )
        return updateDomainListSync(remoteDefaults, DomainErrorType.DRM)
    }

    /**
     * Property-based proxies come first. Otherwise only an HTTP proxy with a socket address is
     * accepted from ProxySelector; DIRECT and SOCKS entries are ignored, and a selector failure is
     * logged and treated as no proxy.
     */
    private fun selectProxy(target: URL): Proxy? {
        systemProxy()?.let { return it }
        val proxies = runCatching {
            ProxySelector.getDefault()?.select(URI(target.toString())).orEmpty()
        }.onFailure {
            AppLogger.logger.error(it, StringCipher.transform(byteArrayOf(), byteArrayOf()) + target)
        }.getOrDefault(emptyList())
        return proxies.firstOrNull { it.type() == Proxy.Type.HTTP && it.address() is InetSocketAddress }
    }

    /**
     * An empty list gives an empty string. The index is uniformly random, and the log shows it as
     * 1-based: with 3 domains and index 2, the log shows position 3.
     */
    private fun pickRandomDomain(domains: List<String>): String {
        if (domains.isEmpty()) return ""
        val index = domains.indices.random()
        val selected = domains[index]
        AppLogger.logger.info(StringCipher.transform(byteArrayOf(), byteArrayOf()) + domains.size + StringCipher.transform(byteArrayOf(), byteArrayOf()) + (index + 1) + StringCipher.transform(byteArrayOf(), byteArrayOf()) + selected)
        return selected
    }

    /** 没有可用域名时退回内置 Hosts 列表 */
    private suspend fun fallbackToDefaults(domains: List<String>, type: DomainErrorType): List<String> {
        // A non-empty list is returned untouched, so the defaults are used only when every earlier
        // source gave no working domain.
        if (domains.isNotEmpty()) return domains

        val typeLabel = type.name

        // API recovery falls back to the test hosts, while DRM falls back to the non-blank bundled
        // hosts.
        val defaultList = when (type) {
            DomainErrorType.API -> Hosts.getTestHosts()
            DomainErrorType.DRM -> Hosts.getBlankHosts().filter { it.isNotBlank() }
        }
        val defaultSource = when (type) {
            DomainErrorType.API -> StringCipher.transform(byteArrayOf(), byteArrayOf())
            DomainErrorType.DRM -> StringCipher.transform(byteArrayOf(), byteArrayOf())
        }

        if (defaultList.isEmpty()) {
            AppLogger.logger.warn("$typeLabel" + StringCipher.transform(byteArrayOf(), byteArrayOf()))
            return emptyList()
        }

        AppLogger.logger.warn(StringCipher.transform(byteArrayOf(), byteArrayOf()) + "$typeLabel"+ StringCipher.transform(byteArrayOf(), byteArrayOf()) + defaultSource + StringCipher.transform(byteArrayOf(), byteArrayOf()))

        return updateDomainListSync(defaultList, type)
    }

    /**
     * Probes every domain in list order, one after another, with the checker that matches the
     * type, and keeps the input order. If any pass, one is picked at random and saved: API through
     * saveAndReload, DRM through saveDomain. All working domains are returned.
     */
    private suspend fun updateDomainListSync(domains: List<String>, type: DomainErrorType): List<String> = withContext(Dispatchers.IO) {
        val available = domains.filter { domain ->
            when (type) {
                DomainErrorType.API -> checkDomain(domain)
                DomainErrorType.DRM -> checkDrmDomain(domain)
            }
        }
        if (available.isNotEmpty()) {
            val host = pickRandomDomain(available)
            when (type) {
                DomainErrorType.API -> saveAndReload(host)
                DomainErrorType.DRM -> saveDomain(host)
            }
        }
        available
    }

    /**
     * Loads a class by name, reads a static field through get(null) and calls three
     * single-argument methods on it. Boolean::class.java is the primitive boolean type, so the
     * third method must take a primitive. Any failure, such as a missing class or method, is
     * logged with logCtx and never thrown.
     */
    private fun pushToExternalStore(domainValue: String, domainPath: String, savedIsTest: Boolean, logCtx: String) {
        runCatching {
            val runtimeClass = Class.forName(StringCipher.transform(byteArrayOf(), byteArrayOf()))
            val fileStore = runtimeClass.getField(StringCipher.transform(byteArrayOf(), byteArrayOf())).get(null)
            runtimeClass.getMethod(StringCipher.transform(byteArrayOf(), byteArrayOf()), String::class.java).invoke(fileStore, domainValue)
            runtimeClass.getMethod(StringCipher.transform(byteArrayOf(), byteArrayOf()), String::class.java).invoke(fileStore, domainPath)
            runtimeClass.getMethod(StringCipher.transform(byteArrayOf(), byteArrayOf()), Boolean::class.java).invoke(fileStore, savedIsTest)
        }.onFailure { runtimeError ->
            AppLogger.logger.error(runtimeError, logCtx)
        }
    }

    /**
     * Writes the host through HostSettings into the default SharedPreferences, then asks the
     * application to rebuild its repository. The stored context must be the ReaderAppKt
     * application, or the cast throws ClassCastException.
     */
    internal fun saveAndReload(host: String) {
        AppLogger.logger.info(StringCipher.transform(byteArrayOf(), byteArrayOf()) + host)

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        HostSettings.setHost(prefs, host)

        (context as ReaderAppKt).initRepository()
    }

    /**
     * Rewrites the mode flag. In test mode the fixed values replace the domain and path; otherwise
     * the existing values are kept. Null values are not written, and the external store is updated
     * only when both the domain and the path are present.
     */
    fun syncPreferences() {
        val sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val isTest = Hosts.isTest()
        val savedIsTest = !isTest
        val keepDomain     = if (isTest) StringCipher.transform(byteArrayOf(), byteArrayOf()) else sp.getString(domainKey, null)
        val keepDomainPath = if (isTest) StringCipher.transform(byteArrayOf(), byteArrayOf()) else sp.getString(domainPathKey, null)
        sp.edit {
            putBoolean(enabledKey, savedIsTest)
            keepDomain?.let { putString(domainKey, it) }
            keepDomainPath?.let { putString(domainPathKey, it) }
        }
        if (keepDomain != null && keepDomainPath != null) saveDomains(keepDomain, keepDomainPath, savedIsTest)
    }

    fun allDomains(): Set<String> {
        // Merges the stored frontend and backend lists, the test and main hosts and the session
        // token, reduces each to its host, drops blanks and deduplicates through the Set.
        return (readDomainList(frontendKey) + readDomainList(backendKey) + Hosts.getTestHosts() + Hosts.getMainHosts() + ApiSupport.getSessionToken())
            .map(::hostOf).filter { it.isNotBlank() }.toSet()
    }

    /**
     * Uses the stored path up to its first '/', for example "x.org/p" gives "x.org". It falls back
     * to the first non-blank bundled host, then to an empty string.
     */
    fun primaryDomain(): String {
        val stored = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .getString(domainPathKey, null)
        return stored?.substringBefore('/')?.takeIf { it.isNotBlank() }
            ?: Hosts.getBlankHosts().firstOrNull { it.isNotBlank() }.orEmpty()
    }

    /**
     * Returns the first non-blank frontend host, or a fixed fallback string when the list is
     * empty.
     */
    fun firstFrontendDomain(): String =
        readDomainList(frontendKey).map(::hostOf).firstOrNull { it.isNotBlank() }
            ?: StringCipher.transform(byteArrayOf(), byteArrayOf())

    /**
     * Handles the frontend, backend and DRM lists independently, so one empty list does not block
     * the others. completion receives true even when the config is null and all three lists are
     * empty.
     */
    suspend fun doUpdateCache(completion: (Boolean) -> Unit) = withContext(Dispatchers.IO) {
        AppLogger.logger.info(StringCipher.transform(byteArrayOf(), byteArrayOf()))
        val startTime = System.currentTimeMillis()
        val config = fetchConfigFromServerSync()

        val frontendMappedDomains = extractUniqueHosts(config?.frontend.orEmpty())
        if (frontendMappedDomains.isNotEmpty()) {
            AppLogger.logger.info(StringCipher.transform(byteArrayOf(), byteArrayOf()) + frontendMappedDomains.joinToString(StringCipher.transform(byteArrayOf(), byteArrayOf())))
            saveDomainList(StringCipher.transform(byteArrayOf(), byteArrayOf()), StringCipher.transform(byteArrayOf(), byteArrayOf()), frontendMappedDomains)
            // The timestamp stored is startTime, taken before the fetch, so the 24-hour window in
            // updateCache counts from when the refresh began.
            preferences.edit { putLong(StringCipher.transform(byteArrayOf(), byteArrayOf()), startTime) }
        } else {
            AppLogger.logger.warn(StringCipher.transform(byteArrayOf(), byteArrayOf()))
        }

        val backendApiDomains = preferredHosts(config?.backend.orEmpty())
        if (backendApiDomains.isNotEmpty()) {
            AppLogger.logger.info(StringCipher.transform(byteArrayOf(), byteArrayOf()) + backendApiDomains.joinToString(StringCipher.transform(byteArrayOf(), byteArrayOf())))
            saveDomainList(StringCipher.transform(byteArrayOf(), byteArrayOf()), StringCipher.transform(byteArrayOf(), byteArrayOf()), backendApiDomains)
            preferences.edit { putLong(StringCipher.transform(byteArrayOf(), byteArrayOf()), startTime) }
            // The backend host is replaced only when the session token equals a fixed value, or
            // when test mode is on and the token is not one of the test hosts; otherwise the
            // current host is kept.
            if (ApiSupport.getSessionToken() == StringCipher.transform(byteArrayOf(), byteArrayOf())) {
                val host = pickRandomDomain(backendApiDomains)
                saveAndReload(host)
            } else if (Hosts.isTest() && !Hosts.getTestHosts().contains(ApiSupport.getSessionToken())) {
                val host = pickRandomDomain(backendApiDomains)
                saveAndReload(host)
            }
        } else {
            AppLogger.logger.warn(StringCipher.transform(byteArrayOf(), byteArrayOf()))
        }

        val drmDomains = normalizeDomains(config?.drm.orEmpty())
        if (drmDomains.isNotEmpty()) {
            AppLogger.logger.info(StringCipher.transform(byteArrayOf(), byteArrayOf()) + drmDomains.joinToString(StringCipher.transform(byteArrayOf(), byteArrayOf())))
            saveDomainList(StringCipher.transform(byteArrayOf(), byteArrayOf()), StringCipher.transform(byteArrayOf(), byteArrayOf()), drmDomains)
            preferences.edit { putLong(StringCipher.transform(byteArrayOf(), byteArrayOf()), startTime) }
            val drmStore = context.getSharedPreferences(StringCipher.transform(byteArrayOf(), byteArrayOf()), Context.MODE_PRIVATE)
            // A new DRM domain is chosen only when the DRM store has neither key; an existing
            // choice is kept and only logged.
            if (!drmStore.contains(StringCipher.transform(byteArrayOf(), byteArrayOf())) && !drmStore.contains(StringCipher.transform(byteArrayOf(), byteArrayOf()))) {
                val host = pickRandomDomain(drmDomains)
                AppLogger.logger.info(StringCipher.transform(byteArrayOf(), byteArrayOf()) + host)
                saveDomain(host)
            } else {
                val drmPrimary = drmStore.getString(StringCipher.transform(byteArrayOf(), byteArrayOf()), null)?.substringBefore('/')
                AppLogger.logger.info(StringCipher.transform(byteArrayOf(), byteArrayOf()) + drmPrimary + StringCipher.transform(byteArrayOf(), byteArrayOf()))
            }
        } else {
            AppLogger.logger.warn(StringCipher.transform(byteArrayOf(), byteArrayOf()))
        }

        AppLogger.logger.info(StringCipher.transform(byteArrayOf(), byteArrayOf()) + frontendMappedDomains.size + StringCipher.transform(byteArrayOf(), byteArrayOf()) + backendApiDomains.size + StringCipher.transform(byteArrayOf(), byteArrayOf()) + drmDomains.size + StringCipher.transform(byteArrayOf(), byteArrayOf()))
        completion(true)
    }

    /**
     * The check and the set of the pending flag happen under one lock, so two threads reporting
     * the same error type cannot both start recovery. The recovery coroutine runs in a new scope
     * that is not tied to any lifecycle.
     */
    fun onError(e: Exception, type: DomainErrorType) {
        synchronized(this) {
            when (type) {
                DomainErrorType.API -> {
                    if (apiErrorPending) {
                        AppLogger.logger.trace(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                        return
                    }
                    apiErrorPending = true
                }

                DomainErrorType.DRM -> {
                    if (drmErrorPending) {
                        AppLogger.logger.trace(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                        return
                    }
                    drmErrorPending = true
                }
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // This is a reachability check; when it fails, no recovery runs and the finally
                // block only clears the flag.
                val isConnected = checkDomain(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                if (isConnected) {
                    when (type) {
                        DomainErrorType.API -> {
                            val domains = readDomainList(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                            recoverDomain(e, DomainErrorType.API, domains) {
                                fetchConfigFromServerSync()?.backend.orEmpty()
                            }
                        }

                        DomainErrorType.DRM -> {
                            recoverDrmDomainForError(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                        }
                    }
                }
            } finally {
                // Inside launch, this is the CoroutineScope, so this@DomainUtil is needed to take
                // the same lock used at the start of onError. The flag is cleared even if recovery
                // throws.
                synchronized(this@DomainUtil) {
                    when (type) {
                        DomainErrorType.API -> apiErrorPending = false
                        DomainErrorType.DRM -> drmErrorPending = false
                    }
                }

            }
        }
    }

    /**
     * Redirects are not followed, so a 3xx answer counts as reachable without contacting the
     * redirect target. URI parsing rejects malformed input, and that exception is logged and
     * returns false.
     */
    internal suspend fun checkDomain(prefix: String): Boolean = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            val uri = URI(prefix).toString()
            val target = URL(uri)

            val proxy: Proxy? = selectProxy(target)
            connection = if (proxy != null) target.openConnection(proxy) as HttpURLConnection else target.openConnection() as HttpURLConnection

            connection.instanceFollowRedirects = false
            connection.requestMethod = StringCipher.transform(byteArrayOf(), byteArrayOf())
            connection.connectTimeout = 3_000
            connection.readTimeout = 3_000
            connection.useCaches = false
            connection.defaultUseCaches = false

            val code = connection.responseCode

            val ok = code in 200..399
            ok
        } catch (e: Exception) {
            AppLogger.logger.error(e, StringCipher.transform(byteArrayOf(), byteArrayOf()) + prefix + StringCipher.transform(byteArrayOf(), byteArrayOf()) + e.message)
            false
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * A missing timestamp reads as 0 and forces a refresh. Otherwise 24*60*60*1000 = 86,400,000 ms
     * is the threshold: a 25-hour gap is 90,000,000 ms, which triggers doUpdateCache. A timestamp
     * in the future gives a negative difference and skips the refresh.
     */
    suspend fun updateCache(completion: (Boolean) -> Unit) = withContext(Dispatchers.IO) {
        AppLogger.logger.info(StringCipher.transform(byteArrayOf(), byteArrayOf()))
        val lastUpdateTime = preferences.getLong(StringCipher.transform(byteArrayOf(), byteArrayOf()), 0)
        val currentTime = System.currentTimeMillis()

        val needUpdate = if (lastUpdateTime > 0) {
            val timeDiff = currentTime - lastUpdateTime
            val needUpdate = timeDiff > 24 * 60 * 60 * 1000
            AppLogger.logger.info(StringCipher.transform(byteArrayOf(), byteArrayOf()) + needUpdate)
            needUpdate
        } else {
            AppLogger.logger.info(StringCipher.transform(byteArrayOf(), byteArrayOf()))
            true
        }
        if (needUpdate) {
            doUpdateCache(completion)
        } else {
            completion(true)
        }
    }

    /**
     * Joins the list with the separator that readDomainList splits on; name is used only in the
     * log line.
     */
    internal fun saveDomainList(key: String, name: String, domains: List<String>) {
        val domainList = domains.joinToString(StringCipher.transform(byteArrayOf(), byteArrayOf()))
        AppLogger.logger.info(StringCipher.transform(byteArrayOf(), byteArrayOf()) + name + StringCipher.transform(byteArrayOf(), byteArrayOf()) + domainList)
        preferences.edit { putString(key, domainList) }
    }

    /**
     * Every save, whether from saveDomain or syncPreferences, goes through here to the external
     * store with its own log context.
     */
    private fun saveDomains(domainValue: String, domainPath: String, savedIsTest: Boolean) {
        pushToExternalStore(domainValue, domainPath, savedIsTest, StringCipher.transform(byteArrayOf(), byteArrayOf()))
    }

    /**
     * The keys and file names are computed once when the companion is first used and are shared by
     * all reads and writes.
     */
    companion object {
        private var instance: DomainUtil? = null
        private val legacyKey = StringCipher.transform(byteArrayOf(), byteArrayOf())
        private val backendKey = StringCipher.transform(byteArrayOf(), byteArrayOf())
        private val frontendKey = StringCipher.transform(byteArrayOf(), byteArrayOf())
        private val drmKey = StringCipher.transform(byteArrayOf(), byteArrayOf())
        private val lastUpdateKey = StringCipher.transform(byteArrayOf(), byteArrayOf())

        private val prefsName     = StringCipher.transform(byteArrayOf(), byteArrayOf())
        private val domainKey     = StringCipher.transform(byteArrayOf(), byteArrayOf())
        private val domainPathKey = StringCipher.transform(byteArrayOf(), byteArrayOf())
        private val enabledKey    = StringCipher.transform(byteArrayOf(), byteArrayOf())

        private val retryKey  = StringCipher.transform(byteArrayOf(), byteArrayOf())

        private val configKey = StringCipher.transform(byteArrayOf(), byteArrayOf())
        private val pathSuffix = StringCipher.transform(byteArrayOf(), byteArrayOf())

        /**
         * The second null check inside the lock stops two threads that both saw null from creating
         * separate instances.
         */
        fun getOrCreate(context: Context): DomainUtil = instance ?: synchronized(this) {
            instance ?: DomainUtil(context.applicationContext).also { instance = it }
        }
    }
}
