/*
 * Wraps a toolbar binding and applies titles and theme colors to it. The init block drops the
 * inset beside the navigation icon. applyTheme colors the background, title, divider and
 * navigation icon, then tints three toggle menu items with the active color when checked and the
 * default color otherwise.
 */
package co.pririno.reader

import android.view.Menu
import androidx.annotation.StringRes
import androidx.core.graphics.drawable.DrawableCompat
import app.reader.binding.ToolbarSubtitleBinding

class ReaderToolbar(
    val binding: ToolbarSubtitleBinding,
) {

    init {
        // No extra start inset next to the navigation icon.
        binding.toolbar.setContentInsetStartWithNavigation(0)
    }

    fun applyTheme(theme: ThemeColors) {
        binding.toolbar.setBackgroundColor(theme.dividerColor)
        binding.titleText.setTextColor(theme.primaryTextColorList)
        binding.divider.setBackgroundColor(theme.hintColor)

        binding.toolbar.navigationIcon?.setTintList(theme.primaryTextColorList)

        val menu = binding.toolbar.menu
        // The color state list's default color is the one used for unchecked items.
        tintMenuIcons(menu, theme.primaryTextColorList.defaultColor, theme.switchTrackOnColor)
    }

    companion object {
        fun tintMenuIcons(menu: Menu, defaultColor: Int, activeColor: Int) {
            listOf(
                ViewIds.firstToggleItem,
                ViewIds.secondToggleItem,
                ViewIds.thirdToggleItem,
            ).forEach { id ->
                val item = menu.findItem(id) ?: return@forEach
                // Items that are missing or have no icon are skipped without error.
                val icon = item.icon ?: return@forEach
                val tintColor = if (item.isChecked) activeColor else defaultColor
                // mutate keeps the tint off other drawables that share this icon's state.
                icon.mutate()
                DrawableCompat.setTint(icon, tintColor)
            }
        }
    }

    fun setTitleRes(@StringRes res: Int) {
        binding.titleText.setText(res)
    }

    fun setTitle(title: String) {
        binding.titleText.text = title
    }
}
