/*
 * Small display helpers: the screen diagonal in inches from pixel counts and per-axis density, a
 * color with its alpha replaced, and dp-to-pixel conversion.
 */
package co.pririno.reader

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import kotlin.math.hypot

fun Context.getDiagonalInches() : Float {
    resources.displayMetrics.let { dm ->
        val widthInches = dm.widthPixels / dm.xdpi
        val heightInches = dm.heightPixels / dm.ydpi
        // Pythagoras on the physical width and height; e.g. 3 by 4 inches gives 5.
        return hypot(widthInches, heightInches).toFloat()
    }
}

fun withAlpha(color: Int, alpha: Int): Int {
    val r = Color.red(color)
    val g = Color.green(color)
    val b = Color.blue(color)
    // The input color's own alpha is dropped and replaced by alpha.
    return Color.argb(alpha, r, g, b)
}

/** [value] dp in pixels. */
fun Context.toDimension(value: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics)
