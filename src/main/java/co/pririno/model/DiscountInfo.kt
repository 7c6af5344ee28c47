/*
 * Builds a short discount description from single and multi package thresholds, each formatted
 * with LocaleSettings.firstLabel.
 */
package co.pririno.model

import life.readerui.ByteTransforms
import java.io.Serializable

interface DiscountInfo : Serializable {
    var cumulatePackage: Int?
    var cumulatePackageMuti: Int?
    var cumulateDiscount: Int?
    var cumulateDiscountMuti: Int?

    val simpleDesc: String?
        get() {
            var s = ""
            // cumulateDiscount must be non-null whenever cumulatePackage is, or the !! throws
            // NullPointerException.
            if (cumulatePackage != null) {
                s += java.lang.String.format(LocaleSettings.firstLabel,
                        cumulatePackage,
                        BookItem.formatPercent(cumulateDiscount!!))
            }
            // Skips the multi part when its package count equals the single one; otherwise
            // cumulateDiscountMuti must be non-null.
            if (cumulatePackageMuti != null && cumulatePackageMuti != cumulatePackage) {
                s += ByteTransforms.transform(byteArrayOf(), byteArrayOf())
                s += java.lang.String.format(LocaleSettings.firstLabel,
                        cumulatePackageMuti,
                        BookItem.formatPercent(cumulateDiscountMuti!!))
            }
            if (s.length == 0)
                return null
            return s
        }
}
