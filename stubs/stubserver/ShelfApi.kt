// Stand-in for the app's backend, which can't be had: the purchased and rented books (with their download links),
// reading positions, shelf groups, highlight/note sync, and devotions (books, plans, notes, daily readings).
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Base64
import java.util.BitSet

/** A strictly increasing update time, so "newer than" paging never skips rows written in the same millisecond. */
internal fun BackendServer.stamp(): Long {
    val t = maxOf(state.now(), state.lastStamp + 1)
    state.lastStamp = t
    return t
}

private fun BackendServer.ownedBooks(u: User): List<Book> =
    u.owned.entries.sortedByDescending { it.value }.mapNotNull { state.books[it.key] }

private fun bits(b: BitSet): String = Base64.getEncoder().encodeToString(b.toByteArray())
private fun bits(s: String?): BitSet = runCatching { BitSet.valueOf(Base64.getDecoder().decode(s ?: "")) }.getOrDefault(BitSet())

private fun BackendServer.planJson(u: User, p: Plan) = linkedMapOf<String, Any?>(
    "bookId" to p.bookId, "name" to p.name, "email" to u.email, "startFrom" to p.startFrom, "hasBuy" to p.hasBuy,
    "isDeleted" to p.deleted, "updateTime" to p.updateTime, "doneStatus" to true, "finished" to bits(p.finished))

private fun BackendServer.noteJson(u: User, n: Note) = linkedMapOf<String, Any?>(
    "email" to u.email, "bookId" to n.bookId, "day" to n.day, "dayName" to n.dayName, "updateTime" to n.updateTime,
    "createTime" to n.createTime, "isDeleted" to n.deleted, "doneStatus" to true, "note" to gson.toJson(n.note))

private fun BackendServer.hasBuyDevotion(u: User?, d: DevotionBook) = if (state.owns(u, d.shopBookId)) 1 else 0

private fun JsonObject.str(k: String) = get(k)?.takeIf { it.isJsonPrimitive }?.asString
private fun JsonObject.intOrNull(k: String) = get(k)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asInt }.getOrNull() }
private fun JsonObject.longOrNull(k: String) = get(k)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asLong }.getOrNull() }

internal fun BackendServer.shelfRoutes() {
    routes["book/booksPage"] = { r -> val u = r.me(); paged(ownedBooks(u), r.page()) { bookJson(it, u) } }
    routes["book/booksPageIds"] = { r ->
        val u = r.me()
        val ids = r.ints("list").toSet()
        paged(ownedBooks(u).filter { it.bookId in ids }, 1, maxOf(1, ids.size)) { bookJson(it, u) }
    }
    routes["book/searchPage"] = { r ->
        val u = r.me()
        val q = (r.str("name") ?: "").trim()
        paged(ownedBooks(u).filter { q.isNotEmpty() && (it.name.contains(q, true) || it.author.contains(q, true)) }, r.page()) { bookJson(it, u) }
    }
    routes["book/uploadRead"] = { r ->
        val u = r.me()
        val id = r.int("bookId")
        if (!state.owns(u, id) && !(state.books[id]?.rentable == true && activeRental(u) != null)) throw ApiError("book_not_bought")
        val loc = r.str("readLocation") ?: ""
        if (loc.isNotEmpty() && runCatching { JsonParser.parseString(loc).isJsonObject }.getOrDefault(false).not()) throw ApiError("read_location_invalid")
        val t = stamp()
        u.progress[id] = Progress(loc, t)
        ok(linkedMapOf("bookId" to id, "readTime" to t, "email" to u.email))
    }
    routes["book/uploadShelfGroupName"] = { r ->
        val u = r.me()
        val ids = r.ints("list")
        if (ids.isEmpty() || ids.any { !state.owns(u, it) }) throw ApiError("book_not_bought")
        val name = (r.str("groupName") ?: "").trim()
        val t = stamp()
        ids.forEach { u.groups[it] = Progress(name, t) }
        ok(linkedMapOf("email" to u.email, "groupNameTime" to t))
    }
    routes["rent/list"] = { r ->
        val u = r.me()
        val paid = r.intOrNull("isPaid")
        val now = state.now()
        paged(state.rentals.filter { it.userId == u.userId && (paid == null || it.isPaid == paid) }.sortedByDescending { it.beginAt }, r.page()) { x ->
            subscribeInfo(x).also {
                it["totalMonths"] = x.months
                it["rentPrice"] = x.price.toDouble()
                it["totalFee"] = x.price.toDouble()
                it["rentPriceCurrency"] = x.price.multiply(state.rate).toDouble()
                it["rentStatus"] = if (x.expiredAt > now) 1 else 2
                it["beginAt"] = x.beginAt
                it["leaveAt"] = x.expiredAt
                it["leaveBuy"] = 0
                it["isPaid"] = x.isPaid
            }
        }
    }
    routes["rent/rentRead"] = { r ->
        val u = r.me()
        val x = state.rentals.firstOrNull { it.userId == u.userId && it.orderNum == r.str("orderNum") } ?: throw ApiError("rent_not_found")
        if (x.isPaid != 1 || x.expiredAt <= state.now() || x.beginAt > state.now()) throw ApiError("rent_expired")
        paged(state.books.values.filter { it.rentable && it.shelfStatus == 1 }, r.page()) { bookJson(it, u) }
    }
    routes["highlight/upload"] = { r ->
        val u = r.me()
        val items = r.arr("list")
        if (items.any { it.str("highlightID").isNullOrEmpty() }) throw ApiError("highlight_invalid")
        var t = 0L
        items.forEach { h ->
            t = stamp()
            val copy = h.deepCopy()
            copy.addProperty("email", u.email)
            copy.addProperty("updateTime", t)
            copy.addProperty("doneStatus", true)
            if (!copy.has("isDeleted")) copy.addProperty("isDeleted", 0)
            u.highlights.remove(h.str("highlightID")!!)
            u.highlights[h.str("highlightID")!!] = copy
        }
        ok(maxOf(t, state.now()))
    }
    routes["highlight/sync"] = { r ->
        val u = r.me()
        val since = r.long("updateTime")
        paged(u.highlights.values.filter { (it.longOrNull("updateTime") ?: 0) > since }.sortedBy { it.longOrNull("updateTime") }, 1, 50) { it }
    }
}

internal fun BackendServer.devotionRoutes() {
    routes["spirit/spiritsPage"] = { r ->
        val u = r.user
        paged(state.devotionBooks.values.toList(), r.page()) { d ->
            val b = state.books[d.shopBookId]
            linkedMapOf<String, Any?>("bookId" to d.bookId, "name" to d.name, "author" to d.author, "days" to d.days.size, "order" to d.bookId,
                "bookImgUrl" to coverUrl(d.bookId), "infoImgUrl" to img("devotion-info-${d.bookId}"), "toBuyImgUrl" to img("devotion-buy-${d.bookId}"),
                "slogan" to "One reading a day", "languageType" to (b?.bookLanguage?.toIntOrNull() ?: 0), "copyright" to "© ${d.author}",
                "bookDescription" to (b?.description ?: ""), "authorDescription" to "${d.author} writes devotions.",
                "hasBuy" to hasBuyDevotion(u, d))
        }
    }
    routes["spirit/addPlan"] = { r ->
        val u = r.me()
        val d = state.devotionBooks[(r.str("bookId") ?: "").trim().toIntOrNull() ?: -1] ?: throw ApiError("devotion_book_not_found")
        // Joining a plan again (the app's restart of a finished plan) starts it over: today is day 1, no day done.
        val p = Plan(d.bookId, d.name, state.dayStart(state.now()))
        p.hasBuy = hasBuyDevotion(u, d)
        p.updateTime = stamp()
        u.plans[d.bookId] = p
        ok(linkedMapOf("email" to u.email, "bookId" to p.bookId, "startFrom" to p.startFrom, "updateTime" to p.updateTime, "hasBuy" to p.hasBuy))
    }
    routes["spirit/adjustPlan"] = { r ->
        val u = r.me()
        val p = u.plans[r.int("bookId")]?.takeIf { it.deleted == 0 } ?: throw ApiError("plan_not_found")
        val d = state.devotionBooks[p.bookId]!!
        val type = r.int("checkinType")
        val toDay = r.int("toDay")
        if (toDay !in 0..d.days.size) throw ApiError("day_invalid")
        when (type) {
            1 -> p.startFrom = r.long("startFrom").takeIf { it > 0 } ?: p.startFrom   // Reserved: keep what is done, move the start
            2 -> {                                                         // AutoFill: mark every day before toDay done
                p.finished.set(0, toDay)
                p.startFrom = r.long("startFrom").takeIf { it > 0 } ?: p.startFrom
            }
            else -> throw ApiError("checkin_type_invalid")
        }
        p.updateTime = stamp()
        ok(linkedMapOf("bookId" to p.bookId, "checkinType" to type, "startFrom" to p.startFrom, "toDay" to toDay, "email" to u.email, "finished" to bits(p.finished)))
    }
    routes["spirit/uploadSpiritPlan"] = { r ->
        val u = r.me()
        val items = r.arr("list")
        if (items.any { state.devotionBooks[it.intOrNull("bookId") ?: -1] == null }) throw ApiError("devotion_book_not_found")
        var t = 0L
        for (j in items) {
            t = stamp()
            val d = state.devotionBooks[j.intOrNull("bookId")!!]!!
            val p = u.plans[d.bookId] ?: Plan(d.bookId, d.name, j.longOrNull("startFrom") ?: state.dayStart(state.now())).also { u.plans[d.bookId] = it }
            j.longOrNull("startFrom")?.let { p.startFrom = it }
            p.deleted = j.intOrNull("isDeleted") ?: j.intOrNull("deleted") ?: 0
            p.finished = bits(j.str("finished"))
            p.hasBuy = hasBuyDevotion(u, d)
            p.updateTime = t
        }
        ok(maxOf(t, state.now()))
    }
    routes["spirit/uploadSpiritNote"] = { r ->
        val u = r.me()
        val items = r.arr("list")
        if (items.any { j -> state.devotionBooks[j.intOrNull("bookId") ?: -1]?.let { (j.intOrNull("day") ?: -1) in it.days.indices } != true }) throw ApiError("day_invalid")
        var t = 0L
        for (j in items) {
            t = stamp()
            val d = state.devotionBooks[j.intOrNull("bookId")!!]!!
            val day = j.intOrNull("day")!!
            val n = u.notes.getOrPut("${d.bookId}:$day") { Note(d.bookId, day).also { it.createTime = j.longOrNull("createTime") ?: t } }
            n.dayName = j.str("dayName") ?: d.days[day].first
            n.deleted = j.intOrNull("isDeleted") ?: j.intOrNull("deleted") ?: 0
            n.note = j.get("note")?.let { e ->
                if (e.isJsonObject) e.asJsonObject else runCatching { JsonParser.parseString(e.asString).asJsonObject }.getOrNull()
            } ?: JsonObject()
            n.updateTime = t
        }
        ok(maxOf(t, state.now()))
    }
    routes["spirit/sync"] = { r ->
        val u = r.me()
        val tp = r.long("updateTimeSpiritPlan")
        val tn = r.long("updateTimeSpiritNote")
        ok(linkedMapOf("spiritPlanList" to u.plans.values.filter { it.updateTime > tp }.sortedBy { it.updateTime }.map { planJson(u, it) },
            "spiritNoteList" to u.notes.values.filter { it.updateTime > tn }.sortedBy { it.updateTime }.map { noteJson(u, it) }))
    }
    routes["spiritRead/read"] = { r ->
        val d = state.devotionBooks[r.int("bookId")]
        val day = r.int("currentDay", -1)
        when {
            d == null || day !in d.days.indices -> jsonError(404, "day_not_found")
            day >= d.freeDays && hasBuyDevotion(r.user, d) == 0 -> jsonError(403, "devotion_not_bought")
            else -> html(d.days[day].first, "<h1>${esc(d.name)}</h1><h2>${esc(d.days[day].first)}</h2><p>${esc(d.days[day].second)}</p>")
        }
    }
}
