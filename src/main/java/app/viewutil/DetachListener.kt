/*
 * Having a single abstract method makes it a fun interface, so a lambda can be passed wherever a
 * listener is expected.
 */
package app.viewutil

/** Told when the view it was registered on is detached (see [dispatchDetach]). */
fun interface DetachListener {
    fun onDetach()
}
