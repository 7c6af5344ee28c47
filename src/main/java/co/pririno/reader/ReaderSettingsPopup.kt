/*
 * Builds a popup settings panel for an EPUB reader and ties each control to a field of the
 * EpubPreferencesEditor taken from the view model. show inflates the panel into ui. initControls
 * then reads the stored values into the controls, attaches listeners, and colours everything
 * through applyColors. Each listener writes to the editor, and most then call refreshReader, which
 * commits through the view model. Brightness uses a 0–100 scale, and a null or negative value
 * means the screen follows the system level. The companion object builds the initial
 * EpubPreferences from SharedPreferences and fixes the index order of fonts and themes that the
 * rest of the class relies on.
 */
package co.pririno.reader

import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import co.pririno.reader.preferences.UserPreferencesViewModel
import app.reader.binding.SettingsPanelBinding
import dialog.AlertDialogHelper
import app.pririno.reader.FontDefaults
import app.pririno.reader.evaluateOnAllViews
import app.pririno.reader.notifyLayoutChanged
import app.pririno.reader.setFontFamily
import kotlin.math.roundToInt
import org.readium.r2.navigator.epub.EpubNavigatorFragment
import org.readium.r2.navigator.epub.EpubPreferences
import org.readium.r2.navigator.epub.EpubPreferencesEditor
import org.readium.r2.navigator.preferences.FontFamily
import org.readium.r2.navigator.preferences.Theme
import org.readium.r2.navigator.preferences.toggle
import org.readium.r2.shared.publication.epub.pageList

/**
 * Keeps the navigator fragment and the settings view model for as long as the popup object lives;
 * each call to show builds a new panel from them.
 */
class ReaderSettingsPopup(settings: UserPreferencesViewModel<*, *>, fragment: EpubNavigatorFragment) {
    private var settingsViewModel = settings
    val navigatorFragment = fragment
    /**
     * Set only by show. The init methods, the tint helpers and setFontFamily read it without
     * checking, so they must run after show has inflated the panel; applyColors is the only one
     * that checks first.
     */
    lateinit var ui: SettingsPanelBinding
    /**
     * Fixed divisor that readSystemBrightness uses to map the system brightness setting onto the
     * 0–100 scale shared by the slider and the stored preference.
     */
    private val maxBrightness = maxScreenBrightness()

    /**
     * Read again on every access by casting the view model's current editor, so each edit goes to
     * whichever editor the view model holds at that moment; the cast throws if it is not an
     * EpubPreferencesEditor.
     */
    val preferencesEditor: EpubPreferencesEditor
        get() = settingsViewModel.editor.value as EpubPreferencesEditor
    val appearancePref get() = preferencesEditor.theme
    val fontSizePref get() = preferencesEditor.fontSize
    val lastHighlightColor get() = preferencesEditor.lastColor.value

    /**
     * Maps a theme to its button position, in the same order as themes in the companion. An unset
     * theme counts as light, so null gives 0.
     */
    fun themeToIndex(theme: Theme?) = when (theme) {
        null, Theme.LIGHT -> 0
        Theme.SEPIA -> 1
        Theme.DARK -> 2
    }


    private fun initAppearanceButtons() {
        val appearanceButtons = arrayListOf(
            ui.appearanceDefault, // 0
            ui.appearanceSepia, // 1
            ui.appearanceNight // 2
        )
        // Only the button for the stored theme is marked selected at the start; the other buttons
        // keep their layout default.
        val currentThemeIndex = themeToIndex(appearancePref.value)
        appearanceButtons[currentThemeIndex].isSelected = true
        appearanceButtons.forEachIndexed { index, btn ->
            btn.setOnClickListener { v ->
                val activity = btn.context as VisualReaderActivity
                val readerApp = activity.getReaderApp()
                val newTheme = themes[index]
                // The selection change, the preference write, the recolouring and the commit all
                // sit in the lambda passed to applyTheme, so they happen only when that call runs
                // the lambda.
                readerApp.applyTheme(
                    newTheme,
                    activity
                ) {
                    // Compares each button with the clicked view, so only the tapped button stays
                    // selected.
                    appearanceButtons.forEach { it.isSelected = v == it }
                    preferencesEditor.theme.set(newTheme)
                    applyTheme(newTheme)
                    refreshReader()
                }
            }
        }
    }

    fun initBrightnessControls() {
        val slider = ui.brightnessSlider
        val switch = ui.systemBrightness

        // A missing brightness preference is treated as -1, and any negative value means follow
        // the system.
        val brightness = preferencesEditor.brightness.value ?: -1
        if (brightness < 0) {
            switch.isChecked = true
            // In follow-system mode the slider shows the system level converted by
            // readSystemBrightness. For example, a system value of 128 becomes 128 / 255 * 100 =
            // 50.2, which rounds to 50.
            slider.progress = readSystemBrightness()
        } else {
            switch.isChecked = false
            slider.progress = brightness
        }

        slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress changes made in code, such as the one in the switch listener, are
                // skipped here, so they do not turn follow-system off again.
                if (fromUser) {
                    setWindowBrightness(progress)
                    // Setting isChecked here fires the switch listener below, which with false
                    // stores readSystemBrightness(), so progress is stored after it.
                    switch.isChecked = false // 手动拖动则跟随系统关闭
                    preferencesEditor.brightness.set(progress)

                    (navigatorFragment.requireActivity() as VisualReaderActivity).currentTheme
                        .applySwitchTint(ui.systemBrightness)
                    refreshReader()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // SwitchCompat: 用于“跟随系统”
        switch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // 打开开关：清除强制亮度 -1 → 跟随系统
                preferencesEditor.brightness.set(null)
                // A negative value makes setWindowBrightness read the system level, so the window
                // matches the system straight away.
                setWindowBrightness(-1)
                // 刷新 SeekBar 显示系统亮度
                val sysBrightness = readSystemBrightness()
                slider.progress = sysBrightness
            } else {
                // 关闭开关：把当前系统亮度存为阅读器亮度
                preferencesEditor.brightness.set(readSystemBrightness())
            }

            val activity =
                navigatorFragment.requireActivity() as VisualReaderActivity
            // The switch tint is reapplied after every toggle, whether the switch is turned on or
            // off.
            activity.currentTheme.applySwitchTint(ui.systemBrightness)

            refreshReader()
        }
    }

    fun initFontFamilyControls() {

        val labels =
            arrayListOf(ui.syBoldtype, ui.sySongtype)

        // An unset font family falls back to the first entry of fonts, so the first label is
        // selected by default.
        val currentFont = preferencesEditor.fontFamily.value ?: fonts[0]
        labels.forEachIndexed { index, label ->
            label.isSelected = fonts[index] == currentFont
            label.setOnClickListener {
                // 点击哪个 label，就切换到对应索引
                setFontFamily(index)
            }
        }
    }

    // 开启页码显示
    fun initPageNumberSwitch() {
        val pageNumSwitch = ui.pageNumDisplay

        val showPageNum = preferencesEditor.showPageNumber.value ?: false
        pageNumSwitch.isChecked = showPageNum

        // 检查页码是否可用，不可用则关闭开关
        if (navigatorFragment.publication.pageList.isEmpty()) {
            pageNumSwitch.isChecked = false
        }

        pageNumSwitch.setOnCheckedChangeListener { _, isChecked ->
            val publication = navigatorFragment.publication
            val activity = navigatorFragment.requireActivity() as VisualReaderActivity
            // 更新开关颜色
            activity.currentTheme.applySwitchTint(pageNumSwitch)

            // When a page list exists, the stored value is flipped with toggle instead of being
            // set from isChecked.
            if (publication.pageList.isNotEmpty()) {
                // 页码可用，正常切换状态
                val pref = preferencesEditor.showPageNumber
                pref.toggle()
                refreshReader()
            } else if (isChecked) {
                // 只有在试图打开开关时才提示
                val context = navigatorFragment.requireActivity()
                // With no page list, turning the switch on shows a dialog that a touch outside
                // cannot dismiss. Its OK button sets the switch back off, which runs this listener
                // again with isChecked false; that run only reapplies the tint.
                AlertDialogHelper.create(context)
                    .setTitle(context.getString(R.string.switch_page_number_unavailable))
                    .setPositiveButton(R.string.ok) { _, _ ->
                        // 点击后回退开关状态为关闭
                        pageNumSwitch.isChecked = false
                    }
                    .show()
                    .setCanceledOnTouchOutside(false)
            }
        }
    }

    // 滚动模式开关
    fun initScrollSwitch() {
        val scrollSwitch = ui.autoScrollSwitch
        // 根据当前滚动模式设置开关状态
        scrollSwitch.isChecked = preferencesEditor.scroll.value ?: false
        scrollSwitch.setOnCheckedChangeListener { _, isChecked ->
            val scroll = preferencesEditor.scroll
            // As with the page-number switch, the stored value is flipped with toggle and
            // isChecked is not read.
            scroll.toggle()

            (navigatorFragment.requireActivity() as VisualReaderActivity).currentTheme
                .applySwitchTint(scrollSwitch)
            refreshReader()
        }
    }

    // 初始化菜单状态与控件
    private fun initControls() {
        // applyColors reads the label selection that initFontFamilyControls sets, so it has to run
        // after these calls.
        initScrollSwitch()
        initAppearanceButtons()     // 主题控制器
        initFontButtons()           // 字号控制器
        initFontFamilyControls()    //字体选择控制器
        initPageNumberSwitch()      // 页码显示开关
        initBrightnessControls()    // 亮度控制器

        val activity = navigatorFragment.requireActivity() as VisualReaderActivity
        val themeColors = activity.currentTheme
        // mode is passed on as the theme index, so it must be 0, 1 or 2 for the array lookups in
        // applyColors.
        val themeIndex = activity.mode
        applyColors(themeColors, themeIndex)

    }

    private fun refreshReader() {
        // Every control ends up here; editor changes are passed on only when the view model
        // commits.
        settingsViewModel.commit()
    }

    /**
     * Writes to the editor without calling refreshReader, so this method commits nothing itself.
     */
    fun setLastHighlightColor(color: Int?) {
        val pref = preferencesEditor.lastColor
        pref.set(color)
    }

    fun show(anchor: View) {
        val context = navigatorFragment.requireContext()

        // Each call to show inflates a new binding and replaces the previous one held in ui.
        ui = SettingsPanelBinding.inflate(LayoutInflater.from(context))

        // 初始化所有控件与状态
        initControls()
        // 使用 PopupWindow 显示设置面板
        val popupWindow = PopupWindow(context).apply {
            contentView = ui.root
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            isOutsideTouchable = true
            isFocusable = true
        }
        // 在 anchor 的底部下拉（垂直偏移 0dp），居右（Gravity.END）
        popupWindow.showAsDropDown(anchor, 0, 0, Gravity.END)
        // 监听窗口插入以自动消费
        ViewCompat.setOnApplyWindowInsetsListener(popupWindow.contentView) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 如果你需要额外处理底部安全区，可在这里调整
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * 更新字号按钮颜色（符合主题）
     */
    fun updateFontButtonTints() {
        val activity = navigatorFragment.requireActivity() as VisualReaderActivity
        val fontDecreaseButton = ui.fontSmallerButton
        applyButtonTint(fontDecreaseButton, activity.currentTheme)
        val fontIncreaseButton = ui.fontLargerButton
        applyButtonTint(fontIncreaseButton, activity.currentTheme)
    }

    // 对单个按钮应用颜色：启用时用 primaryTextColorList，禁用时用 buttonColor
    fun applyButtonTint(btn: AppCompatImageButton, d: ThemeColors) {
        // The disabled state takes priority over the theme's text colours, so a button at the end
        // of its range is drawn with buttonColor.
        if (!btn.isEnabled) {
            btn.imageTintList = ColorStateList.valueOf(d.buttonColor)
        } else {
            btn.imageTintList = d.primaryTextColorList
        }
    }

    private fun initFontButtons() {
        // 字号按钮
        val fontDecreaseButton = ui.fontSmallerButton
        val fontIncreaseButton = ui.fontLargerButton

        fontDecreaseButton.setOnClickListener {
            val oldFont = fontSizePref.value
            fontSizePref.decrement()
            // The layout is notified only when the step actually changed the value, so a click at
            // a limit skips it.
            if (fontSizePref.value != oldFont) {
                navigatorFragment.notifyLayoutChanged()
            }

            // 如果到最小，禁用减号
            if (fontSizePref.value == fontSizePref.supportedRange.start.toDouble()) {
                fontDecreaseButton.isEnabled = false
            }

            // After any decrement there is room to grow again, so plus is always re-enabled.
            fontIncreaseButton.isEnabled = true  // 恢复加号
            updateFontButtonTints()
            refreshReader()
        }

        fontIncreaseButton.setOnClickListener {
            val oldFont = fontSizePref.value
            fontSizePref.increment()
            if (fontSizePref.value != oldFont) {
                navigatorFragment.notifyLayoutChanged()
            }
            // 如果到最大，禁用加号
            if (fontSizePref.value == fontSizePref.supportedRange.endInclusive.toDouble()) {
                fontIncreaseButton.isEnabled = false
            }
            fontDecreaseButton.isEnabled = true         // 恢复减号
            updateFontButtonTints()
            refreshReader()
        }
    }

    /**
     * 根据主题更新控件颜色
     */
    private fun applyColors(themeColors: ThemeColors, theme: Int) {
        // 若视图尚未初始化，直接返回，避免 lateinit 异常
        if (!::ui.isInitialized) return

        // Panel 背景
        ui.root.setBackgroundColor(themeColors.dividerColor)

        // SeekBar
        themeColors.applySeekBarTint(ui.brightnessSlider)
        ui.brightnessSlider.progressTintList =
            ColorStateList.valueOf(themeColors.progressTint)
        ui.brightnessSlider.thumbTintList =
            ColorStateList.valueOf(themeColors.thumbTint)

        // 字号按钮 → 更新字号加减按钮颜色
        updateFontButtonTints()
        // 翻页按钮
        val prevBtn = ui.prevButton
        val nextBtn = ui.nextButton
        prevBtn.imageTintList = themeColors.primaryTextColorList
        nextBtn.imageTintList = themeColors.primaryTextColorList

        // 字体集选择器
        val boldtypeLabel = ui.syBoldtype
        val songtypeLabel = ui.sySongtype
        val fontLabels = arrayListOf(boldtypeLabel, songtypeLabel)

        // Depends on isSelected having been set by initFontFamilyControls or setFontFamily. The
        // selected label gets the primary text colours and the others get navigationBarColor.
        fontLabels.forEach { label ->
            if (label.isSelected) {
                label.setTextColor(themeColors.primaryTextColorList)
            } else {
                label.setTextColor(themeColors.navigationBarColor)
            }
        }

        // 跟随系统亮度开关
        val systemBrightnessSwitch = ui.systemBrightness
        systemBrightnessSwitch.setTextColor(themeColors.primaryTextColorList)

        // 页码显示开关
        val pageNumSwitch = ui.pageNumDisplay
        pageNumSwitch.setTextColor(themeColors.primaryTextColorList)

        // 滚动模式开关
        val scrollModeSwitch = ui.autoScrollSwitch
        scrollModeSwitch.setTextColor(themeColors.primaryTextColorList)

        // 主题切换按钮颜色适配
        val appearanceButtons = arrayOf(
            ui.appearanceDefault, // 0
            ui.appearanceSepia, // 1
            ui.appearanceNight // 2
        )

        // Sets the drawable state to selected only where the index equals theme; this is separate
        // from the isSelected flag that the click handlers set.
        appearanceButtons.forEachIndexed { index, btn ->
            btn.setImageState(
                intArrayOf(if (index == theme) android.R.attr.state_selected else android.R.attr.state_empty),
                false
            )
        }

        // SwitchCompat 颜色适配
        val switches = setOf(systemBrightnessSwitch, pageNumSwitch, scrollModeSwitch)
        switches.forEach { themeColors.applySwitchTint(it) }

        // 字体选择器背景（按主题）
        val fontBackgrounds = arrayOf(
            R.drawable.bg_font_option_light,
            R.drawable.bg_font_option_sepia,
            R.drawable.bg_font_option_dark
        )

        // theme indexes a three-entry array, so any value outside 0–2 throws here.
        boldtypeLabel.setBackgroundResource(fontBackgrounds[theme])
        songtypeLabel.setBackgroundResource(fontBackgrounds[theme])
    }

    private fun maxScreenBrightness(): Int {
        return 0xFF
    }

    private fun readSystemBrightness(): Int {
        val systemBrightness = Settings.System.getFloat(
            navigatorFragment.requireContext().contentResolver,
            Settings.System.SCREEN_BRIGHTNESS
        )
        // Returns a value from 0 to 100: the system setting divided by maxBrightness, times 100,
        // rounded. For example, 64 gives 25.1, which becomes 25.
        return (systemBrightness / maxBrightness * 100).roundToInt()
    }

    fun applyStoredBrightness() {
        // Restores window brightness from the stored value without touching the panel, so ui does
        // not need to exist yet.
        val brightness = preferencesEditor.brightness.value ?: -1
        setWindowBrightness(brightness)
    }

    fun setWindowBrightness(brightness: Int) {
        // A stored 40 gives a screenBrightness of 0.4. A negative value reads the system level
        // again, for example 50 gives 0.5.
        val effectiveBrightness = if (brightness < 0) readSystemBrightness() else brightness
        val activity = navigatorFragment.requireActivity()
        // Assigns the attributes back to the window instead of only changing the copy, which is
        // what makes the window apply the new brightness.
        activity.window.attributes = activity.window.attributes.apply {
            screenBrightness = effectiveBrightness / 100f
        }
    }

    fun applyTheme(th: Theme) {
        val activity = navigatorFragment.requireActivity()
        activity as VisualReaderActivity

        // The position in themes is the same index that themeToIndex and the button order use.
        val index = themes.indexOf(th)
        val themeColors = activity.themeColorsAt(index)
        applyColors(themeColors, index)
    }

    fun setFontFamily(index: Int) {
        // 更新 label 样式
        val activity = navigatorFragment.requireActivity()
        // These colours come from a ThemeColors built from the activity's resources and theme, not
        // from currentTheme as in the other methods.
        val themeColors = ThemeColors(activity.resources, activity.theme)
        val labels = arrayListOf(ui.syBoldtype, ui.sySongtype)
        labels.forEachIndexed { i, label ->
            if (i == index) {
                label.setTextColor(themeColors.primaryTextColorList)
            } else {
                label.setTextColor(themeColors.navigationBarColor)
            }
            label.isSelected = i == index
        }

        // 保存字体集
        val fontFamily = FontFamily(fonts[index].name)
        preferencesEditor.fontFamily.set(fontFamily)

        // 应用特定字体
        applyFontForLanguage(index)

        refreshReader()
    }

    // 为华文定制做设计
    fun applyFontForLanguage(fontId: Int) {
        val language =
            navigatorFragment.publication.metadata.languages.firstOrNull() ?: return

        // Only exact tags match: "zh-CN" picks SC-Normal, and "zh-HK" or "zh-TW" pick TW-Normal.
        // Any other tag, including plain "zh", returns before the toast is shown.
        val fontKey = when (language) {
            "zh-CN" -> "SC-Normal"
            "zh-HK", "zh-TW" -> "TW-Normal"
            else -> return // 非中文返回

        }

        val fontPaths = arrayOf(
            "/assets/pririno/fonts/SourceHanSansCN-Normal.otf",
            "/assets/pririno/fonts/SourceHanSerifCN-Regular.otf"
        )
        val context = navigatorFragment.requireContext()
        val msg = context.getString(R.string.using_bundled_font_hint)
        Toast.makeText(context, msg, Toast.LENGTH_SHORT)
            .show()

        // fontId indexes both fontPaths and fonts, so 0 picks the sans pair and 1 picks the serif
        // pair.
        val fontPath = fontPaths[fontId]
        navigatorFragment.configuration.setFontFamily(
            fonts[fontId].name
        )
        // 在所有 WebView 中执行 pririno.overrideFontUrl 函数
        navigatorFragment.evaluateOnAllViews(
            "pririno.overrideFontUrl(\"${fontKey}\",\"${fontPath}\")"
        )
    }

    companion object {
        /**
         * Positions line up with the font labels and fontPaths, and a stored "fontFamily" integer
         * is read as an index into this array.
         */
        val fonts = arrayOf(
            FontFamily(FontDefaults.sansFontName),
            FontFamily(FontDefaults.serifFontName)
        )
        /**
         * This order sets the theme indices used by the buttons, the font option backgrounds and
         * the stored "appearance" integer.
         */
        val themes: Array<Theme> = arrayOf(Theme.LIGHT, Theme.SEPIA, Theme.DARK)

        /**
         * Returns null when the key is absent, so an unset preference can be told apart from a
         * stored false.
         */
        private fun SharedPreferences.getBooleanPref(name: String): Boolean? {
            if (contains(name)) {
                return getBoolean(name, false)
            }
            return null
        }

        /**
         * Same absent-means-null rule for integers.
         */
        private fun SharedPreferences.getIntPref(name: String): Int? {
            if (contains(name)) {
                return getInt(name, 0)
            }
            return null
        }

        /**
         * Same absent-means-null rule for floats.
         */
        private fun SharedPreferences.getFloatPref(name: String): Float? {
            if (contains(name)) {
                return getFloat(name, 0.0f)
            }
            return null
        }

        /**
         * Any key missing from SharedPreferences leaves its field null in the returned
         * preferences.
         */
        fun createPreferences(
            context: Context,
            sharedPreferencesName: String = "org.readium.r2.settings"
        ): EpubPreferences {
            val sharedPreferences = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)

            // The stored value is an index, and getOrNull turns an out-of-range index into null
            // instead of throwing.
            val fontFamily = sharedPreferences.getIntPref("fontFamily")?.let { fontIndex -> fonts.getOrNull(fontIndex)?.name?.let { FontFamily(it) } }
            val appearance = sharedPreferences.getIntPref("appearance")?.let { themeIndex -> themes.getOrNull(themeIndex) }
            val scroll = sharedPreferences.getBooleanPref("scroll")
            val showPageNumber = sharedPreferences.getBooleanPref("showPageNumber")
            val lastColor = sharedPreferences.getIntPref("lastColor")
            // When system_brightness is true, any stored reader_brightness is ignored and
            // brightness is null, which means follow the system.
            val brightness = if (sharedPreferences.getBooleanPref("system_brightness") == true) {
                null
            } else {
                sharedPreferences.getIntPref("reader_brightness")
            }
            // The font size is stored as a percentage, so a stored 150 becomes 1.5.
            val fontSize = sharedPreferences.getFloatPref("fontSize")?.let { it / 100.0 }
            return EpubPreferences(
                fontFamily = fontFamily,
                fontSize = fontSize,
                reader_brightness = brightness,
                lastColor = lastColor,
                scroll = scroll,
                showPageNumber = showPageNumber,
                theme = appearance
            )
        }
    }

}
