/*
 * Drives a three-icon search bar: icon1 steps to the next result, icon2 to the previous one, and
 * icon3 opens the full search view through the activity. Next and previous clicks forward to the
 * SearchFragment tagged "search" when one is attached. refreshButtons then re-reads the view
 * model's position among results to enable or disable the arrows and reapplies the themed images.
 * The icons are read from the binding on every access rather than cached.
 */
package co.pririno.reader

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.reader.binding.IconBarBinding

class SearchBarController(
    private val activity: VisualReaderActivity,
    private val binding: IconBarBinding,
    private var theme: Int = 0
) {
    private val nextButton: AppCompatImageView get() = binding.icon1
    private val prevButton: AppCompatImageView get() = binding.icon2
    private val allButton: AppCompatImageView get() = binding.icon3

    /**
     * Only listeners are bound here; no background or images are set until refreshButtons first
     * runs.
     */
    init {
        bindListeners()
    }

    private fun bindListeners() {
        nextButton.setOnClickListener { onNextClick(it) }
        prevButton.setOnClickListener { onPrevClick(it) }
        allButton.setOnClickListener { onAllClick(it) }
    }

    private fun onNextClick(v: View) {
        val frag = findSearchFragment()
        if (frag != null) {
            frag.showNextResult()
        }
        // Runs even when no search fragment exists.
        refreshButtons()
    }

    private fun onPrevClick(v: View) {
        val frag = findSearchFragment()
        if (frag != null) {
            frag.showPreviousResult()
        }
        refreshButtons()
    }

    private fun onAllClick(v: View) {
        activity.showSearch()
    }

    private fun applyTheme() {
        // Only theme value 2 selects the dark set; any other value, including the default 0, uses
        // the light set.
        val dark = theme == 2
        binding.root.background = if (dark) {
            activity.resources.getDrawable(DrawableIds.SEARCH_BAR_BG_DARK, null)
        } else {
            activity.resources.getDrawable(DrawableIds.SEARCH_BAR_BG_LIGHT, null)
        }

        // apply images for buttons according to theme
        prevButton.setImageResource(
            if (dark) {
                if (prevButton.isEnabled) DrawableIds.PREV_BUTTON_DARK
                else DrawableIds.PREV_BUTTON_DISABLED
            } else {
                if (prevButton.isEnabled) DrawableIds.PREV_BUTTON_LIGHT
                else DrawableIds.PREV_BUTTON_DISABLED
            }
        )
        nextButton.setImageResource(
            if (dark) {
                if (nextButton.isEnabled) DrawableIds.NEXT_BUTTON_DARK
                else DrawableIds.NEXT_BUTTON_DISABLED
            } else {
                if (nextButton.isEnabled) DrawableIds.NEXT_BUTTON_LIGHT
                else DrawableIds.NEXT_BUTTON_DISABLED
            }
        )
        // The all button has no disabled image and stays clickable in both themes.
        allButton.setImageResource(
            if (dark) DrawableIds.ALL_BUTTON_DARK else DrawableIds.ALL_BUTTON_LIGHT
        )
    }

    /**
     * Returns null when no fragment has that tag or when it is of another type.
     */
    fun findSearchFragment(): SearchFragment? {
        val frag = activity.supportFragmentManager.findFragmentByTag("search")
        return if (frag is SearchFragment) frag else null
    }

    fun getRoot(): View = binding.root

    /**
     * INVISIBLE keeps the bar's layout space, unlike GONE.
     */
    fun hide() {
        binding.root.visibility = View.INVISIBLE
    }

    fun show() {
        binding.root.visibility = View.VISIBLE
    }

    /**
     * Refresh button enabled states and theme images.
     */
    fun refreshButtons() {
        val model = activity.readerViewModel
        // Enabled state follows the position among the search results.
        nextButton.isEnabled = !model.isAtLastResult()
        prevButton.isEnabled = !model.isAtFirstResult()
        applyTheme()
    }
}
