/*
 * Drives a one-time bookshelf walkthrough as a small state machine, exposed read-only through a
 * StateFlow. startGuide moves from HIDDEN to BOOKS_ON_SHELF only when no seen-marker is stored and
 * no guide is running. advanceToLongPressStep then moves to LONG_PRESS_MANAGE, where
 * updateHighlightBounds records the anchor rect. dismissGuide stores the marker in
 * SharedPreferences and resets the state, so later shouldShowGuide calls return false.
 */
package life.readerui.bookshelf

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import life.readerui.ByteTransforms
import androidx.compose.ui.geometry.Rect

class BookshelfGuideController(context: Context) {
    private val prefs: SharedPreferences = context.applicationContext.getSharedPreferences(
        ByteTransforms.transform(byteArrayOf(), byteArrayOf()), Context.MODE_PRIVATE)

    private val state = MutableStateFlow(
        BookshelfGuideState()
    )

    private val readOnlyState: StateFlow<BookshelfGuideState> = state.asStateFlow()

    fun getState(): StateFlow<BookshelfGuideState> = readOnlyState

    fun shouldShowGuide(): Boolean {
        // Both checks must pass: the stored int must differ from the value dismissGuide writes,
        // and a guide already in progress blocks a restart.
        return prefs.getInt(guideSeenKey, 0) != 204001000 &&
            state.value.step == BookshelfGuideStep.HIDDEN
    }

    fun startGuide() {
        if (!shouldShowGuide()) return
        state.value = BookshelfGuideState(
            step = BookshelfGuideStep.BOOKS_ON_SHELF
        )
    }

    fun advanceToLongPressStep() {
        if (state.value.step == BookshelfGuideStep.BOOKS_ON_SHELF) {
            // Clear anchor; it is set again through updateHighlightBounds
            state.value = state.value.copy(
                step = BookshelfGuideStep.LONG_PRESS_MANAGE,
                anchor = null
            )
        }
    }

    fun updateHighlightBounds(bounds: Rect) {
        // Calls made in any other step are ignored, and unchanged bounds cause no write, so
        // repeated layout callbacks with the same rect emit nothing new.
        if (state.value.step == BookshelfGuideStep.LONG_PRESS_MANAGE
            && state.value.anchor != bounds) {
            state.value = state.value.copy(anchor = bounds)
        }
    }

    fun dismissGuide() {
        prefs.edit().putInt(guideSeenKey, 204001000).apply()
        state.value = BookshelfGuideState()
    }

    companion object {
        private val prefsFileKey: String = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
        private val guideSeenKey: String = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
    }
}
