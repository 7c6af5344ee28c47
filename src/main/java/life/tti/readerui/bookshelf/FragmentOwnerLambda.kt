/*
 * Wraps one fixed Fragment as a function that returns the same instance on every call.
 */
package life.tti.readerui.bookshelf

import androidx.fragment.app.Fragment

class FragmentOwnerLambda(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
