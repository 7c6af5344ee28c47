/*
 * Defines a closed set of navigation entries, each a singleton that pairs a ViewIds title id, a
 * ResIdsString description id and the activity class to open. Code holding a NavTarget can read
 * these three values and the visible flag to build and launch a menu entry without knowing which
 * subclass it has. Of the nine entries, NewestTarget, HelpTarget and ShareAppTarget pass visible
 * as false, and the other six take the default true.
 */
package life.tti.readerui.Adapter

import co.pririno.help.HelpActivity
import co.pririno.help.NewestActivity
import co.pririno.help.ShareAppActivity
import co.pririno.subscribe.SubscribeActivity
import kotlin.reflect.KClass
import life.readerui.ResIdsString
import life.readerui.StringCipher
import life.readerui.ViewIds
import life.tti.readerui.activity.GiftCodeListActivity
import life.tti.readerui.activity.OrderListActivity
import life.tti.readerui.activity.SettingsActivity
import life.tti.readerui.activity.ShoppingCartActivity
import life.tti.readerui.activity.UseGiftCodeActivity

/**
 * visible defaults to true, so only entries that pass false are marked hidden.
 */
sealed class NavTarget(val titleRes: Int, val descRes: Int, val activityClass: KClass<*>, val visible: Boolean = true) {
    data object OrderListTarget : NavTarget(ViewIds.orderList, ResIdsString.orderList, OrderListActivity::class) {
        /**
         * Every entry overrides the generated data object toString with a string from
         * StringCipher.decode instead of the object name.
         */
        override fun toString() = StringCipher.decode(byteArrayOf(), byteArrayOf())
    }

    data object ShoppingCartTarget : NavTarget(ViewIds.shoppingCart, ResIdsString.shoppingCart, ShoppingCartActivity::class) {
        override fun toString() = StringCipher.decode(byteArrayOf(), byteArrayOf())
    }

    data object UseGiftCodeTarget : NavTarget(ViewIds.useGiftCode, ResIdsString.useGiftCode, UseGiftCodeActivity::class) {
        override fun toString() = StringCipher.decode(byteArrayOf(), byteArrayOf())
    }

    data object GiftCodeListTarget : NavTarget(ViewIds.giftCodeList, ResIdsString.giftCodeList, GiftCodeListActivity::class) {
        override fun toString() = StringCipher.decode(byteArrayOf(), byteArrayOf())
    }

    data object SettingsTarget : NavTarget(ViewIds.settings, ResIdsString.settings, SettingsActivity::class) {
        override fun toString() = StringCipher.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Passing false here marks this entry hidden, as HelpTarget and ShareAppTarget also do.
     */
    data object NewestTarget : NavTarget(ViewIds.newest, ResIdsString.newest, NewestActivity::class, false) {
        override fun toString() = StringCipher.decode(byteArrayOf(), byteArrayOf())
    }

    data object HelpTarget : NavTarget(ViewIds.help, ResIdsString.help, HelpActivity::class, false) {
        override fun toString() = StringCipher.decode(byteArrayOf(), byteArrayOf())
    }

    data object ShareAppTarget : NavTarget(ViewIds.shareApp, ResIdsString.shareApp, ShareAppActivity::class, false) {
        override fun toString() = StringCipher.decode(byteArrayOf(), byteArrayOf())
    }

    data object SubscribeTarget : NavTarget(ViewIds.subscribe, ResIdsString.subscribe, SubscribeActivity::class) {
        override fun toString() = StringCipher.decode(byteArrayOf(), byteArrayOf())
    }
}
