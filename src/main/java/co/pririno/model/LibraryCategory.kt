/*
 * Category with an id, three name strings suffixed Tc, Sc and En, and totalPages.
 */
package co.pririno.model

import java.io.Serializable

/**
 * 图书类别
 */
class LibraryCategory : Serializable {
    var categoryId = 0L
    var categoryNameTc = ""
    var categoryNameSc = ""
    var categoryNameEn = ""
    var totalPages = 0
}
