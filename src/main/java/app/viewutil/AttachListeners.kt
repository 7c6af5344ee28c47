/*
 * Keeps one view's detach listeners in registration order and calls them newest first. Duplicates
 * are kept, and removeListener drops only the first match.
 */
package app.viewutil

/**
 * Holds the detach listeners registered against one view. Listeners are notified in LIFO order.
 */
internal class AttachListeners {
    private val listeners = ArrayList<DetachListener>()

    fun addListener(listener: DetachListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: DetachListener) {
        listeners.remove(listener)
    }

    fun notifyListeners() {
        for (i in listeners.indices.reversed()) {
            listeners[i].onDetach()
        }
    }
}
