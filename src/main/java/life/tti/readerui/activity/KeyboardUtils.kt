/*
 * Opens the soft keyboard for a view 300 ms after it is asked for, through the input method system
 * service.
 */
package life.tti.readerui.activity

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import life.readerui.ByteTransforms

object KeyboardUtils {

    fun showKeyboardDelayed(context: Context, view: View?) {
        // Handler() binds to the calling thread's looper, so this must be called on a thread that
        // has one.
        Handler().postDelayed({
          showKeyboard(context, view)
        }, 300)
    }

    private fun showKeyboard(context: Context, view: View?) {
        // The nullable cast means a missing service skips the call instead of failing.
        val imm = context.getSystemService(ByteTransforms.transform(byteArrayOf(), byteArrayOf())) as InputMethodManager?
        imm?.showSoftInput(view, 0);
    }
}
