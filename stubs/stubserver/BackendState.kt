// Stand-in for the app's backend, which can't be had: the server's in-memory state (accounts, catalogue, orders, lending, devotions, podcasts, blogs, verses) and the seed data it ships.
package stubserver

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.BitSet
import java.util.Date
import java.util.TimeZone

class Book(
    val bookId: Int,
    val name: String,
    val author: String,
    val language: String,        // BCP 47 tag written into the file
    val bookLanguage: String,    // BookLanguage ordinal as text: 1 Simplified, 2 Traditional, 3 English
    val categoryId: Int,
    val publisherId: Int,
    val publisherName: String,
    val price: BigDecimal,       // list price (HKD)
    val priceDiscount: BigDecimal, // selling price (HKD)
    val format: Int,             // ebookFormat: 1 epub, 2 pdf
    val chapters: List<Pair<String, String>>,
    val coverRgb: Int,
) {
    var discountId: Int? = null
    var salesModel = 0           // 1 = pre-sale
    var specialOffer = 0
    var shelfStatus = 1          // 1 = on the shelf
    var rentable = false
    var setId = 0
    var publishedAt = 0L
    var description = ""
    val isbn get() = "978000000" + bookId.toString().padStart(4, '0')
    val ext get() = if (format == 2) "pdf" else "epub"
    val isFree get() = priceDiscount.signum() == 0
}

class Discount(val discountId: Int, val msg: String, val pkg: Int, val pct: Int, val pkgMulti: Int, val pctMulti: Int)

class BookSet(val setId: Int, val name: String, val abstract: String, val bookIds: List<Int>, val discountValue: Int, val isMenu: Boolean)

class Category(val categoryId: Int, val tc: String, val sc: String, val en: String)

class Coupon(val code: String, val value: Int, val minLimitValue: Int, val useMax: Int)

class Session(val token: String, val accessToken: String, val refreshToken: String, val userId: Int, val deviceID: String, val expiresAt: Long)

class Progress(var readLocation: String, var readTime: Long)

class Mail(val to: String, val subject: String, val body: String, val link: String?)

class User(val userId: Int, var email: String, var passwd: String, var name: String, val lang: String) {
    var sex = 0
    var birthday: String? = null
    var activated = false
    var activationCode = ""
    var resetCode: String? = null
    val owned = LinkedHashMap<Int, Long>()            // bookId -> time acquired
    val cart = LinkedHashSet<Int>()
    val favorites = LinkedHashMap<Int, Long>()
    val progress = HashMap<Int, Progress>()
    val groups = HashMap<Int, Progress>()              // bookId -> group name and its time
    val downloadKeys = HashMap<Int, String>()
    val highlights = LinkedHashMap<String, JsonObject>()
    val plans = LinkedHashMap<Int, Plan>()
    val notes = LinkedHashMap<String, Note>()
    val podcastFavorites = LinkedHashMap<Int, Pair<Int, Long>>() // podcastId -> (favoriteId, time)
    val likedEpisodes = HashSet<Int>()
    val completedEpisodes = HashSet<Int>()
    val likedVerses = HashSet<Int>()
    val likedBlogs = HashSet<Int>()
    val likedComments = HashSet<Int>()
    val couponUses = HashMap<String, Int>()
    val libraryProgress = HashMap<Long, Progress>()
}

class Order(val orderId: Int, val orderNum: String, val userId: Int, val type: String, val title: String) {
    var isPaid = 0
    var isValid = 1
    var deleted = false
    var total = BigDecimal.ZERO
    var discount = BigDecimal.ZERO
    var coupon = BigDecimal.ZERO
    var pay = BigDecimal.ZERO
    var couponCode: String? = null
    var createdAt = 0L
    var purchasedAt = 0L
    var expiredAt = 0L
    val bookIds = ArrayList<Int>()
    var quantity = 1                 // gift-code orders: number of codes
    var codeSetId = 0                // gift-code orders for a whole set
    var groups: List<Map<String, Any?>> = emptyList()   // the discount groups as priced when submitted
}

class GiftCode(val code: String, val ownerId: Int, val bookIds: List<Int>, val createTime: String) {
    var status = 0                   // 0 unused, 1 redeemed
    var exchangeTime = 0L
    var dateToRedeem: String? = null
    var emailToGift: String? = null
    var emailToRedeem: String? = null
    var name = ""
}

class Rental(val orderNum: String, val dataId: Int, val userId: Int, val rentType: Int, val rentLang: Int, val months: Int) {
    var isAuto = 0
    var isPaid = 1
    var beginAt = 0L
    var expiredAt = 0L
    var price = BigDecimal.ZERO
}

class Library(val libraryId: Long, val name: String, val description: String, val defaultLoanDays: Int, val maxBorrowBooks: Int, val createdAt: Long) {
    val categories = ArrayList<Category>()
}

class LibraryBook(val libBookId: Long, val libraryId: Long, val bookId: Int, val categoryId: Int, val totalCopies: Int, val loanDays: Int, val addedAt: Long)

class Loan(val libBorrowId: Int, val userId: Int, val libBookId: Long, val libraryId: Long, val borrowAt: Long, var dueAt: Long) {
    var status = 1                   // 1 borrowing, 2 returned
    var returnAt: Long? = null
}

class Reservation(val libReservationId: Int, val userId: Int, val libBookId: Long, val libraryId: Long, val reservationAt: Long) {
    var status = 1                   // 1 waiting, 2 ready to borrow, 3 cancelled, 4 borrowed
}

class DevotionBook(val bookId: Int, val name: String, val author: String, val days: List<Pair<String, String>>, val shopBookId: Int, val freeDays: Int)

class Plan(val bookId: Int, val name: String, var startFrom: Long) {
    var hasBuy = 0
    var deleted = 0
    var updateTime = 0L
    var finished = BitSet()
}

class Note(val bookId: Int, val day: Int) {
    var dayName = ""
    var updateTime = 0L
    var createTime = 0L
    var deleted = 0
    var note = JsonObject()
}

class Album(val podcastId: Int, val title: String, val authorName: String, val description: String, val displayOrder: Int, val publicationDate: Long)

class Topic(val topicId: Int, val podcastId: Int, val title: String, val description: String, val displayOrder: Int, val createdAt: Long)

class Episode(val episodeId: Int, val podcastId: Int, val topicId: Int, val title: String, val description: String, val episodeNumber: Int, val segments: Int, val publishedAt: Long) {
    var listenCount = 0
    var likeCount = 0
    val durationSeconds get() = segments * SEGMENT_SECONDS
}

const val SEGMENT_SECONDS = 2

class Verse(val dataId: Int, val content: String, val bookId: Int, val bookTitle: String, val bookAuthor: String, val dataAt: Int) {
    var likeCount = 0
}

class Blog(val blogId: Int, val title: String, val abstract: String, val author: String, val body: String, val categoryId: Int, val createAt: Long, val recommendedOrder: Int) {
    var likeCount = 0
    var readCount = 0
}

class Comment(val dataId: Int, val bookId: Int, val parentId: Int, val userId: Int, val email: String, val nickName: String, val sex: Int,
              val title: String, val content: String, val star: String, val createAt: Long) {
    var likeCount = 0
    var isDeleted = 0
}

class Feedback(val userId: Int?, val type: Int, val email: String, val content: String, val at: Long)

class BackendState {
    var clock: () -> Long = { System.currentTimeMillis() }
    fun now() = clock()

    val rate = BigDecimal("0.13")          // local currency per HKD
    val currency = "USD"

    val users = LinkedHashMap<Int, User>()
    val sessions = LinkedHashMap<String, Session>()
    val mails = ArrayList<Mail>()
    val books = LinkedHashMap<Int, Book>()
    val discounts = LinkedHashMap<Int, Discount>()
    val categories = ArrayList<Category>()
    val sets = LinkedHashMap<Int, BookSet>()
    val coupons = LinkedHashMap<String, Coupon>()
    val orders = LinkedHashMap<Int, Order>()
    val giftCodes = LinkedHashMap<String, GiftCode>()
    val rentals = ArrayList<Rental>()
    val libraries = LinkedHashMap<Long, Library>()
    val libraryBooks = LinkedHashMap<Long, LibraryBook>()
    val loans = LinkedHashMap<Int, Loan>()
    val reservations = LinkedHashMap<Int, Reservation>()
    val devotionBooks = LinkedHashMap<Int, DevotionBook>()
    var devotionUpdatedAt = 0L
    val albums = LinkedHashMap<Int, Album>()
    val topics = LinkedHashMap<Int, Topic>()
    val episodes = LinkedHashMap<Int, Episode>()
    val verses = LinkedHashMap<Int, Verse>()
    val blogs = LinkedHashMap<Int, Blog>()
    val comments = LinkedHashMap<Int, Comment>()
    val feedback = ArrayList<Feedback>()
    val notices = ArrayList<Triple<Int, String, String>>()

    var lastStamp = 0L                     // last update time handed out (sync rows)
    private var seq = 1000
    fun nextId() = ++seq

    val fileCache = HashMap<String, ByteArray>()

    fun user(email: String): User? = users.values.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    fun owns(u: User?, bookId: Int) = u != null && u.owned.containsKey(bookId)

    fun cover(bookId: Int): ByteArray = fileCache.getOrPut("cover/$bookId") {
        SeedFiles.png(books[bookId]?.coverRgb ?: devotionBooks[bookId]?.let { 0x7A9E7E } ?: 0x888888)
    }

    fun bookFile(b: Book, sample: Boolean): ByteArray = fileCache.getOrPut("book/${b.bookId}/$sample") {
        val chapters = if (sample) b.chapters.take(1) else b.chapters
        if (b.format == 2) SeedFiles.pdf(b.name, chapters.map { "${it.first}: ${it.second}" })
        else SeedFiles.epub("urn:isbn:${b.isbn}", b.name, b.author, b.language, chapters, cover(b.bookId))
    }

    fun dayStart(t: Long): Long {
        val d = Date(t)
        val f = SimpleDateFormat("yyyyMMdd")
        f.timeZone = TimeZone.getTimeZone("UTC")
        return f.parse(f.format(d)).time
    }

    fun ymd(t: Long): Int {
        val f = SimpleDateFormat("yyyyMMdd")
        f.timeZone = TimeZone.getTimeZone("UTC")
        return f.format(Date(t)).toInt()
    }

    fun money(s: String) = BigDecimal(s).setScale(2, RoundingMode.HALF_UP)

    fun seed() {
        val t0 = dayStart(now())
        val day = 24 * 3600 * 1000L
        categories += Category(1, "信仰", "信仰", "Faith")
        categories += Category(2, "生活", "生活", "Life")
        categories += Category(3, "故事", "故事", "Stories")
        discounts[1] = Discount(1, "Buy 2 for 80%, 3 for 70%", 2, 80, 3, 70)

        fun book(id: Int, name: String, author: String, lang: String, bl: String, cat: Int, pub: Int, price: String, disc: String, fmt: Int, rgb: Int, text: String) =
            Book(id, name, author, lang, bl, cat, pub, if (pub == 1) "Seed House" else "Other Press", money(price), money(disc), fmt,
                listOf("Chapter One" to "$name begins. $text", "Chapter Two" to "$name ends. $text"), rgb).also { books[id] = it }

        book(101, "The Quiet Garden", "Anna Lee", "zh-Hant", "2", 1, 1, "60", "48", 1, 0x4F7CAC, "A garden grows in silence.")
            .apply { discountId = 1; publishedAt = t0 - 30 * day; rentable = true; description = "Quiet reflections in a garden." }
        book(102, "Morning Light", "Ben Chan", "zh-Hans", "1", 2, 1, "0", "0", 2, 0xE0B040, "Light comes every morning.")
            .apply { publishedAt = t0 - 20 * day; description = "A free booklet about mornings." }
        book(103, "Letters to a Friend", "Carol Wu", "zh-Hant", "2", 1, 2, "80", "80", 1, 0x9C4F4F, "Letters carry care.")
            .apply { discountId = 1; publishedAt = t0 - 15 * day; rentable = true; description = "Letters of encouragement." }
        book(104, "Rivers and Roads", "Dan Ho", "en", "3", 3, 2, "50", "50", 1, 0x3F8F6F, "Roads follow the rivers.")
            .apply { salesModel = 1; publishedAt = t0 - 2 * day; description = "A journey, coming soon." }
        book(105, "Small Things", "Eve Lam", "en", "3", 2, 1, "40", "20", 1, 0x7F5FAF, "Small things matter.")
            .apply { specialOffer = 1; publishedAt = t0 - 10 * day; rentable = true; description = "Essays about small things." }
        book(106, "Evening Psalms", "Fay Ng", "zh-Hans", "1", 1, 1, "70", "70", 2, 0x2F4F6F, "Evening songs.")
            .apply { discountId = 1; publishedAt = t0 - 5 * day; description = "Psalms for the evening." }
        book(201, "A Daily Walk", "Grace Yu", "zh-Hant", "2", 1, 1, "30", "30", 1, 0x7A9E7E, "One step a day.")
            .apply { publishedAt = t0 - 40 * day; description = "Devotions for seven days." }

        sets[1] = BookSet(1, "Starter Set", "Three books to begin with.", listOf(101, 103, 106), 75, false)
        sets[2] = BookSet(2, "Editor's Picks", "Books our editors like.", listOf(101, 102, 105, 104), 90, true)
        sets.values.filter { !it.isMenu }.forEach { s -> s.bookIds.forEach { books[it]?.setId = s.setId } }

        coupons["WELCOME10"] = Coupon("WELCOME10", 10, 50, 1)
        coupons["FREE100"] = Coupon("FREE100", 100, 0, 1)

        val lib = Library(1L, "City Library", "A small lending library.", 14, 3, t0 - 100 * day)
        lib.categories += categories
        libraries[1L] = lib
        libraryBooks[1L] = LibraryBook(1L, 1L, 101, 1, 2, 14, t0 - 50 * day)
        libraryBooks[2L] = LibraryBook(2L, 1L, 103, 1, 1, 14, t0 - 40 * day)
        libraryBooks[3L] = LibraryBook(3L, 1L, 105, 2, 1, 7, t0 - 30 * day)

        devotionBooks[201] = DevotionBook(201, "A Daily Walk", "Grace Yu", (1..7).map { "Day $it" to "Read, think and pray: step $it of the walk." }, 201, 3)
        devotionUpdatedAt = t0 - 40 * day

        albums[1] = Album(1, "Quiet Hours", "Helen Ko", "Short talks for quiet hours.", 1, t0 - 60 * day)
        topics[1] = Topic(1, 1, "Rest", "Talks about rest.", 1, t0 - 60 * day)
        topics[2] = Topic(2, 1, "Hope", "Talks about hope.", 2, t0 - 60 * day)
        episodes[1] = Episode(1, 1, 1, "Rest, part 1", "Why we rest.", 1, 2, t0 - 30 * day)
        episodes[2] = Episode(2, 1, 1, "Rest, part 2", "How we rest.", 2, 3, t0 - 20 * day)
        episodes[3] = Episode(3, 1, 2, "Hope, part 1", "Where hope starts.", 3, 2, t0 - 10 * day)
        episodes[4] = Episode(4, 1, 2, "Hope, part 2", "Hope that lasts.", 4, 2, t0 - 1 * day)

        for (i in 0 until 5) {
            val b = books.values.toList()[i]
            verses[i + 1] = Verse(i + 1, "Verse of the day ${i + 1}: be still and know.", b.bookId, b.name, b.author, ymd(t0 - i * day))
        }
        verses[6] = Verse(6, "Tomorrow's verse.", 101, "The Quiet Garden", "Anna Lee", ymd(t0 + day))
        blogs[1] = Blog(1, "Reading slowly", "On reading one page a day.", "Anna Lee", "Reading slowly lets the words stay.", 1, t0 - 9 * day, 2)
        blogs[2] = Blog(2, "Why keep notes", "Notes help us remember.", "Ben Chan", "A note today is a memory tomorrow.", 1, t0 - 3 * day, 1)
        blogs[3] = Blog(3, "A walk in the park", "Small things on a walk.", "Eve Lam", "Look at the small things.", 2, t0 - 1 * day, 3)
        notices += Triple(1, "Welcome", "Welcome to the store.")

        // a demo reader and a second reader who holds the only copy of library book 2
        val demo = User(nextId(), "reader@example.com", "password", "Reader", "zh")
        demo.activated = true
        users[demo.userId] = demo
        val other = User(nextId(), "other@example.com", "password", "Other", "zh")
        other.activated = true
        users[other.userId] = other
        val loan = Loan(nextId(), other.userId, 2L, 1L, t0 - 3 * day, t0 + 11 * day)
        loans[loan.libBorrowId] = loan
        val rental = Rental("R" + nextId(), nextId(), demo.userId, 2, 1, 12)
        rental.beginAt = t0 - 10 * day
        rental.expiredAt = t0 + 355 * day
        rental.price = money("120")
        rentals += rental
    }
}
