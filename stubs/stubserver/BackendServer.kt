// Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that answers the app's API
// (co.pririno.model.ApiService, podcast HLS) from in-memory state, and serves book files, covers and audio.
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** An answer with success=false and the given error keys (the envelope RestResult reads). */
class ApiError(vararg val keys: String) : RuntimeException(keys.joinToString())

/** One API call: its JSON body, the values of its headers and query, and the caller it names. */
class Req(val server: BackendServer, val path: String, val body: JsonObject, val headerValues: List<String>, val query: Map<String, String>) {
    val st get() = server.state

    fun el(k: String): JsonElement? = body.get(k)?.takeIf { !it.isJsonNull }
    fun str(k: String): String? = el(k)?.takeIf { it.isJsonPrimitive }?.asString
    fun int(k: String, d: Int = 0): Int = el(k)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asInt }.getOrNull() } ?: d
    fun long(k: String, d: Long = 0L): Long = el(k)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asLong }.getOrNull() } ?: d
    fun intOrNull(k: String): Int? = el(k)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asInt }.getOrNull() }
    fun ints(k: String): List<Int> = el(k)?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { runCatching { it.asInt }.getOrNull() } ?: emptyList()
    fun arr(k: String): List<JsonObject> = el(k)?.takeIf { it.isJsonArray }?.asJsonArray?.filter { it.isJsonObject }?.map { it.asJsonObject } ?: emptyList()
    fun page(): Int = maxOf(1, int("page", 1))

    val user: User? by lazy { server.identify(this) }
    fun me(): User = user ?: throw ApiError("user_not_logged_in")
}

class BackendServer @JvmOverloads constructor(private val requestedPort: Int = 0) {

    val state = BackendState().also { it.seed() }
    internal val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    internal val routes = LinkedHashMap<String, (Req) -> Any?>()
    private val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val random = SecureRandom()
    private var http: HttpServer? = null

    init {
        accountRoutes()
        shopRoutes()
        shelfRoutes()
        libraryRoutes()
        devotionRoutes()
        discoverRoutes()
        podcastRoutes()
    }

    val port: Int get() = http?.address?.port ?: throw IllegalStateException("server not started")

    /** The base URL the app's host setting takes; ends with '/'. */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** The API paths this server answers. */
    val paths: Set<String> get() = routes.keys

    fun start(): BackendServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0)
        s.createContext("/") { ex -> handle(ex) }
        s.executor = Executors.newFixedThreadPool(4)
        s.start()
        http = s
        return this
    }

    fun stop() {
        http?.let {
            it.stop(0)
            (it.executor as? java.util.concurrent.ExecutorService)?.shutdownNow()
        }
        http = null
    }

    // ---- calls for a test's own use (no HTTP path reaches them) ----

    /** Marks an unpaid order paid, as the billing provider would, and hands over what it bought. */
    fun markOrderPaid(orderNum: String): Boolean = synchronized(state) {
        refreshOrders()
        val o = state.orders.values.firstOrNull { it.orderNum == orderNum } ?: return false
        if (o.isPaid == 1 || o.isValid != 1) return false
        completeOrder(o)
        true
    }

    fun markOrderPaid(orderId: Int): Boolean = synchronized(state) {
        state.orders[orderId]?.orderNum?.let { markOrderPaid(it) } ?: false
    }

    /** The mails the server has sent (activation links, password resets, gift codes). */
    fun mailsTo(email: String): List<Mail> = synchronized(state) { state.mails.filter { it.to.equals(email, true) } }

    // ---- shared helpers ----

    internal fun token(bytes: Int = 16): String {
        val b = ByteArray(bytes)
        random.nextBytes(b)
        return b.joinToString("") { "%02x".format(it) }
    }

    internal fun identify(r: Req): User? {
        val now = state.now()
        val candidates = r.headerValues + r.body.entrySet().mapNotNull { (_, v) -> if (v.isJsonPrimitive && v.asJsonPrimitive.isString) v.asString else null } +
            listOfNotNull(r.query["token"])
        for (c in candidates) {
            val s = state.sessions.values.firstOrNull { (it.token == c || it.accessToken == c) && it.expiresAt > now }
            if (s != null) return state.users[s.userId]
        }
        val email = r.str("email")
        if (!email.isNullOrBlank()) {
            val u = state.user(email)
            if (u != null && state.sessions.values.any { it.userId == u.userId && it.expiresAt > now }) return u
        }
        // The app's identity headers have hidden names and so are not sent: the caller is the app of the latest
        // live session (one app talks to this server).
        return state.sessions.values.lastOrNull { it.expiresAt > now }?.let { state.users[it.userId] }
    }

    internal fun ok(result: Any? = null): MutableMap<String, Any?> {
        val m = linkedMapOf<String, Any?>("success" to true, "errorMessages" to emptyList<String>())
        if (result != null) m["result"] = result
        return m
    }

    internal fun <T> paged(all: List<T>, page: Int, size: Int = 10, map: (T) -> Any?): MutableMap<String, Any?> {
        val p = maxOf(1, page)
        val total = all.size
        val m = ok()
        m["currentPage"] = p
        m["pageSize"] = size
        m["totalPage"] = (total + size - 1) / size
        m["totalRecord"] = total
        m["result"] = all.drop((p - 1) * size).take(size).map(map)
        return m
    }

    internal fun dateText(t: Long): String {
        val f = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        f.timeZone = TimeZone.getTimeZone("UTC")
        return f.format(Date(t))
    }

    internal fun img(key: String) = baseUrl + "files/img/$key.png"
    internal fun coverUrl(bookId: Int) = baseUrl + "files/cover/$bookId.png"

    internal fun mail(to: String, subject: String, body: String, link: String?) {
        state.mails += Mail(to, subject, body, link)
    }

    // play tokens: header.payload.signature (base64url), HMAC-SHA256 over "header.payload"
    internal fun playToken(u: User, episodeId: Int, ttlMinutes: Int): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val header = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val exp = state.now() / 1000 + ttlMinutes * 60L
        val payload = enc.encodeToString(gson.toJson(linkedMapOf("user" to u.email, "aud" to u.email, "userId" to u.userId, "episodeId" to episodeId, "exp" to exp)).toByteArray())
        return "$header.$payload.${enc.encodeToString(hmac("$header.$payload"))}"
    }

    /** The episode id a valid, unexpired play token names, or null. */
    internal fun checkPlayToken(t: String): Int? {
        val parts = t.split('.')
        if (parts.size != 3) return null
        val sig = Base64.getUrlEncoder().withoutPadding().encodeToString(hmac("${parts[0]}.${parts[1]}"))
        if (sig != parts[2]) return null
        val payload = runCatching { JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject }.getOrNull() ?: return null
        if (payload.get("exp").asLong * 1000 < state.now()) return null
        return payload.get("episodeId").asInt
    }

    private fun hmac(s: String): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(secret, "HmacSHA256"))
        return mac.doFinal(s.toByteArray())
    }

    // ---- HTTP ----

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath.trimStart('/')
            val query = parseQuery(ex.requestURI.rawQuery)
            val bytes = ex.requestBody.readBytes()
            val headerValues = ex.requestHeaders.values.flatten()
            val route = routes[path]
            if (route != null && ex.requestMethod == "POST") {
                val body: JsonObject = try {
                    if (bytes.isEmpty()) JsonObject() else JsonParser.parseString(String(bytes, Charsets.UTF_8)).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
                } catch (e: Exception) {
                    sendJson(ex, 400, mapOf("success" to false, "errorMessages" to listOf("request_invalid")))
                    return
                }
                val answer: Any? = synchronized(state) {
                    try {
                        route(Req(this, path, body, headerValues, query))
                    } catch (e: ApiError) {
                        mapOf("success" to false, "errorMessages" to e.keys.toList())
                    }
                }
                when (answer) {
                    is RawAnswer -> send(ex, answer.status, answer.contentType, answer.bytes)
                    else -> sendJson(ex, 200, answer)
                }
                return
            }
            val raw = synchronized(state) { webRequest(ex.requestMethod, path, query, bytes, headerValues) }
            if (raw != null) send(ex, raw.status, raw.contentType, raw.bytes)
            else sendJson(ex, 404, mapOf("success" to false, "errorMessages" to listOf("path_not_found")))
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching { sendJson(ex, 500, mapOf("success" to false, "errorMessages" to listOf("server_error"))) }
        } finally {
            ex.close()
        }
    }

    private fun sendJson(ex: HttpExchange, status: Int, body: Any?) =
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).toByteArray(Charsets.UTF_8))

    private fun send(ex: HttpExchange, status: Int, contentType: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", contentType)
        if (ex.requestMethod == "HEAD") {
            ex.sendResponseHeaders(status, -1)
            return
        }
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    internal fun parseQuery(q: String?): Map<String, String> =
        q?.split('&')?.filter { it.isNotEmpty() }?.associate {
            val i = it.indexOf('=')
            if (i < 0) URLDecoder.decode(it, "UTF-8") to ""
            else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
        } ?: emptyMap()

    internal fun jsonError(status: Int, key: String) =
        RawAnswer(status, "application/json; charset=utf-8", gson.toJson(mapOf("success" to false, "errorMessages" to listOf(key))).toByteArray())

    internal fun html(title: String, body: String) =
        RawAnswer(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${esc(title)}</title></head><body>$body</body></html>".toByteArray())

    internal fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    internal fun parseJson(bytes: ByteArray): JsonObject =
        runCatching { JsonParser.parseString(String(bytes, Charsets.UTF_8)).asJsonObject }.getOrDefault(JsonObject())

    internal fun jsonArray(list: List<Any?>): JsonArray = gson.toJsonTree(list).asJsonArray
}

class RawAnswer(val status: Int, val contentType: String, val bytes: ByteArray)
