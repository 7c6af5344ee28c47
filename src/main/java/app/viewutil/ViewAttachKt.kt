/*
 * Attaches detach listeners and an attached flag to views through view tags, so no subclassing is
 * needed. Each view lazily gets an AttachListeners holder stored under one tag. The dispatch
 * functions walk the view tree and fire every holder, while the flag under a second tag is only
 * set and read back.
 */
package app.viewutil

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children
import app.viewutil.DetachListener

private val attachTagKey = ViewTagIds.listenerHolder
private val attachedTagKey = ViewTagIds.attachedFlag

/**
 * Registers [listener] to be notified when [dispatchDetach] or [dispatchDetachChildren] reaches
 * this view. Listeners fire in LIFO order.
 */
fun View.addDetachListener(listener: DetachListener) {
    getOrCreateHolder(this).addListener(listener)
}

/**
 * Notifies detach listeners for this view and every descendant (LIFO within each view).
 */
fun View.dispatchDetach() {
    // allViews visits parents before children.
    allViews.forEach { getOrCreateHolder(it).notifyListeners() }
}

/** Notifies detach listeners for each direct child of this group. */
fun ViewGroup.dispatchDetachChildren() {
    children.forEach { getOrCreateHolder(it).notifyListeners() }
}

/**
 * Creates and stores a holder on first access, so dispatching to or removing from a view with no
 * listeners still leaves an empty holder tagged on it.
 */
private fun getOrCreateHolder(view: View): AttachListeners {
    return (view.getTag(attachTagKey) as AttachListeners?) ?: AttachListeners().also {
        view.setTag(attachTagKey, it)
    }
}

/**
 * Marks this view as attached or not; read back by [isMarkedAttached] and [hasAttachedAncestor].
 */
fun View.setMarkedAttached(attached: Boolean) {
    setTag(attachedTagKey, attached)
}

/** True if this view was last marked attached via [setMarkedAttached]. */
fun View.isMarkedAttached(): Boolean = (getTag(attachedTagKey) as? Boolean) ?: false

/** True if any ancestor was marked attached. */
fun View.hasAttachedAncestor(): Boolean = ancestors.any { (it as? View)?.isMarkedAttached() == true }

/**
 * Removing a listener that was never registered leaves the list unchanged.
 */
fun View.removeDetachListener(listener: DetachListener) {
    getOrCreateHolder(this).removeListener(listener)
}
