package co.pririno.reader

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.SeekBar

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Resolves theme attribute colors, color state lists and tinted
 * drawables from [Resources] and a [Resources.Theme].
 */
class ThemeColors(private val resources: Resources, private val theme: Resources.Theme) {


    /**
     * Resolve a theme attribute to its color [Int] value.
     */
    fun resolveColor(attr: Int): Int {
        val tv = TypedValue()
        theme.resolveAttribute(attr, tv, true)
        // With resolveRefs true, data holds the final color; if the attribute is missing, data
        // stays 0.
        return tv.data
    }

    /**
     * Resolve a theme attribute to a [ColorStateList].
     * Used for attributes like [android.R.attr.textColorPrimary] that reference
     * color state list resources.
     */
    private fun resolveColorStateList(attr: Int): ColorStateList {
        val tv = TypedValue()
        theme.resolveAttribute(attr, tv, true)
        // The attribute must point to a color resource; if the resource id is 0 or the lookup
        // returns null, the !! throws.
        return ResourcesCompat.getColorStateList(resources, tv.resourceId, theme)!!
    }

    /* ── Concrete colors (resolved at construction) ────────────── */

    var bodyColor = resolveColor(AttrIds.bodyColor)
    var dividerColor = resolveColor(AttrIds.dividerColor)
    var progressBarColor = resolveColor(AttrIds.progressBarColor)
    var hintColor = resolveColor(AttrIds.hintColor)
    var thumbTint = resolveColor(android.R.attr.thumbTint)
    var progressTint = resolveColor(android.R.attr.progressTint)
    var display = resolveColor(AttrIds.displayColor)
    var onDisplay = resolveColor(AttrIds.onDisplayColor)
    var secondaryProgressColor = resolveColor(android.R.attr.secondaryProgressTint)

    /**
     * [ColorStateList] from [android.R.attr.textColorPrimary].
     */
    var primaryTextColorList: ColorStateList = resolveColorStateList(android.R.attr.textColorPrimary)

    var hintTextColor = TypedValue().let { tv ->
        theme.resolveAttribute(android.R.attr.textColorHint, tv, true)
        if (tv.type == TypedValue.TYPE_STRING && tv.resourceId != 0) {
            resolveColorStateList(android.R.attr.textColorHint).defaultColor
        } else {
            tv.data
        }
    }
    /** Track color of a checked switch. */
    var switchTrackOnColor = ResourcesCompat.getColor(resources, DimenIds.switch_track_on, theme)


    var surfaceColor = resolveColor(AttrIds.surfaceColor)
    var tintColor = resolveColor(AttrIds.tintColor)
    /**
     * Uses the form without a theme, so theme-dependent color resources resolve without these
     * theme attributes.
     */
    val windowColor = resources.getColor(DimenIds.window_color)
    val windowColorAlt = resources.getColor(DimenIds.window_color_alt)
    var statusBarColor = resources.getColor(DimenIds.status_bar_color, theme)
    var navigationBarColor = resources.getColor(DimenIds.navigation_bar_color, theme)

    var rippleColor = resolveColor(AttrIds.rippleColor)
    var buttonColor = resolveColor(AttrIds.buttonColor)
    var highlightBgColor = resolveColor(AttrIds.highlightBgColor)
    var cardColor = resolveColor(AttrIds.cardColor)

    /* ── Drawable helpers ─────────────────────────────────────── */

    /**
     * Load a drawable resource and tint it with the default color of [primaryTextColorList].
     */
    fun tintedDrawable(resId: Int): Drawable? {
        // Only the default color of the list is used; other states such as disabled or pressed are
        // ignored.
        return tintedDrawable(resId, primaryTextColorList.defaultColor)
    }

    /**
     * Load a drawable resource and tint it with the given [color].
     */
    fun tintedDrawable(resId: Int, color: Int): Drawable? {
        val drawable = ResourcesCompat.getDrawable(resources, resId, theme)
        if (drawable != null) {
            // Mutating first keeps the tint from spreading to other users of the same cached
            // drawable state.
            drawable.mutate()
            DrawableCompat.setTint(drawable, color)
        }
        return drawable
    }

    /**
     * Apply [thumbTint], [progressTint], and [secondaryProgressColor]
     * to the given [seekBar].
     */
    fun applySeekBarTint(seekBar: SeekBar) {
        seekBar.thumbTintList = ColorStateList.valueOf(thumbTint)
        seekBar.progressTintList = ColorStateList.valueOf(progressTint)
        seekBar.secondaryProgressTintList = ColorStateList.valueOf(secondaryProgressColor)
    }

    /**
     * Tint the track of [sw] with [switchTrackOnColor] when checked, else [onDisplay],
     * and its thumb with [display].
     */
    fun applySwitchTint(sw: SwitchCompat) {
        // Reads the checked state only when called, so it has to be called again after every
        // toggle to stay in step.
        if (sw.isChecked) {
            sw.trackTintList = ColorStateList.valueOf(switchTrackOnColor)
        } else {
            sw.trackTintList = ColorStateList.valueOf(onDisplay)
        }
        sw.thumbTintList = ColorStateList.valueOf(display)
    }
}
