/*
 * The keys come from R ids because View.setTag(int, Object) accepts only resource ids as keys.
 */
package app.viewutil

import co.pririno.reader.R

/** The view tag keys of the detach listeners and of the attached mark. */
internal object ViewTagIds {
    val listenerHolder: Int = R.id.viewutil_listener_holder
    val attachedFlag: Int = R.id.viewutil_attached_flag
}
