/*
 * Builds a display summary of discount groups: summarize keeps only unpurchased groups, totals
 * their original, HK and local prices, scales them by a year count, and stores the results as
 * formatted strings. The span getters rebuild styled text from those strings on each read.
 * priceDiffSpan is lateinit and is only assigned inside summarize, so reading it on an instance
 * built any other way throws.
 */
package co.pririno.model

import android.text.SpannableStringBuilder
import java.math.BigDecimal

class DiscountSummary {
    /**
     * 聚合后数量
     */
    var bookCount = ""
    var label = ""

    /**
     * 详情总价格
     */
    var priceOrig = ""
    /**
     * Computed on every access from the current priceOrig, so reassigning the string changes the
     * span.
     */
    val priceOrigSpan: SpannableStringBuilder
        get() = BookItem.origPriceSpan(13, 10, priceOrig)

    /**
     * 用户国家价格
     */
    var priceLocal = ""
    val priceLocalSpan: SpannableStringBuilder
        get() = BookItem.buildPriceSpan(13, 10, "", priceLocal)

    /**
     * 优惠价格
     */
    lateinit var priceDiffSpan: SpannableStringBuilder

    /**
     * 港币
     */
    var priceHk = ""
    val priceHkSpan: SpannableStringBuilder
        get() = BookItem.buildPriceSpan(16, 12, priceHk, "")

    /**
     * 港币 (本币)
     */
    val hkAndLocalSpan: SpannableStringBuilder
        get() = BookItem.buildPriceSpan(16, 12, priceHk, priceLocal)

    /**
     * 显示优惠价格
     */
    var discounted = false

    companion object {
        /**
         * Purchased groups are dropped before any totals, so their prices and books are not
         * counted.
         */
        fun summarize(list: Collection<DiscountGroup>, yearCount: Int): DiscountSummary? {
            val ds = DiscountSummary()
            val validGroup: MutableList<DiscountGroup> = ArrayList()
            for (group in list) {
                if (!group.purchased) {
                    validGroup.add(group)
                }
            }
            var priceOrig = DiscountGroup.sumPrices(
                validGroup
                    .map { it.getPriceOrig() }
            )
            var priceHk = DiscountGroup.sumPrices(
                validGroup
                    .map { it.getPriceHK() }
            )
            var priceLocal = DiscountGroup.sumPrices(
                validGroup
                    .map { it.getPriceLocal() }
            )
            // The saving is taken before scaling and then scaled too; for orig 10, HK 8 and
            // yearCount 2 it is 2, then 4, alongside totals of 20 and 16.
            var priceDiff: BigDecimal = priceOrig.subtract(priceHk)
            //倍增
            if (yearCount > 0) {
                priceOrig = priceOrig.multiply(BigDecimal.valueOf(yearCount.toLong()))
                priceHk = priceHk.multiply(BigDecimal.valueOf(yearCount.toLong()))
                priceLocal = priceLocal.multiply(BigDecimal.valueOf(yearCount.toLong()))
                priceDiff = priceDiff.multiply(BigDecimal.valueOf(yearCount.toLong()))
            }
            // The !! assertions throw if formatPrice returns null for a total.
            ds.priceOrig = BookItem.formatPrice(priceOrig)!!
            ds.priceLocal = BookItem.formatPrice(priceLocal)!!
            ds.priceDiffSpan = BookItem.labelSpan(BookItem.formatPrice(priceDiff)!!)
            ds.priceHk = BookItem.formatPrice(priceHk)!!
            var bookCount = 0
            for (group in validGroup) {
                bookCount += group.bookList.size
            }
            ds.bookCount = bookCount.toString()
            //处理优惠
            if (yearCount > 0) {
                ds.discounted = true
                // With a positive year count, the shown count becomes the year count, replacing
                // the summed book count.
                ds.bookCount = yearCount.toString()
            }
            return ds
        }
    }
}
