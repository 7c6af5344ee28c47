/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: input events of a
 * visual navigator, written from the project's callers.
 */
package org.readium.r2.navigator.input

import android.graphics.PointF

/** A single tap at [point], in the navigator view's coordinates. */
class TapEvent(val point: PointF)

/**
 * Readium's InputListener also has onDrag and onKey.
 */
interface InputListener {
    /** True when the tap was handled. */
    fun onTap(event: TapEvent): Boolean = false
}
