/*
 * Groups book items by discount id into DiscountGroup objects and computes prices and promotional
 * texts for each group. Each group holds up to two cumulative tiers: a package size with its
 * percent, and a "Muti" package size with its own percent. The companion builds the groups from an
 * array of books and can append a purchased group at the end. Instance members pick the tier that
 * applies from bookCount when it is above zero, and from bookList.size otherwise. calcPayPrice
 * stores bookCount before reading discount, so the pay prices follow the count passed in.
 */
package co.pririno.model

import life.readerui.y_2
import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode

class DiscountGroup : Serializable, DiscountInfo {

    var purchased: Boolean = false
    var discountTitle: String? = null
    var bookList: MutableList<BookItem> = mutableListOf()
    /**
     * When above zero this overrides bookList.size for tier selection; only calcPayPrice sets it.
     */
    var bookCount = 0
    var discountId: Int = -1
    override var cumulateDiscount: Int? = null
    override var cumulatePackage: Int? = null
    override var cumulateDiscountMuti: Int? = null
    override var cumulatePackageMuti: Int? = null

    /**
     * The Muti tier is checked first, and the plain tier is used only if tmp is still empty.
     * Example: package 2 at 90 and Muti 3 at 80 with a count of 3 formats tertiaryText with 3 and
     * the formatted 80. A count of 1 gives null.
     */
    val volumeDiscountDesc: String?
        get() {
            var tmp: CharSequence = ""
            var tmpCnt = 0
            if (bookCount > 0) {
                cumulatePackageMuti?.let {
                    if (bookCount >= it) {
                        tmp = BookItem.formatPercent(cumulateDiscountMuti!!)
                        tmpCnt = it
                    }
                }
                cumulatePackage?.let {
                    if (bookCount >= it && tmp == "") {
                        tmp = BookItem.formatPercent(cumulateDiscount!!)
                        tmpCnt = it
                    }
                }
            } else {
                cumulatePackageMuti?.let {
                    if (bookList.size >= it) {
                        tmp = BookItem.formatPercent(cumulateDiscountMuti!!)
                        tmpCnt = it
                    }
                }
                cumulatePackage?.let {
                    if (bookList.size >= it && tmp == "") {
                        tmp = BookItem.formatPercent(cumulateDiscount!!)
                        tmpCnt = it
                    }
                }
            }

            return if (tmp.isNotEmpty()) String.format(LocaleSettings.tertiaryText, tmpCnt, tmp) else null
        }

    /**
     * Same precedence as volumeDiscountDesc, but returns the raw percent, or null when no tier is
     * reached. A package size set without its percent throws on the !! below.
     */
    val discount: Int?
        get() {
            if (bookCount > 0) {
                cumulatePackageMuti?.let {
                    if (bookCount >= it) {
                        return cumulateDiscountMuti!!
                    }
                }
                cumulatePackage?.let {
                    if (bookCount >= it) {
                        return cumulateDiscount!!
                    }
                }
            } else {
                cumulatePackageMuti?.let {
                    if (bookList.size >= it) return cumulateDiscountMuti!!
                }
                cumulatePackage?.let {
                    if (bookList.size >= it) return cumulateDiscount!!
                }
            }
            return null
        }

    /**
     * Example: price 50.00 and discount 80 give 4000.00, divided by 100 at the dividend's scale,
     * which is 40.00, then set to scale 2. Without a reachable tier, every pricePay is cleared.
     */
    fun calcPayPrice(count: Int) {
        bookCount = count
        discount?.let {
            bookList.forEach { book ->
                book.priceOrig
                // Prefers _price, falls back to _priceDiscount, and throws if both are null.
                val price = book._price ?: book._priceDiscount!!
                book.pricePay = price.multiply(it.toBigDecimal())
                    .divide(100.toBigDecimal(), RoundingMode.HALF_EVEN)
                    .setScale(2, RoundingMode.HALF_UP)
            }
        } ?: kotlin.run {
            bookList.forEach { it.pricePay = null }
        }
    }

    companion object {

        // Orders map entries by key, highest first
        class KeyDescComparator : Comparator<Map.Entry<Int, DiscountGroup>> {

            override fun compare(o1: Map.Entry<Int, DiscountGroup>?, o2: Map.Entry<Int, DiscountGroup>?): Int {
                return compareValues(o2!!.key, o1!!.key)
            }
        }

        // id: -1 (no discount)
        fun groupByDiscount(arr: Array<BookItem>): List<DiscountGroup> {
            // Keys are discount ids, with books lacking one under -1. The descending key sort
            // therefore places -1 after every non-negative id.
            val discountMap = mutableMapOf<Int, DiscountGroup>()

            arr.forEach {
                val discountId = it.discountId ?: -1
                val group = discountMap[discountId] ?: DiscountGroup()
                group.bookList.add(it)

                // Tier fields are copied only from books whose discountIsValid is 1, and the last
                // such book wins. A group with no valid book keeps discountId -1 and null tiers,
                // even under a real key.
                it.discountIsValid?.let { isValid ->
                    if (isValid == 1) {
                        group.discountTitle = it.discountDesc
                        group.discountId = discountId
                        group.cumulateDiscount = it.cumulateDiscount
                        group.cumulatePackage = it.cumulatePackage
                        group.cumulateDiscountMuti = it.cumulateDiscountMuti
                        group.cumulatePackageMuti = it.cumulatePackageMuti
                    }
                }
                discountMap[discountId] = group
            }
            // The fold only copies the group values into a list in the sorted order.
            return discountMap.entries.sortedWith(KeyDescComparator())
                .fold(mutableListOf<DiscountGroup>()) { acc, (_, v) ->
                    acc.add(v)
                    acc
                }
        }

        fun groupWithPurchased(arr: Array<BookItem>, purchasedBooks: List<BookItem>): MutableList<DiscountGroup> {
            val mutableList = groupByDiscount(arr).toMutableList()
            if (purchasedBooks.isEmpty()) return mutableList
            // The purchased group has no tiers, so its discount is null and its prices are plain
            // sums.
            val purchasedGroup = DiscountGroup()
            mutableList.add(purchasedGroup)
            purchasedGroup.purchased = true
            purchasedGroup.bookList.addAll(purchasedBooks)
            return mutableList
        }

        // One group under the given title (an order's books)
        fun fromBookList(title: String?, books: List<BookItem>): DiscountGroup {
            val group = DiscountGroup()
            group.discountTitle = title
            group.bookList.addAll(books)
            return group
        }

        fun sumPrices(prices: Collection<BigDecimal>): BigDecimal {
            // An empty collection yields zero.
            return prices.fold(BigDecimal(0)) { acc, next -> acc.add(next) }
        }

        fun mergeBooks(name: String, bookItems: List<BookItem>): BookItem {
            val mergedItem = BookItem()
            // Null prices count as zero. The quantity comes from the first item, so an empty list
            // throws.
            mergedItem._price = sumPrices(bookItems.map { b -> b._price ?: 0.toBigDecimal() })
            mergedItem._priceCurrency = sumPrices(bookItems.map { b -> b._priceCurrency ?: 0.toBigDecimal() })
            mergedItem._priceDiscount = sumPrices(bookItems.map { b -> b._priceDiscount ?: 0.toBigDecimal() })
            mergedItem.name = name
            mergedItem.quantity = bookItems[0].quantity
            return mergedItem
        }
    }


    /**
     * Returns the next package size not yet reached, plain tier first. Example: packages 2 and 3
     * give 2 for cnt 1, 3 for cnt 2 and null for cnt 3.
     */
    fun roundPackageSize(cnt: Int): Int? {
        cumulatePackage?.let{
            if (cnt < it) return cumulatePackage
        }

        cumulatePackageMuti?.let{
            if (cnt < it) return cumulatePackageMuti
        }

        return null
    }


    fun buyMoreDesc(forceCnt: Int?): String {
        // forceCnt, when given, replaces the list size.
        val bookCnt = forceCnt ?: bookList.size
        // Holds one firstLabel text per tier, with the plain tier before Muti.
        val promoList = mutableListOf<String>()

        cumulatePackage?.let{
            val tmp = String.format(LocaleSettings.firstLabel, cumulatePackage, BookItem.formatPercent(cumulateDiscount!!))
            promoList.add(tmp)
        }

        cumulatePackageMuti?.let{
            val tmp = String.format(LocaleSettings.firstLabel, cumulatePackageMuti, BookItem.formatPercent(cumulateDiscountMuti!!))
            promoList.add(tmp)
        }

        if (bookCnt == 0) {
            var promoText2 = if (LocaleSettings.locale?.language == y_2.a(byteArrayOf(), byteArrayOf()))
                promoList.joinToString(y_2.a(byteArrayOf(), byteArrayOf()))
            else
                promoList.joinToString(y_2.a(byteArrayOf(), byteArrayOf()))
            // With a single tier, first and last are the same entry, so it is shown alone instead
            // of joined.
            if (promoList[0] == promoList.last()) promoText2 = promoList[0]
            return  String.format(LocaleSettings.secondLabel, promoText2)
        }

        // Below the plain package, the text says how many more books are needed. Example: package
        // 2 and bookCnt 1 give a remainder of 1.
        cumulatePackage?.let {
            if (bookCnt < it) {
                val tmpCnt = it - bookCnt
                return String.format(LocaleSettings.thirdLabel, tmpCnt, promoList[0])
            }
        }

        // promoList[0] here is the plain tier when one exists. At or above the Muti size, only the
        // Muti promotion is shown.
        cumulatePackageMuti?.let {
            if (bookCnt < it) {
                val tmpCnt = it - bookCnt
                return String.format(LocaleSettings.fourthLabel, promoList[0], tmpCnt, promoList.last())
            }
            return String.format(LocaleSettings.fifthLabel, promoList.last())
        }

        // Reached only with a nonzero count and no tiers.
        return ""
    }


    fun getPriceOrig(): BigDecimal  = sumPrices(bookList.map { it._price ?: it._priceDiscount!! })

    /**
     * With a discount, each _priceCurrency is multiplied by the group percent and divided by the
     * book's discountPercent, or by 100 when that is null. Example: 100 with discount 80 and no
     * discountPercent gives 80. Without a discount, the currency prices are summed.
     */
    fun getPriceLocal(): BigDecimal {
        return discount?.let {
            var localPrice = BigDecimal(0)
            bookList.forEach { book->
                val discountPercent = book.discountPercent ?: 100
                localPrice += book._priceCurrency!!.multiply(it.toBigDecimal()).divide(discountPercent.toBigDecimal(), RoundingMode.HALF_EVEN)
            }
            localPrice
        } ?: sumPrices(bookList.map { it._priceCurrency!!  })
    }

    /**
     * The percent is applied once to the summed original price, while calcPayPrice rounds each
     * book separately. Without a discount this sums _priceDiscount instead.
     */
    fun getPriceHK(): BigDecimal = discount?.let {
        getPriceOrig().multiply(it.toBigDecimal()).divide(100.toBigDecimal(), RoundingMode.HALF_EVEN)
    } ?: sumPrices(bookList.map { it._priceDiscount!!  })

}
