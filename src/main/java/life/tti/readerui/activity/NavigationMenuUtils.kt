/*
 * Gives every item of a bottom navigation menu a long-click handler that consumes the event, with
 * haptic feedback turned off. Long presses on the items therefore produce no response.
 */
@file:JvmName("NavigationMenuUtils")

package life.tti.readerui.activity

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView

fun configureMenuItems(bottomNavigationView: BottomNavigationView) {
    val menu = bottomNavigationView.menu
    menu.size().let { menuSize ->
        repeat(menuSize) {
            menu.getItem(it).itemId.let { itemId ->
                bottomNavigationView.findViewById<View>(itemId).apply {
                    setOnLongClickListener(::onItemLongClick)
                    // Without this, the consumed long press could still vibrate.
                    isHapticFeedbackEnabled = false
                }
            }
        }
    }
}

/**
 * @return `true` so the long click event is consumed
 * */
private fun onItemLongClick(v: View): Boolean {
    return true
}
