/*
 * Sets a shown dialog's window width, dim and vertical margin from fractions of the screen. The
 * Context extension only forwards to the plain function, and @JvmName keeps their JVM names apart.
 */
package life.readerui

import android.app.Dialog
import android.content.Context

/**
 * Sizes a shown dialog's window: its width is [screenRatio] of the screen width, the dim behind it
 * is [darkRatio], and [marginOffset] is its vertical margin as a fraction of the screen height.
 */
fun sizeDialog(context: Context, dialog: Dialog, screenRatio: Float, darkRatio: Float, marginOffset: Float = 0f) {
    // A dialog with no window is left unchanged.
    val window = dialog.window ?: return
    val attributes = window.attributes
    // Example: a 1080-pixel-wide screen with screenRatio 0.8 gives 864 pixels; toInt cuts any
    // fraction instead of rounding.
    attributes.width = (context.resources.displayMetrics.widthPixels * screenRatio).toInt()
    attributes.dimAmount = darkRatio
    attributes.verticalMargin = marginOffset
    // The edits take effect only when the attributes are set back on the window.
    window.attributes = attributes
}

@JvmName("sizeContextDialog") fun Context.sizeDialog(dialog: Dialog, screenRatio: Float, darkRatio: Float, marginOffset: Float = 0f) =
    sizeDialog(this, dialog, screenRatio, darkRatio, marginOffset)
