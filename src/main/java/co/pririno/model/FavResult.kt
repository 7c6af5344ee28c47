/*
 * Open serializable base for a favorite record with ids, a timestamp and a user email, all 0 or
 * empty by default.
 */
package co.pririno.model

import java.io.Serializable

open class FavResult: Serializable {
    var favoriteId: Int = 0
    var favoritedAt: Long = 0
    var podcastId: Int = 0
    var userEmail = ""
}
