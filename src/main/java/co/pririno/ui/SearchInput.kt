/*
 * Replaces the standard SearchView so its inner views can be restyled. Every constructor runs
 * setupViews, which removes the built-in input backgrounds and sets text size, hint colour,
 * background and icons. It also keeps references to the text field and both icons. applyTheme
 * later retints those same views from a ThemeColors, so it depends on setupViews having filled
 * them.
 */
package co.pririno.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import co.pririno.reader.DimenIds
import co.pririno.reader.DrawableIds
import co.pririno.reader.ThemeColors
import ids.IdRes

/**
 * 替换系统 SearchView, 为了便于根据主题修改颜色
 */
class SearchInput : SearchView {
    /**
     * Assigned once in setupViews during construction and read-only from outside the class.
     */
    lateinit var editText: EditText
        private set
    lateinit var magIcon: ImageView
        private set
    lateinit var closeIcon: ImageView
        private set

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupViews()
    }

    private fun setupViews() {
        // Keeping the view un-iconified shows the input field at once instead of a collapsed
        // search icon.
        setIconifiedByDefault(false)

        // 去掉输入区域自带的背景
        findViewById<LinearLayout>(IdRes.searchFrame)!!.background = null
        findViewById<LinearLayout>(IdRes.searchPlate)!!.background = null

        // 配置输入框
        editText = findViewById(IdRes.searchText)!!
        // The size is given in dp, so it does not follow the user's font scale the way sp would.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.5f)
        editText.setHintTextColor(resources.getColor(DimenIds.hintText))

        // 背景
        background = resources.getDrawable(DrawableIds.searchBackground, null)

        // 搜索和取消的图标
        magIcon = findViewById(IdRes.searchIcon)!!
        // The default icons come from app drawables instead of the SearchView's own icons.
        magIcon.setImageResource(DrawableIds.searchIcon)
        closeIcon = findViewById(IdRes.closeButton)!!
        closeIcon.setImageResource(DrawableIds.closeIcon)
    }

    // 空实现
    fun reset() {
    }

    // 应用主题
    fun applyTheme(th: ThemeColors) {
        val bodyColor = th.bodyColor
        // The background is the same drawable as in setupViews, tinted with the theme's body
        // colour.
        background = th.tintedDrawable(DrawableIds.searchBackground, bodyColor)

        // The themed search icon uses a different drawable from the one setupViews sets.
        magIcon.setImageDrawable(th.tintedDrawable(DrawableIds.searchIconThemed))
        closeIcon.setImageDrawable(th.tintedDrawable(DrawableIds.closeIcon))

        // A colour state list lets the text colour change with the field's view state.
        editText.setTextColor(th.primaryTextColorList)
        editText.setHintTextColor(th.hintTextColor)
    }
}
