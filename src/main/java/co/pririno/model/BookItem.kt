/*
 * BookItem holds a book's catalog, purchase and discount fields as Gson reads them, with the three
 * price amounts mapped from their JSON names onto underscore-prefixed BigDecimals. Computed
 * properties turn those decimals into display strings through the companion's formatPrice and
 * trimPriceSuffix. The span methods wrap the strings in SpannableStringBuilders sized with
 * AbsoluteSizeSpan in dip. Visibility flags combine purchase state with DefaultStore.store, and
 * the discount text depends on LocaleSettings.
 */
package co.pririno.model

import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal
import life.readerui.ByteTransforms
import life.readerui.DefaultStore
import life.readerui.ReaderAppKt

open class BookItem : BookInfo(), DiscountInfo, Serializable {
    companion object PriceFormatter {
        /**
         * Returns null for null input; otherwise strips up to three fixed suffixes in turn, and
         * the second is tried only when the string contains a dot.
         */
        fun trimPriceSuffix(s: String?): String? {
            var pr = s ?: return null
            pr = pr.removeSuffix(ByteTransforms.get(byteArrayOf(), byteArrayOf()))
            if (pr.contains('.')) {
                pr = pr.removeSuffix(ByteTransforms.get(byteArrayOf(), byteArrayOf()))
            }
            if (pr.endsWith(ByteTransforms.get(byteArrayOf(), byteArrayOf()))) {
                pr = pr.removeSuffix(ByteTransforms.get(byteArrayOf(), byteArrayOf()))
            }
            return pr
        }

        fun formatPrice(decimal: BigDecimal?): String? {
            val pr = decimal?.toPlainString()
            return trimPriceSuffix(pr)
        }

        /**
         * When the locale language differs from a fixed code, a multiple of ten or a value below
         * ten is divided by ten: 80 gives 8.0 and 5 gives 0.5, while 75 stays 75.0, and each
         * result goes through trimPriceSuffix. Otherwise the complement is returned, so 80 gives
         * "20".
         */
        fun formatPercent(per:Int):String{
            if (LocaleSettings.locale?.language != ByteTransforms.get(byteArrayOf(), byteArrayOf())) {
                val vor = if (per % 10 == 0 || per < 10) {
                    per / 10f
                } else {
                    per.toFloat()
                }
                return trimPriceSuffix(vor.toString()).toString()
            }else{
                return (100 - per).toString()
            }
        }

        /**
         * The leading price segment appears only when priceVal is non-empty. The currency segment
         * needs both a non-HKD currency and a non-empty priceCurrencyVal, so passing "" suppresses
         * it.
         */
        fun buildPriceSpan(valSz: Int, txtSz: Int, priceVal: String, priceCurrencyVal:String=""): SpannableStringBuilder {
            val sb = SpannableStringBuilder()
            if (priceVal.isNotEmpty()) {
                sb.append(ByteTransforms.get(byteArrayOf(), byteArrayOf()), AbsoluteSizeSpan(txtSz, true), 0)
                sb.append(" ", AbsoluteSizeSpan(8, true), 0)
                sb.append(priceVal, AbsoluteSizeSpan(valSz, true), 0)
            }
            if (ReaderAppKt.currency != Currency.HKD && priceCurrencyVal.isNotEmpty()) {
                sb.append(ByteTransforms.get(byteArrayOf(), byteArrayOf()) + ReaderAppKt.versionLabel, AbsoluteSizeSpan(txtSz, true), 0)
                sb.append(" ", AbsoluteSizeSpan(8, true), 0)
                sb.append(priceCurrencyVal, AbsoluteSizeSpan(valSz, true), 0)
                sb.append(ByteTransforms.get(byteArrayOf(), byteArrayOf()), AbsoluteSizeSpan(txtSz, true), 0)
            }
            return sb
        }

        /**
         * The prefix is drawn at sz2 and the trimmed original price at sz1.
         */
        fun origPriceSpan(sz1:Int,sz2:Int,priceOrig:String?,showCurency:Boolean=true):SpannableStringBuilder{
            val r = SpannableStringBuilder()
            if (showCurency){
                r.append(ByteTransforms.get(byteArrayOf(), byteArrayOf()), AbsoluteSizeSpan(sz2, true), 0)
            }
            r.append(trimPriceSuffix(priceOrig), AbsoluteSizeSpan(sz1, true), 0)
            return r
        }

        /**
         * Returns an empty builder when r equals a fixed string; otherwise it builds prefix, space
         * and r at 10, 8 and 13 dip.
         */
        fun labelSpan(r:String):SpannableStringBuilder{
            val sb = SpannableStringBuilder()
            if (r == ByteTransforms.get(byteArrayOf(), byteArrayOf())){
                return sb
            }
            sb.append(ByteTransforms.get(byteArrayOf(), byteArrayOf()), AbsoluteSizeSpan(10, true), 0)
            sb.append(" ", AbsoluteSizeSpan(8, true), 0)
            sb.append(r, AbsoluteSizeSpan(13, true), 0)
            return sb
        }
    }

    override var cumulateDiscount: Int? = null
    override var cumulateDiscountMuti: Int? = null
    override var cumulatePackage: Int? = null
    override var cumulatePackageMuti: Int? = null
    var dateStr: String? = null
    var discountId: Int? = null
    var discountMsg: String? = null
    var discountPercent: Int? = null
    var esin: String? = null
    var hasAddCart: Int? = null
    var hasAddFavorite: Int? = null
    var hasBuy: Int? = null
    var page: Int? = null
    var pricePay: BigDecimal? = null

    var quantity: Int? = null

    var recommendedCaption: String? = null
    var setId: Int = 0
    var shelfStatus: Int? = null
    var starCount: Int = 0

    var supportPagination: Int = 0
    var size: String = ""
    var salesModel: Int? = 0
    var imgUrlFull: String? = ""

    /**
     * Raw JSON amount; the public priceDiscount string is derived from it.
     */
    @SerializedName("priceDiscount")
    var _priceDiscount: BigDecimal? = null

    @SerializedName("priceCurrency")
    var _priceCurrency:BigDecimal?=null

    @SerializedName("price")
    var _price:BigDecimal?=null

    /**
     * Gson fills this from the JSON field readLocation, and the readLocation getter returns it.
     */
    @SerializedName("readLocation")
    var progression: String? = ""

    var ebookFormat: Int = 1

    var wordCountShow: String = ""
    var setName: String = ""
    var star: String = ""
    var bookVersions: List<BookVersion> = ArrayList()
    var discountIsValid: Int? = 0


    /**
     * Returns "" when _price is null; otherwise a prefix followed by the formatted price.
     */
    fun getOrigPrice(): String {
        return if (price != null) ByteTransforms.get(byteArrayOf(), byteArrayOf()) + price.toString() else ""
    }
    val origPriceShort: String
        get() {
            return if (price != null) price.toString() else ""
        }
    /**
     * Uses priceOrig, which is unformatted here and trimmed inside the companion.
     */
    fun origPriceSpan(sz1:Int,sz2:Int,showCurency:Boolean=true):SpannableStringBuilder = origPriceSpan(sz1, sz2, priceOrig, showCurency)
    /**
     * Takes _priceDiscount directly, ignoring pricePay, and adds the currency segment;
     * realPriceSpan instead uses priceDiscount, which prefers pricePay, and omits the currency.
     */
    fun priceSpan(valSz: Int, txtSz: Int): SpannableStringBuilder {
        return buildPriceSpan(valSz, txtSz, formatPrice(_priceDiscount) ?: "", priceCurrency ?: "")
    }
    fun realPriceSpan(valSz: Int, txtSz: Int): SpannableStringBuilder {
        return buildPriceSpan(valSz, txtSz, priceDiscount ?: "", "")
    }
    val priceCurrency: String? get() = formatPrice(_priceCurrency)
    val price: String? get() = formatPrice(_price)
    /**
     * Falls back to _priceDiscount when _price is null, and uses toString rather than formatPrice.
     */
    val priceOrig: String? get() = (_price ?: _priceDiscount)?.toString()
    /**
     * pricePay, when set, overrides _priceDiscount.
     */
    val priceDiscount: String?
        get() {
            val prize = pricePay
            if (prize != null) {
                return formatPrice(prize)
            }
            return formatPrice(_priceDiscount)
        }
    /**
     * False when _priceDiscount is null, because formatPrice then yields null.
     */
    val isFree: Boolean get() = formatPrice(_priceDiscount) == ByteTransforms.get(byteArrayOf(), byteArrayOf())

    val showDiscount: Boolean get() = discountDesc != null && DefaultStore.store == Store.Normal

    val canAddCart: Boolean
        get() = hasBuy != 1 && hasAddCart != 1

    val realPrice: String get() = ByteTransforms.get(byteArrayOf(), byteArrayOf())+ priceDiscount +ByteTransforms.get(byteArrayOf(), byteArrayOf())+ReaderAppKt.versionLabel+priceCurrency +")"

    val realPriceShort: String get() = ByteTransforms.get(byteArrayOf(), byteArrayOf())+ priceDiscount

    val hideReadButton: Boolean get() = isFree && hasBuy != 1

    val showOrigPrice: Boolean get() = _price != null && DefaultStore.store == Store.Normal

    val showPresale: Boolean get() = salesModel == 1 && DefaultStore.store == Store.Normal

    val showPrice: Boolean get() = DefaultStore.store == Store.Normal

    var bookAbstract: String? = null

    var bookCatalogue: String? = null

    var bookDescription: String? = null

    var bookSample: String? = null

    var canMember: Int = 0

    val hasPreview: Boolean get() = bookSample != null

    val readLocation: String? get() = progression

    /**
     * Elvis binds tighter than the comparison, so this tests (discountIsValid ?: 0) > 0. For
     * example, with discountIsValid 1, cumulatePackage null and cumulatePackageMuti 3, the result
     * is 3.
     */
    val discountPackageSize: Int
        get() {
            val value = if (discountIsValid ?: 0 > 0) {
                cumulatePackage ?: cumulatePackageMuti ?: 0
            } else {
                0
            }
            return value
        }
    /**
     * A valid discount wins over discountPercent, and the result is null when neither is set,
     * which also turns showDiscount off.
     */
    val discountDesc: String?
        get() {
            if (discountIsValid != null && discountIsValid!! > 0) {
                return LocaleSettings.primaryText
            }
            if (discountPercent != null) {
                return String.format(LocaleSettings.secondaryText, percentStr)
            }
            return null
        }
    /**
     * For the fixed locale code the complement 100 - v is returned; other locales go through
     * formatPercent.
     */
    val percentStr: String?
        get() {
            val v = discountPercent
            if (v != null) {
               if (LocaleSettings.locale?.language == ByteTransforms.get(byteArrayOf(), byteArrayOf())) {
                   return (100 - v).toString()
               }
               return formatPercent(v)
            }
            return null
        }

}
