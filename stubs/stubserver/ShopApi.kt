// Stand-in for the app's backend, which can't be had: the shop (home, book info, lists, search, favourites,
// recommendations), cart, coupons, book sets and menus, orders (payment is billing: answers stay unpaid) and gift codes.
package stubserver

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

private const val ORDER_HOURS = 24L

internal fun BackendServer.bookJson(b: Book, u: User?, quantity: Int? = null): MutableMap<String, Any?> {
    val st = state
    val owned = st.owns(u, b.bookId)
    val d = b.discountId?.let { st.discounts[it] }
    val m = linkedMapOf<String, Any?>(
        "bookId" to b.bookId,
        "fileName" to if (owned || (u != null && b.rentable && activeRental(u) != null)) downloadUrl(b, u!!) else "",
        "name" to b.name,
        "author" to b.author,
        "language" to b.language,
        "bookLanguage" to b.bookLanguage,
        "imgUrl" to coverUrl(b.bookId),
        "imgUrlFull" to coverUrl(b.bookId),
        "isbn" to b.isbn,
        "version" to "1.0",
        "canTts" to 1,
        "publisherId" to b.publisherId,
        "publisherName" to b.publisherName,
        "wordCount" to "${b.chapters.sumOf { it.second.length } / 100 + 1}k",
        "wordCountShow" to "${b.chapters.sumOf { it.second.length }}",
        "dateStr" to SimpleDateFormat("yyyy-MM-dd").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(b.publishedAt)),
        "hasAddCart" to if (u != null && u.cart.contains(b.bookId)) 1 else 0,
        "hasAddFavorite" to if (u != null && u.favorites.containsKey(b.bookId)) 1 else 0,
        "hasBuy" to if (owned) 1 else 0,
        "page" to b.chapters.size,
        "setId" to b.setId,
        "setName" to (st.sets[b.setId]?.name ?: ""),
        "shelfStatus" to b.shelfStatus,
        "starCount" to st.comments.values.count { it.bookId == b.bookId && it.parentId == 0 && it.isDeleted == 0 },
        "star" to starAverage(b.bookId),
        "supportPagination" to if (b.format == 2) 1 else 0,
        "size" to "${(st.bookFile(b, false).size + 1023) / 1024} KB",
        "salesModel" to b.salesModel,
        "price" to b.price,
        "priceDiscount" to b.priceDiscount,
        "priceCurrency" to b.priceDiscount.multiply(st.rate).setScale(2, RoundingMode.HALF_UP),
        "readLocation" to (if (u != null) u.progress[b.bookId]?.readLocation else null ?: ""),
        "ebookFormat" to b.format,
        "bookVersions" to emptyList<Any>(),
        "discountIsValid" to if (d != null) 1 else 0,
        "bookAbstract" to b.description,
        "bookCatalogue" to b.chapters.joinToString("\n") { it.first },
        "bookDescription" to b.description,
        "bookSample" to baseUrl + "files/sample/${b.bookId}.${b.ext}",
        "canMember" to if (b.rentable) 1 else 0,
    )
    if (m["readLocation"] == null) m["readLocation"] = ""
    if (d != null) {
        m["discountId"] = d.discountId
        m["discountMsg"] = d.msg
        m["cumulatePackage"] = d.pkg
        m["cumulateDiscount"] = d.pct
        m["cumulatePackageMuti"] = d.pkgMulti
        m["cumulateDiscountMuti"] = d.pctMulti
    }
    if (b.price.signum() > 0 && b.priceDiscount < b.price) {
        m["discountPercent"] = b.priceDiscount.multiply(BigDecimal(100)).divide(b.price, 0, RoundingMode.HALF_UP).toInt()
    }
    if (quantity != null) m["quantity"] = quantity
    return m
}

private fun BackendServer.starAverage(bookId: Int): String {
    val stars = state.comments.values.filter { it.bookId == bookId && it.parentId == 0 && it.isDeleted == 0 }.mapNotNull { it.star.toDoubleOrNull() }
    return if (stars.isEmpty()) "" else String.format("%.1f", stars.average())
}

/** The link a book's owner (or a reader with a running rental) downloads the file from. */
internal fun BackendServer.downloadUrl(b: Book, u: User): String {
    val key = u.downloadKeys.getOrPut(b.bookId) { token(12) }
    return baseUrl + "files/book/${b.bookId}.${b.ext}?key=$key"
}

private fun BackendServer.book(id: Int): Book = state.books[id] ?: throw ApiError("book_not_found")

private fun BackendServer.setOf(id: Int, menu: Boolean): BookSet =
    state.sets[id]?.takeIf { it.isMenu == menu } ?: throw ApiError(if (menu) "menu_not_found" else "set_not_found")

private fun BackendServer.catJson(c: Category, records: List<Book>, u: User?) = linkedMapOf<String, Any?>(
    "categoryId" to c.categoryId, "categoryNameTc" to c.tc, "categoryNameSc" to c.sc, "categoryNameEn" to c.en,
    "records" to records.map { bookJson(it, u) })

private fun BackendServer.setJson(s: BookSet, u: User?) = linkedMapOf<String, Any?>(
    "categoryId" to s.setId, "categoryNameTc" to s.name, "categoryNameSc" to s.name, "categoryNameEn" to s.name,
    "records" to s.bookIds.mapNotNull { state.books[it] }.map { bookJson(it, u) },
    "bannerUrl" to img("set-${s.setId}"), "bookCoverUrl" to (s.bookIds.firstOrNull()?.let { coverUrl(it) } ?: ""))

/** Shop menu ids as BookQuery.initFromMenu reads them, with the books each selects. */
private fun BackendServer.shopMenus(): List<Triple<Int, String, (Book) -> Boolean>> = listOf(
    Triple(2, "Seed House", { b: Book -> b.publisherId == 1 }),
    Triple(3, "Free", { b: Book -> b.isFree }),
    Triple(4, "Special offers", { b: Book -> b.specialOffer == 1 }),
    Triple(5, "Simplified Chinese", { b: Book -> b.bookLanguage == "1" }),
    Triple(6, "Traditional Chinese", { b: Book -> b.bookLanguage == "2" }),
    Triple(7, "English", { b: Book -> b.bookLanguage == "3" }),
    Triple(8, "Pre-sale", { b: Book -> b.salesModel == 1 }),
)

private fun BackendServer.editorList() = state.books.values.filter { it.shelfStatus == 1 }.sortedByDescending { it.publishedAt }.take(6)

private fun BackendServer.queryBooks(r: Req): List<Book> {
    var list = state.books.values.filter { it.shelfStatus == 1 }
    r.intOrNull("setId")?.let { id -> val s = state.sets[id]; list = list.filter { s != null && it.bookId in s.bookIds } }
    r.intOrNull("categoryId")?.takeIf { it > 0 }?.let { id -> list = list.filter { it.categoryId == id } }
    r.intOrNull("discountType")?.takeIf { it > 0 }?.let { id -> list = list.filter { it.discountId == id } }
    r.intOrNull("publisherId")?.let { id -> list = list.filter { it.publisherId == id } }
    r.str("bookLanguage")?.takeIf { it.isNotEmpty() }?.let { l -> list = list.filter { it.bookLanguage == l || it.language.equals(l, true) } }
    r.intOrNull("salesModel")?.let { v -> list = list.filter { it.salesModel == v } }
    r.intOrNull("freeType")?.takeIf { it == 1 }?.let { list = list.filter { it.isFree } }
    r.intOrNull("specialOffer")?.takeIf { it == 1 }?.let { list = list.filter { it.specialOffer == 1 } }
    list = when (r.intOrNull("orderBy")) {
        1 -> list.sortedByDescending { it.publishedAt }
        2 -> list.sortedBy { it.priceDiscount }
        3 -> list.sortedByDescending { it.priceDiscount }
        else -> list.sortedBy { it.bookId }
    }
    return list
}

// ---- orders ----

private class Priced(val total: BigDecimal, val payBeforeCoupon: BigDecimal, val groups: List<Map<String, Any?>>)

private fun BackendServer.priceBooks(books: List<Book>, u: User, setDiscount: Int?): Priced {
    val total = books.fold(BigDecimal.ZERO) { a, b -> a + b.price.max(b.priceDiscount) }
    if (setDiscount != null) {
        val pay = total.multiply(BigDecimal(setDiscount)).divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
        val group = linkedMapOf<String, Any?>("purchased" to false, "discountTitle" to "${setDiscount}%", "bookList" to books.map { bookJson(it, u, 1) },
            "bookCount" to books.size, "discountId" to -1)
        return Priced(total, pay.min(books.fold(BigDecimal.ZERO) { a, b -> a + b.priceDiscount }), listOf(group))
    }
    val groups = ArrayList<Map<String, Any?>>()
    var pay = BigDecimal.ZERO
    for ((did, list) in books.groupBy { it.discountId ?: -1 }.entries.sortedByDescending { it.key }) {
        val d = state.discounts[did]
        val pct = when {
            d == null -> null
            list.size >= d.pkgMulti -> d.pctMulti
            list.size >= d.pkg -> d.pct
            else -> null
        }
        val items = list.map { b ->
            bookJson(b, u, 1).also {
                if (pct != null) it["pricePay"] = b.price.max(b.priceDiscount).multiply(BigDecimal(pct)).divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
            }
        }
        pay += if (pct != null) list.fold(BigDecimal.ZERO) { a, b -> a + b.price.max(b.priceDiscount) }.multiply(BigDecimal(pct)).divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
        else list.fold(BigDecimal.ZERO) { a, b -> a + b.priceDiscount }
        val g = linkedMapOf<String, Any?>("purchased" to false, "bookList" to items, "bookCount" to list.size, "discountId" to did)
        if (d != null) {
            g["discountTitle"] = d.msg
            g["cumulatePackage"] = d.pkg; g["cumulateDiscount"] = d.pct; g["cumulatePackageMuti"] = d.pkgMulti; g["cumulateDiscountMuti"] = d.pctMulti
        }
        groups += g
    }
    return Priced(total, pay, groups)
}

private fun BackendServer.checkCoupon(u: User, code: String, amount: BigDecimal): Coupon {
    val c = state.coupons[code.trim().uppercase()] ?: throw ApiError("coupon_not_found")
    if ((u.couponUses[c.code] ?: 0) >= c.useMax) throw ApiError("coupon_used_up")
    if (amount < BigDecimal(c.minLimitValue)) throw ApiError("coupon_min_limit")
    return c
}

private fun BackendServer.newOrder(u: User, type: String, title: String, books: List<Book>, priced: Priced, couponCode: String?, quantity: Int = 1): Order {
    val st = state
    var payBefore = priced.payBeforeCoupon.multiply(BigDecimal(quantity))
    val total = priced.total.multiply(BigDecimal(quantity))
    var coupon = BigDecimal.ZERO
    val code = couponCode?.trim()?.takeIf { it.isNotEmpty() }
    if (code != null) {
        val c = checkCoupon(u, code, payBefore)
        coupon = BigDecimal(c.value).min(payBefore).setScale(2)
        u.couponUses[c.code] = (u.couponUses[c.code] ?: 0) + 1
    }
    val id = st.nextId()
    val o = Order(id, "P" + st.ymd(st.now()) + id, u.userId, type, title)
    o.total = total.setScale(2)
    o.discount = total.subtract(payBefore).setScale(2)
    o.coupon = coupon
    o.pay = payBefore.subtract(coupon).setScale(2)
    o.couponCode = code?.uppercase()
    o.createdAt = st.now()
    o.expiredAt = st.now() + ORDER_HOURS * 3600 * 1000
    o.quantity = quantity
    o.bookIds += books.map { it.bookId }
    st.orders[id] = o
    o.groups = priced.groups
    if (o.pay.signum() == 0) completeOrder(o)   // nothing to bill
    return o
}

/** Hands over what a paid order bought. */
internal fun BackendServer.completeOrder(o: Order) {
    val st = state
    val u = st.users[o.userId] ?: return
    o.isPaid = 1
    o.purchasedAt = st.now()
    when (o.type) {
        "BuyCode" -> repeat(o.quantity) {
            val code = token(5).uppercase()
            val gc = GiftCode(code, u.userId, o.bookIds.toList(), SimpleDateFormat("yyyyMMddHHmmss").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(st.now())))
            gc.name = o.title
            st.giftCodes[code] = gc
        }
        else -> o.bookIds.forEach { id ->
            u.owned.putIfAbsent(id, st.now())
            u.cart.remove(id)
        }
    }
}

internal fun BackendServer.refreshOrders() {
    val now = state.now()
    state.orders.values.filter { it.isPaid == 0 && it.isValid == 1 && it.expiredAt < now }.forEach { invalidate(it) }
}

private fun BackendServer.invalidate(o: Order) {
    o.isValid = 0
    val u = state.users[o.userId] ?: return
    o.couponCode?.let { c -> u.couponUses[c] = maxOf(0, (u.couponUses[c] ?: 1) - 1) }
}

internal fun BackendServer.orderJson(o: Order): Map<String, Any?> {
    val u = state.users[o.userId]
    val groups = o.groups.ifEmpty { null }
        ?: listOf(linkedMapOf("purchased" to false, "bookList" to o.bookIds.mapNotNull { state.books[it] }.map { bookJson(it, u, o.quantity) },
            "bookCount" to o.bookIds.size, "discountId" to -1))
    val list = if (o.type == "BuyCode") listOf(linkedMapOf("purchased" to false, "bookList" to listOf(
        (if (o.codeSetId != 0) setAsBook(state.sets[o.codeSetId]!!, u) else bookJson(state.books[o.bookIds[0]]!!, u)).also { it["quantity"] = o.quantity }),
        "bookCount" to o.quantity, "discountId" to -1)) else groups
    return linkedMapOf(
        "email" to (u?.email ?: ""), "orderId" to o.orderId, "orderNum" to o.orderNum, "userId" to o.userId, "userName" to (u?.name ?: ""),
        "orderTitle" to o.title, "isPaid" to o.isPaid, "orderType" to o.type, "payType" to 0,
        "orderTotal" to o.total.setScale(2).toPlainString(), "orderDiscount" to o.discount.setScale(2).toPlainString(),
        "orderCoupon" to o.coupon.setScale(2).toPlainString(), "orderPay" to o.pay.setScale(2).toPlainString(), "priceCurrency" to o.pay.multiply(state.rate).setScale(2, RoundingMode.HALF_UP).toPlainString(),
        "purchasedAt" to if (o.isPaid == 1) o.purchasedAt else o.createdAt, "expiredAt" to o.expiredAt, "list" to list, "isValid" to o.isValid,
        "alipaySign" to "", "alipaySignHK" to "", "cardSign" to "",
    )
}

private fun BackendServer.setAsBook(s: BookSet, u: User?): MutableMap<String, Any?> {
    val books = s.bookIds.mapNotNull { state.books[it] }
    val price = books.fold(BigDecimal.ZERO) { a, b -> a + b.price.max(b.priceDiscount) }
    val pd = price.multiply(BigDecimal(s.discountValue)).divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
    return linkedMapOf("bookId" to 0, "setId" to s.setId, "name" to s.name, "setName" to s.name, "author" to "", "fileName" to "", "language" to "",
        "bookLanguage" to "", "imgUrl" to img("set-${s.setId}"), "isbn" to "", "wordCount" to "", "price" to price, "priceDiscount" to pd,
        "priceCurrency" to pd.multiply(state.rate).setScale(2, RoundingMode.HALF_UP), "ebookFormat" to 1, "size" to "", "star" to "", "wordCountShow" to "")
}

private fun BackendServer.setInfo(s: BookSet, u: User?): Map<String, Any?> {
    val books = s.bookIds.mapNotNull { state.books[it] }
    val notOwned = books.filter { !state.owns(u, it.bookId) }
    val price = books.fold(BigDecimal.ZERO) { a, b -> a + b.price.max(b.priceDiscount) }
    val toPay = notOwned.fold(BigDecimal.ZERO) { a, b -> a + b.price.max(b.priceDiscount) }
        .multiply(BigDecimal(s.discountValue)).divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
    return linkedMapOf("isDiscountValid" to if (s.discountValue < 100) 1 else 0, "canAllBuy" to if (notOwned.isNotEmpty()) 1 else 0,
        "setId" to s.setId, "setName" to s.name, "bannerUrl" to img("set-${s.setId}"), "setAbstract" to s.abstract, "discountValue" to s.discountValue,
        "price" to price, "priceDiscount" to toPay, "priceCurrency" to toPay.multiply(state.rate).setScale(2, RoundingMode.HALF_UP), "bookVersions" to emptyList<Any>())
}

private fun BackendServer.buySet(r: Req, menu: Boolean): Any {
    val u = r.me()
    val s = setOf(r.int("setId"), menu)
    val books = s.bookIds.mapNotNull { state.books[it] }.filter { !state.owns(u, it.bookId) && it.shelfStatus == 1 && it.salesModel != 1 }
    if (books.isEmpty()) throw ApiError("book_already_bought")
    val o = newOrder(u, "BuyBook", s.name, books, priceBooks(books, u, s.discountValue), r.str("couponCode"))
    return ok(orderJson(o))
}

private fun BackendServer.redeem(u: User, gc: GiftCode) {
    val st = state
    gc.status = 1
    gc.exchangeTime = st.now()
    gc.dateToRedeem = dateText(st.now())
    gc.emailToRedeem = u.email
    val id = st.nextId()
    val o = Order(id, "E" + st.ymd(st.now()) + id, u.userId, "Exchange", gc.name)
    o.createdAt = st.now()
    o.expiredAt = st.now()
    o.bookIds += gc.bookIds.filter { !st.owns(u, it) }
    o.total = gc.bookIds.mapNotNull { st.books[it] }.fold(BigDecimal.ZERO) { a, b -> a + b.priceDiscount }.setScale(2)
    o.discount = o.total
    st.orders[id] = o
    completeOrder(o)
}

private fun BackendServer.giftCodeJson(gc: GiftCode, u: User?) = linkedMapOf<String, Any?>(
    "code" to gc.code, "status" to gc.status, "exchangeTime" to gc.exchangeTime,
    "booksToRedeem" to gc.bookIds.mapNotNull { state.books[it] }.map { bookJson(it, u) }, "createTime" to gc.createTime,
    "redeemNoteInfo" to linkedMapOf("dateToRedeem" to gc.dateToRedeem, "emailToGift" to gc.emailToGift, "emailToRedeem" to gc.emailToRedeem),
    "redeemNameDescription" to gc.name)

internal fun BackendServer.shopRoutes() {
    routes["shop/base"] = { r ->
        val u = r.user
        val menus = shopMenus().map { (id, name, f) ->
            linkedMapOf<String, Any?>("categoryId" to id, "categoryNameTc" to name, "categoryNameSc" to name, "categoryNameEn" to name,
                "records" to state.books.values.filter { it.shelfStatus == 1 && f(it) }.map { bookJson(it, u) }, "bannerUrl" to img("menu-$id"), "bookCoverUrl" to "")
        }
        ok(linkedMapOf(
            "shopBanners" to state.sets.values.map { linkedMapOf("imgUrl" to img("set-${it.setId}"), "toUrl" to "", "title" to it.name) },
            "shopMenu" to menus.filter { (it["categoryId"] as Int) !in 5..7 },
            "shopBottomMenu" to menus.filter { (it["categoryId"] as Int) in 5..7 },
            "shopTopMenu" to state.sets.values.filter { it.isMenu }.map { setJson(it, u) },
            "shopSet" to state.sets.values.filter { !it.isMenu }.map { setJson(it, u) },
            "shopTopCategories" to state.categories.map { c -> catJson(c, state.books.values.filter { it.categoryId == c.categoryId && it.shelfStatus == 1 }.take(6), u) },
            "topBanners" to editorList().take(3).map { linkedMapOf("imgUrl" to coverUrl(it.bookId), "toUrl" to "", "title" to it.name) },
            "topBlogs" to state.blogs.values.sortedBy { it.recommendedOrder }.map { linkedMapOf("imgUrl" to img("blog-${it.blogId}"), "toUrl" to baseUrl + "blog/${it.blogId}.html", "title" to it.title) },
            "editorList" to editorList().map { bookJson(it, u) },
        ))
    }
    routes["shop/index"] = { r ->
        val u = r.user
        ok(linkedMapOf("editorList" to editorList().map { bookJson(it, u) },
            "shopCategories" to state.categories.map { c -> catJson(c, state.books.values.filter { it.categoryId == c.categoryId && it.shelfStatus == 1 }, u) }))
    }
    routes["shop/bookInfo"] = { r -> ok(bookJson(book(r.int("bookId")), r.user)) }
    routes["shop/bookCategory"] = { r -> paged(queryBooks(r), r.page()) { bookJson(it, r.user) } }
    routes["bookSet/bookListBySet"] = { r -> setOf(r.int("setId"), false); paged(queryBooks(r), r.page()) { bookJson(it, r.user) } }
    routes["bookSet/bookListByMenu"] = { r -> setOf(r.int("setId"), true); paged(queryBooks(r), r.page()) { bookJson(it, r.user) } }
    routes["shop/bookSearch"] = { r ->
        val q = (r.str("name") ?: "").trim()
        val list = if (q.isEmpty()) emptyList() else state.books.values.filter { it.shelfStatus == 1 && (it.name.contains(q, true) || it.author.contains(q, true)) }
        paged(list, r.page()) { bookJson(it, r.user) }
    }
    routes["recommend/inBook"] = { r ->
        val b = book(r.int("bookId"))
        val list = state.books.values.filter { it.bookId != b.bookId && it.shelfStatus == 1 }.sortedBy { if (it.categoryId == b.categoryId) 0 else 1 }.take(6)
        paged(list, 1, 6) { bookJson(it, r.user) }
    }
    routes["shop/favorites"] = { r ->
        val u = r.me()
        paged(u.favorites.entries.sortedByDescending { it.value }.mapNotNull { state.books[it.key] }, r.page()) { bookJson(it, u) }
    }
    routes["shop/favoriteAdd"] = { r ->
        val u = r.me()
        val b = book(r.int("bookId"))
        u.favorites.putIfAbsent(b.bookId, state.now())
        ok()
    }
    routes["shop/favoriteDel"] = { r ->
        val u = r.me()
        val ids = r.ints("list")
        if (ids.none { u.favorites.containsKey(it) }) throw ApiError("favorite_not_found")
        ids.forEach { u.favorites.remove(it) }
        ok()
    }
    fun addToCart(u: User, ids: List<Int>) {
        val books = ids.map { book(it) }
        if (books.isEmpty()) throw ApiError("book_not_found")
        val addable = books.filter { !state.owns(u, it.bookId) && it.shelfStatus == 1 }
        if (addable.isEmpty()) throw ApiError("book_already_bought")
        addable.forEach { u.cart.add(it.bookId) }
    }
    routes["shop/cartAdd"] = { r -> addToCart(r.me(), r.ints("list")); ok() }
    routes["shop/cartAddWithSetId"] = { r -> addToCart(r.me(), setOf(r.int("setId"), false).bookIds); ok() }
    routes["shop/cartAddWithListId"] = { r -> addToCart(r.me(), setOf(r.int("setId"), true).bookIds); ok() }
    routes["shop/cart"] = { r ->
        val u = r.me()
        val books = u.cart.mapNotNull { state.books[it] }
        ok(linkedMapOf("buyList" to books.filter { state.owns(u, it.bookId) }.map { bookJson(it, u) },
            "notBuyList" to books.filter { !state.owns(u, it.bookId) }.map { bookJson(it, u) }))
    }
    routes["shop/cartDel"] = { r ->
        val u = r.me()
        val ids = r.ints("list")
        if (ids.none { u.cart.contains(it) }) throw ApiError("cart_item_not_found")
        u.cart.removeAll(ids.toSet())
        ok()
    }
    routes["shop/couponCode"] = { r ->
        val u = r.me()
        val books = r.ints("list").map { book(it) }.filter { !state.owns(u, it.bookId) }
        if (books.isEmpty()) throw ApiError("book_not_found")
        val c = checkCoupon(u, r.str("couponCode") ?: "", priceBooks(books, u, null).payBeforeCoupon)
        ok(linkedMapOf("minLimitValue" to c.minLimitValue, "useMax" to c.useMax, "value" to c.value, "email" to u.email, "currency" to "HKD",
            "lang" to u.lang, "couponCode" to c.code, "list" to books.map { it.bookId }))
    }
    routes["bookSet/bookSetById"] = { r -> ok(setInfo(setOf(r.int("setId"), false), r.user)) }
    routes["bookSet/bookMenuById"] = { r -> ok(setInfo(setOf(r.int("setId"), true), r.user)) }
    fun toBuy(r: Req, menu: Boolean): Any {
        val u = r.me()
        val books = setOf(r.int("setId"), menu).bookIds.mapNotNull { state.books[it] }
        return ok(linkedMapOf("buyList" to books.filter { state.owns(u, it.bookId) }.map { bookJson(it, u) },
            "notBuyList" to books.filter { !state.owns(u, it.bookId) }.map { bookJson(it, u) }))
    }
    routes["bookSet/buyBookSetToBuy"] = { r -> toBuy(r, false) }
    routes["bookSet/buyBookMenuToBuy"] = { r -> toBuy(r, true) }
    routes["bookSet/buyBookSet"] = { r -> buySet(r, false) }
    routes["bookSet/buyBookMenu"] = { r -> buySet(r, true) }
    routes["shop/orderSubmit"] = { r ->
        val u = r.me()
        val ids = r.ints("list").distinct()
        if (ids.isEmpty()) throw ApiError("book_not_found")
        val books = ids.map { book(it) }
        if (books.any { state.owns(u, it.bookId) }) throw ApiError("book_already_bought")
        if (books.any { it.shelfStatus != 1 }) throw ApiError("book_off_shelf")
        if (books.any { it.salesModel == 1 }) throw ApiError("book_presale")
        val title = if (books.size == 1) books[0].name else "${books[0].name} +${books.size - 1}"
        val o = newOrder(u, "BuyBook", title, books, priceBooks(books, u, null), r.str("couponCode"))
        if (r.intOrNull("fromCart") == 1) u.cart.removeAll(ids.toSet())
        ok(orderJson(o))
    }
    routes["shop/orderRedeemCodeSubmit"] = { r ->
        val u = r.me()
        val qty = r.int("quantity")
        if (qty !in 1..100) throw ApiError("quantity_invalid")
        val o = if (r.int("bookType") == 2) {
            val s = setOf(r.int("bookId"), false)
            val books = s.bookIds.mapNotNull { state.books[it] }
            newOrder(u, "BuyCode", s.name, books, priceBooks(books, u, s.discountValue), r.str("couponCode"), qty).also { it.codeSetId = s.setId }
        } else {
            val b = book(r.int("bookId"))
            if (b.salesModel == 1) throw ApiError("book_presale")
            newOrder(u, "BuyCode", b.name, listOf(b), Priced(b.price.max(b.priceDiscount), b.priceDiscount, emptyList()), r.str("couponCode"), qty)
        }
        ok(orderJson(o))
    }
    routes["shop/orders"] = { r ->
        val u = r.me()
        refreshOrders()
        paged(state.orders.values.filter { it.userId == u.userId && !it.deleted }.sortedByDescending { it.orderId }, r.page()) { orderJson(it) }
    }
    fun myOrder(r: Req): Order {
        val u = r.me()
        refreshOrders()
        return state.orders[r.int("orderId")]?.takeIf { it.userId == u.userId && !it.deleted } ?: throw ApiError("order_not_found")
    }
    routes["shop/orderCancel"] = { r ->
        val o = myOrder(r)
        if (o.isPaid == 1) throw ApiError("order_paid")
        if (o.isValid != 1) throw ApiError("order_invalid")
        invalidate(o)
        ok()
    }
    routes["shop/orderDel"] = { r ->
        val o = myOrder(r)
        if (o.isPaid == 0 && o.isValid == 1) throw ApiError("order_not_cancelled")
        o.deleted = true
        ok()
    }
    routes["shop/cardPay"] = { r ->
        val u = r.me()
        refreshOrders()
        val o = state.orders.values.firstOrNull { it.orderNum == r.str("orderNum") && it.userId == u.userId && !it.deleted } ?: throw ApiError("order_not_found")
        if (o.isPaid == 1) ok(orderJson(o))
        else if (o.isValid != 1) throw ApiError("order_invalid")
        else mapOf("success" to false, "errorMessages" to listOf("payment_not_completed"), "result" to orderJson(o))
    }
    routes["shop/redeemCodePage"] = { r ->
        val u = r.me()
        val status = r.intOrNull("status")
        paged(state.giftCodes.values.filter { it.ownerId == u.userId && (status == null || it.status == status) }.reversed(), r.page()) { giftCodeJson(it, u) }
    }
    fun code(r: Req): GiftCode {
        val gc = state.giftCodes[(r.str("code") ?: "").trim().uppercase()] ?: throw ApiError("gift_code_invalid")
        if (gc.status != 0) throw ApiError("gift_code_used")
        return gc
    }
    routes["shop/redeemCodeToExchange"] = { r ->
        val u = r.me()
        val gc = code(r)
        val books = gc.bookIds.mapNotNull { state.books[it] }
        val owned = books.filter { state.owns(u, it.bookId) }
        val confirm = owned.isEmpty()
        if (confirm) redeem(u, gc)
        ok(linkedMapOf("confirm" to confirm, "buyList" to if (confirm) emptyList() else owned.map { bookJson(it, u) },
            "notBuyList" to if (confirm) emptyList() else books.filter { !state.owns(u, it.bookId) }.map { bookJson(it, u) }))
    }
    routes["shop/redeemCodeExchangeMulti"] = { r ->
        val u = r.me()
        redeem(u, code(r))
        ok()
    }
    routes["shop/sendRedeemCodeEmail"] = { r ->
        val u = r.me()
        val gc = state.giftCodes[(r.str("code") ?: "").trim().uppercase()]?.takeIf { it.ownerId == u.userId } ?: throw ApiError("gift_code_invalid")
        if (gc.status != 0) throw ApiError("gift_code_used")
        if (gc.emailToGift != null) throw ApiError("gift_code_sent")
        val to = (r.str("toEmail") ?: "").trim()
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(to)) throw ApiError("email_invalid")
        gc.emailToGift = to
        mail(to, "A gift from ${u.name}", (r.str("sendText") ?: "") + "\nGift code: ${gc.code} (${gc.name})", null)
        ok()
    }
}
