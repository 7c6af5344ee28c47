// Stand-in for the app's backend, which can't be had: library lending (libraries, catalogue, booklists, detail,
// borrow, return, reserve, cancel, loans, reservations, reading positions, the borrowed file).
package stubserver

private const val DAY = 24 * 3600 * 1000L

private fun BackendServer.activeLoans(lb: LibraryBook) = state.loans.values.filter { it.libBookId == lb.libBookId && it.status == 1 }
private fun BackendServer.queue(lb: LibraryBook, vararg statuses: Int) =
    state.reservations.values.filter { it.libBookId == lb.libBookId && it.status in statuses }.sortedBy { it.libReservationId }

/** Copies free for [u]: copies not lent, less those held for another reader whose reservation is ready. */
private fun BackendServer.available(lb: LibraryBook, u: User?) =
    maxOf(0, lb.totalCopies - activeLoans(lb).size - queue(lb, 2).count { u == null || it.userId != u.userId })

private fun BackendServer.library(id: Long): Library = state.libraries[id] ?: throw ApiError("library_not_found")

private fun BackendServer.libBook(libBookId: Long, libraryId: Long): LibraryBook =
    state.libraryBooks[libBookId]?.takeIf { libraryId == 0L || it.libraryId == libraryId } ?: throw ApiError("library_book_not_found")

private fun BackendServer.libBase(lb: LibraryBook, u: User?): MutableMap<String, Any?> {
    val b = state.books[lb.bookId]!!
    return linkedMapOf("bookId" to lb.bookId.toLong(), "availableCopies" to available(lb, u), "totalCopies" to lb.totalCopies, "bookPrice" to b.priceDiscount.toDouble(),
        "bookTitle" to b.name, "bookAuthor" to b.author, "bookDescription" to b.description, "bookCoverUrl" to coverUrl(b.bookId),
        "bookPublisher" to b.publisherName, "bookIsbn" to b.isbn, "libraryId" to lb.libraryId, "libBookId" to lb.libBookId)
}

private fun BackendServer.libBookJson(lb: LibraryBook, u: User?): MutableMap<String, Any?> {
    val lib = state.libraries[lb.libraryId]!!
    val cat = lib.categories.firstOrNull { it.categoryId == lb.categoryId }
    return libBase(lb, u).also {
        it["libraryName"] = lib.name; it["createdAt"] = dateText(lb.addedAt); it["status"] = 1
        it["bookPages"] = (state.books[lb.bookId]?.chapters?.size ?: 0).toString(); it["bookCategoryId"] = lb.categoryId
        it["bookCategoryName"] = cat?.en ?: ""; it["loanDays"] = lb.loanDays
    }
}

private fun BackendServer.loanJson(l: Loan, u: User): Map<String, Any?> {
    val lb = state.libraryBooks[l.libBookId]!!
    val b = state.books[lb.bookId]!!
    val now = state.now()
    val overdue = l.status == 1 && l.dueAt < now
    val p = u.libraryProgress[l.libBookId]
    return linkedMapOf("bookId" to lb.bookId, "libBorrowId" to l.libBorrowId, "purchaseId" to 0, "readTime" to (p?.readTime ?: 0L), "libBookId" to l.libBookId,
        "libraryId" to l.libraryId, "canDownload" to (l.status == 1 && !overdue), "size" to "${(state.bookFile(b, false).size + 1023) / 1024} KB",
        "userEmail" to u.email, "libraryName" to state.libraries[l.libraryId]!!.name, "bookTitle" to b.name, "bookAuthor" to b.author,
        "bookCoverUrl" to coverUrl(b.bookId), "bookDescription" to b.description, "bookPublisher" to b.publisherName, "bookPages" to b.chapters.size.toString(),
        "status" to l.status, "statusDescription" to when { l.status == 2 -> "returned"; overdue -> "overdue"; else -> "borrowing" },
        "borrowAt" to dateText(l.borrowAt), "dueAt" to dateText(l.dueAt), "createdAt" to dateText(l.borrowAt), "isOverdue" to overdue,
        "returnAt" to l.returnAt?.let { dateText(it) }, "remainingDays" to (if (l.status == 1) maxOf(0L, (l.dueAt - now + DAY - 1) / DAY) else 0L).toString(),
        "groupName" to "", "groupNameTime" to 0L, "readInfo" to (p?.readLocation ?: ""))
}

private fun BackendServer.reservationJson(x: Reservation, u: User): Map<String, Any?> {
    val lb = state.libraryBooks[x.libBookId]!!
    val b = state.books[lb.bookId]!!
    val waiting = queue(lb, 1)
    val pos = waiting.indexOfFirst { it.libReservationId == x.libReservationId } + 1
    val dues = activeLoans(lb).map { it.dueAt }.sorted()
    val eta = when {
        x.status == 2 -> dateText(state.now())
        x.status == 1 && pos > 0 && pos <= dues.size -> dateText(dues[pos - 1])
        else -> ""
    }
    return linkedMapOf("bookId" to lb.bookId, "bookPrice" to b.priceDiscount.toDouble(), "libBookId" to lb.libBookId, "libReservationId" to x.libReservationId,
        "libraryId" to x.libraryId, "queuePosition" to pos, "status" to x.status, "totalWaitingCount" to waiting.size, "userEmail" to u.email,
        "libraryName" to state.libraries[x.libraryId]!!.name, "bookTitle" to b.name, "bookAuthor" to b.author, "bookCoverUrl" to coverUrl(b.bookId),
        "statusDescription" to when (x.status) { 1 -> "waiting"; 2 -> "ready"; 3 -> "cancelled"; else -> "borrowed" },
        "reservationAt" to dateText(x.reservationAt), "estimatedAvailableAt" to eta, "createdAt" to dateText(x.reservationAt))
}

/** A freed copy goes to the first reader waiting for it. */
private fun BackendServer.passOn(lb: LibraryBook) {
    if (available(lb, null) > 0) queue(lb, 1).firstOrNull()?.let { it.status = 2 }
}

internal fun BackendServer.libraryRoutes() {
    routes["library/me"] = { r ->
        r.me()
        paged(state.libraries.values.toList(), r.page()) { lib ->
            linkedMapOf("defaultLoanDays" to lib.defaultLoanDays, "libraryId" to lib.libraryId, "maxBorrowBooks" to lib.maxBorrowBooks, "status" to 1,
                "name" to lib.name, "description" to lib.description, "key" to "lib-${lib.libraryId}", "createdAt" to dateText(lib.createdAt),
                "categories" to lib.categories.map { c ->
                    val n = state.libraryBooks.values.count { it.libraryId == lib.libraryId && it.categoryId == c.categoryId }
                    linkedMapOf("categoryId" to c.categoryId.toLong(), "categoryNameTc" to c.tc, "categoryNameSc" to c.sc, "categoryNameEn" to c.en, "totalPages" to (n + 9) / 10)
                })
        }
    }
    routes["library/books"] = { r ->
        val u = r.user
        val lib = library(r.long("libraryId"))
        val kw = (r.str("keyword") ?: "").trim()
        val cat = r.int("categoryId")
        val list = state.libraryBooks.values.filter { lb ->
            val b = state.books[lb.bookId]!!
            lb.libraryId == lib.libraryId && (cat == 0 || lb.categoryId == cat) && (kw.isEmpty() || b.name.contains(kw, true) || b.author.contains(kw, true))
        }
        paged(list, r.page()) { libBookJson(it, u) }
    }
    routes["library/booklists"] = { r ->
        val u = r.user
        val lib = library(r.long("libraryId"))
        val limit = maxOf(1, r.int("booksLimit", 6))
        val all = state.libraryBooks.values.filter { it.libraryId == lib.libraryId }
        val lists = listOf(Triple(0L, "New arrivals", all.sortedByDescending { it.addedAt })) +
            lib.categories.map { c -> Triple(c.categoryId.toLong(), c.en, all.filter { it.categoryId == c.categoryId }) }.filter { it.third.isNotEmpty() }
        paged(lists, 1, maxOf(1, lists.size)) { (id, name, books) ->
            val c = lib.categories.firstOrNull { it.categoryId.toLong() == id }
            linkedMapOf("id" to id, "showOrder" to id.toInt(), "name" to (c?.sc ?: name), "nameTc" to (c?.tc ?: name), "nameEn" to name,
                "bannerUrl" to img("booklist-$id"), "listAbstract" to "${books.size} books", "books" to books.take(limit).map { libBookJson(it, u) }, "bookCount" to books.size)
        }
    }
    routes["library/book-detail"] = { r ->
        val u = r.user
        val lb = libBook(r.long("libBookId"), r.long("libraryId"))
        val loan = u?.let { me -> activeLoans(lb).firstOrNull { it.userId == me.userId } }
        val res = u?.let { me -> queue(lb, 1, 2).firstOrNull { it.userId == me.userId } }
        val stars = state.comments.values.filter { it.bookId == lb.bookId && it.parentId == 0 && it.isDeleted == 0 }.mapNotNull { it.star.toDoubleOrNull() }
        ok(libBase(lb, u).also {
            it["isUserReserved"] = res != null; it["isUserBorrowed"] = loan != null; it["isUserPurchased"] = state.owns(u, lb.bookId)
            it["libBorrowId"] = loan?.libBorrowId?.toLong(); it["libReservationId"] = res?.libReservationId?.toLong(); it["loanDays"] = lb.loanDays
            it["totalWaitingCount"] = queue(lb, 1).size; it["avgStar"] = if (stars.isEmpty()) "" else String.format("%.1f", stars.average()); it["starCount"] = 5
        })
    }
    routes["library/books/borrow"] = { r ->
        val u = r.me()
        val lib = library(r.long("libraryId"))
        val lb = libBook(r.long("libBookId"), lib.libraryId)
        if (activeLoans(lb).any { it.userId == u.userId }) throw ApiError("book_already_borrowed")
        if (state.loans.values.count { it.userId == u.userId && it.status == 1 && it.libraryId == lib.libraryId } >= lib.maxBorrowBooks) throw ApiError("borrow_limit_reached")
        if (available(lb, u) <= 0) throw ApiError("no_copy_available")
        val now = state.now()
        val l = Loan(state.nextId(), u.userId, lb.libBookId, lb.libraryId, now, now + lb.loanDays * DAY)
        state.loans[l.libBorrowId] = l
        queue(lb, 1, 2).filter { it.userId == u.userId }.forEach { it.status = 4 }
        ok(l.libBorrowId.toString())
    }
    routes["library/books/return"] = { r ->
        val u = r.me()
        val l = state.loans[r.int("libBorrowId")]?.takeIf { it.userId == u.userId && it.status == 1 } ?: throw ApiError("loan_not_found")
        l.status = 2
        l.returnAt = state.now()
        passOn(state.libraryBooks[l.libBookId]!!)
        ok()
    }
    routes["library/books/reserve"] = { r ->
        val u = r.me()
        val lib = library(r.long("libraryId"))
        val id = r.long("bookId")
        val lb = state.libraryBooks[id]?.takeIf { it.libraryId == lib.libraryId }
            ?: state.libraryBooks.values.firstOrNull { it.libraryId == lib.libraryId && it.bookId.toLong() == id } ?: throw ApiError("library_book_not_found")
        if (activeLoans(lb).any { it.userId == u.userId }) throw ApiError("book_already_borrowed")
        if (queue(lb, 1, 2).any { it.userId == u.userId }) throw ApiError("book_already_reserved")
        if (available(lb, u) > 0) throw ApiError("copy_available")
        val x = Reservation(state.nextId(), u.userId, lb.libBookId, lb.libraryId, state.now())
        state.reservations[x.libReservationId] = x
        ok()
    }
    routes["library/reservations/cancel"] = { r ->
        val u = r.me()
        val x = state.reservations[r.int("reservationId")]?.takeIf { it.userId == u.userId && it.status in 1..2 } ?: throw ApiError("reservation_not_found")
        val wasReady = x.status == 2
        x.status = 3
        if (wasReady) passOn(state.libraryBooks[x.libBookId]!!)
        ok()
    }
    routes["library/me/loans"] = { r ->
        val u = r.me()
        val libId = r.long("libraryId")
        val status = r.int("status")
        // the app asks for status 0 (on loan) or 1 (returned)
        var list = state.loans.values.filter { it.userId == u.userId && (libId == 0L || it.libraryId == libId) && it.status == (if (status == 1) 2 else 1) }
        list = when ((r.str("sortBy") ?: "").lowercase()) {
            "dueat", "due_at" -> list.sortedBy { it.dueAt }
            else -> list.sortedBy { it.borrowAt }
        }
        if (!(r.str("sortDirection") ?: "").equals("asc", true)) list = list.reversed()
        paged(list, r.page()) { loanJson(it, u) }
    }
    routes["library/me/reservations"] = { r ->
        val u = r.me()
        val libId = r.long("libraryId")
        val status = r.int("status")
        paged(state.reservations.values.filter { it.userId == u.userId && (libId == 0L || it.libraryId == libId) && (if (status == 0) it.status in 1..2 else it.status == status) }
            .sortedByDescending { it.reservationAt }, r.page()) { reservationJson(it, u) }
    }
    routes["library/uploadRead"] = { r ->
        val u = r.me()
        val lbId = r.long("libBookId")
        if (state.loans.values.none { it.userId == u.userId && it.libBookId == lbId && it.status == 1 }) throw ApiError("loan_not_found")
        val t = stamp()
        u.libraryProgress[lbId] = Progress(r.str("readLocation") ?: "", t)
        ok(linkedMapOf("email" to u.email, "libBookId" to lbId, "libraryId" to r.long("libraryId"), "readTime" to t))
    }
    routes["library/books/download"] = { r ->
        val u = r.user
        val l = state.loans[r.long("borrowId").toInt()]
        when {
            u == null -> jsonError(401, "user_not_logged_in")
            l == null || l.userId != u.userId || l.status != 1 -> jsonError(404, "loan_not_found")
            l.dueAt < state.now() -> jsonError(403, "loan_overdue")
            else -> {
                val b = state.books[state.libraryBooks[l.libBookId]!!.bookId]!!
                RawAnswer(200, if (b.format == 2) "application/pdf" else "application/epub+zip", state.bookFile(b, false))
            }
        }
    }
}
