/*
 * Names the five outcomes of tapping a rent-to-buy book, from opening the subscription to showing
 * the expired dialog.
 */
package life.readerui.bookshelf

/** What a tap on a rent-to-buy book does (SubscriptionUtils.resolveRentToBuyAction). */
enum class RentToBuyBookAction {
    OPEN_SUBSCRIPTION,
    OPEN_PURCHASED_SILENTLY,
    SHOW_OFFLINE_MESSAGE,
    OPEN_PURCHASED_WITH_EXPIRED_NOTICE,
    SHOW_EXPIRED_DIALOG
}
