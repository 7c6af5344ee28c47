// Stand-in for the app's backend, which can't be had: the plain web part of the server (book files, covers and
// images, blog pages, the e-mail activation and password-reset links, podcast HLS playlists and audio segments).
package stubserver

import com.google.gson.JsonObject

private val bookFile = Regex("files/book/(\\d+)\\.(epub|pdf)")
private val sampleFile = Regex("files/sample/(\\d+)\\.(epub|pdf)")
private val coverFile = Regex("files/cover/(\\d+)\\.png")
private val imageFile = Regex("files/img/([A-Za-z0-9_-]+)\\.png")
private val blogPage = Regex("blog/(\\d+)\\.html")
private val hlsFile = Regex("podcast/hls/(\\d+)/(master\\.m3u8|index\\.m3u8|seg(\\d+)\\.mp3)")

internal fun BackendServer.webRequest(method: String, path: String, query: Map<String, String>, bytes: ByteArray, headerValues: List<String>): RawAnswer? {
    val st = state
    val body = if (method == "POST" && bytes.isNotEmpty() && bytes[0] == '{'.code.toByte()) parseJson(bytes) else JsonObject()
    val req = Req(this, path, body, headerValues, query)

    if (path.isEmpty()) return html("Backend", "<p>${state.books.size} books</p>")   // the host probe reads the base URL
    bookFile.matchEntire(path)?.let { m ->
        val b = st.books[m.groupValues[1].toInt()] ?: return jsonError(404, "book_not_found")
        if (b.ext != m.groupValues[2]) return jsonError(404, "book_not_found")
        val byKey = query["key"]?.let { k -> st.users.values.firstOrNull { it.downloadKeys[b.bookId] == k } }
        val u = byKey ?: req.user ?: return jsonError(401, "user_not_logged_in")
        if (!st.owns(u, b.bookId) && !(b.rentable && activeRental(u) != null)) return jsonError(403, "book_not_bought")
        if (b.salesModel == 1) return jsonError(403, "book_presale")
        return RawAnswer(200, if (b.format == 2) "application/pdf" else "application/epub+zip", st.bookFile(b, false))
    }
    sampleFile.matchEntire(path)?.let { m ->
        val b = st.books[m.groupValues[1].toInt()]?.takeIf { it.ext == m.groupValues[2] } ?: return jsonError(404, "book_not_found")
        return RawAnswer(200, if (b.format == 2) "application/pdf" else "application/epub+zip", st.bookFile(b, true))
    }
    coverFile.matchEntire(path)?.let { m ->
        val id = m.groupValues[1].toInt()
        if (!st.books.containsKey(id) && !st.devotionBooks.containsKey(id)) return jsonError(404, "image_not_found")
        return RawAnswer(200, "image/png", st.cover(id))
    }
    imageFile.matchEntire(path)?.let { m ->
        val key = m.groupValues[1]
        return RawAnswer(200, "image/png", st.fileCache.getOrPut("img/$key") { SeedFiles.png(key.hashCode() and 0x7F7F7F or 0x404040, 120, 80) })
    }
    blogPage.matchEntire(path)?.let { m ->
        val b = st.blogs[m.groupValues[1].toInt()] ?: return jsonError(404, "blog_not_found")
        return html(b.title, "<h1>${esc(b.title)}</h1><p>${esc(b.author)}</p><p>${esc(b.body)}</p>")
    }
    if (path == "user/activate") {
        val u = st.user(query["email"] ?: "")
        if (u == null || u.activated || u.activationCode.isEmpty() || u.activationCode != query["code"]) return html("Activation", "<p>This link is not valid.</p>").let { RawAnswer(400, it.contentType, it.bytes) }
        u.activated = true
        u.activationCode = ""
        return html("Activation", "<p>${esc(u.email)} is activated. You can sign in now.</p>")
    }
    if (path == "user/resetPassword") {
        val form = if (method == "POST") parseQuery(String(bytes, Charsets.UTF_8)) else query
        val u = st.user(form["email"] ?: "")
        val code = form["code"] ?: ""
        if (u == null || u.resetCode == null || u.resetCode != code) return RawAnswer(400, "text/html; charset=utf-8", "<p>This link is not valid.</p>".toByteArray())
        if (method != "POST") {
            return html("Reset password", "<form method=\"post\"><input type=\"hidden\" name=\"email\" value=\"${esc(u.email)}\">" +
                "<input type=\"hidden\" name=\"code\" value=\"${esc(code)}\"><input type=\"password\" name=\"passwd\"><button>OK</button></form>")
        }
        val p = form["passwd"] ?: ""
        if (p.length < 6) return RawAnswer(400, "text/html; charset=utf-8", "<p>The password needs at least 6 characters.</p>".toByteArray())
        u.passwd = p
        u.resetCode = null
        st.sessions.values.removeIf { it.userId == u.userId }
        return html("Reset password", "<p>The password is changed.</p>")
    }
    hlsFile.matchEntire(path)?.let { m ->
        val ep = st.episodes[m.groupValues[1].toInt()] ?: return jsonError(404, "episode_not_found")
        val file = m.groupValues[2]
        if (file.endsWith(".mp3")) {
            val n = m.groupValues[3].toInt()
            if (n >= ep.segments) return jsonError(404, "segment_not_found")
            return RawAnswer(200, "audio/mpeg", st.fileCache.getOrPut("seg") { SeedFiles.silentMp3(SEGMENT_SECONDS.toDouble()) })
        }
        // playlists need a play token for this episode, or a signed-in user
        val values = headerValues + listOfNotNull(query["token"]) + body.entrySet().mapNotNull { (_, v) -> if (v.isJsonPrimitive) v.asString else null }
        val tokenOk = values.any { checkPlayToken(it) == ep.episodeId }
        val userOk = (query["user"] ?: "").let { e -> e.isNotEmpty() && st.user(e)?.let { u -> st.sessions.values.any { it.userId == u.userId && it.expiresAt > st.now() } } == true } ||
            req.user != null
        if (!tokenOk && !userOk) return jsonError(403, "play_token_invalid")
        val pass = query.entries.filter { it.key == "token" || it.key == "user" }.joinToString("&") { "${it.key}=${java.net.URLEncoder.encode(it.value, "UTF-8")}" }
        val tokenForVariant = values.firstOrNull { checkPlayToken(it) == ep.episodeId }
        val text = if (file == "master.m3u8") {
            val q = tokenForVariant?.let { "?token=$it" } ?: if (pass.isNotEmpty()) "?$pass" else ""
            "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-STREAM-INF:BANDWIDTH=128000,CODECS=\"mp4a.40.34\"\n${baseUrl}podcast/hls/${ep.episodeId}/index.m3u8$q\n"
        } else {
            val sb = StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$SEGMENT_SECONDS\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n")
            for (i in 0 until ep.segments) sb.append("#EXTINF:$SEGMENT_SECONDS.0,\n${baseUrl}podcast/hls/${ep.episodeId}/seg$i.mp3\n")
            sb.append("#EXT-X-ENDLIST\n").toString()
        }
        return RawAnswer(200, "application/vnd.apple.mpegurl", text.toByteArray())
    }
    return null
}

internal fun BackendServer.activeRental(u: User): Rental? =
    state.rentals.firstOrNull { it.userId == u.userId && it.isPaid == 1 && it.beginAt <= state.now() && it.expiredAt > state.now() }
