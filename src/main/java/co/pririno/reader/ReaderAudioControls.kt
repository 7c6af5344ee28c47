/*
 * Drives a reading-aloud settings panel: speed buttons, toggles for skipping brackets and tables,
 * a stop button, a sleep timer set from a seek bar, and a switch to stop only at chapter end.
 * Choices live in ttsOptions, are saved to the "AudioParams" shared preferences, and are pushed to
 * the fragment's toolbar controller. When that controller is null, the calls to it are skipped.
 * The countdown runs in CountdownTickTimer, which updates a label each second and, on finish,
 * resets the timer UI and stops speech. Construction reads preferences through the fragment's
 * activity, so the fragment must already be attached.
 */
package co.pririno.reader

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.CountDownTimer
import android.view.View
import android.widget.SeekBar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import co.pririno.reader.tts.TTSOptions
import app.reader.binding.SettingsPanelBinding2
import java.util.Locale

class ReaderAudioControls(
    val binding: SettingsPanelBinding2,
    val fragment: EpubReaderFragment
) {
    /**
     * Each stored speed is a button multiplier times this factor, so the default of 1.33 equals
     * the 1.0 button. For example, the 1.5 button stores 1.995.
     */
    private val speedFactor = 1.33f
    private val prefsName = "AudioParams"
    private val speedKey = "AudioSpeed"
    private val skipBracketsKey = "SkipBrackets"
    private val skipTableKey = "SkipTable"

    val ttsOptions = TTSOptions()
    private val speedViews: MutableList<View> = mutableListOf()
    /**
     * Maps each speed button's view id to its rate. loadPreferences picks the button to highlight
     * by exact float equality with the saved speed.
     */
    private val speedById = HashMap<Int, Float>()

    /**
     * Minutes chosen on the seek bar, in steps of five; 0 means no timer.
     */
    var timerMinutes = 0
    private var countDownTimer: CountDownTimer? = null
    var chapterEndChecked = false                   //是否等章节阅读完毕时再停止朗读

    init {
        speedViews.add(binding.value9)
        speedViews.add(binding.value10)
        speedViews.add(binding.value11)
        speedViews.add(binding.value12)
        speedViews.add(binding.value13)

        speedById[binding.value9.id] = 0.75f * speedFactor
        speedById[binding.value10.id] = 1.0f * speedFactor
        speedById[binding.value11.id] = 1.25f * speedFactor
        speedById[binding.value12.id] = 1.5f * speedFactor
        speedById[binding.value13.id] = 2.0f * speedFactor

        loadPreferences()

        speedViews.forEach { speedButton ->
            speedButton.setOnClickListener {
                // The !! holds because every view in speedViews has an entry in speedById.
                applySpeed(speedById[it.id]!!)
                selectSpeedView(it)
            }
        }

        binding.row3.setOnClickListener { fragment.ttsImpl.togglePlayback() }
        binding.value7.setOnClickListener { toggleSkipBrackets() }
        binding.value8.setOnClickListener { toggleSkipTable() }
        // Any running timer is cancelled and its UI reset before speech stops.
        binding.value6.setOnClickListener {
            countDownTimer?.let {
                it.cancel()
                stopTimer()
            }
            fragment.ttsImpl.stopTts()
        }

        val host: Activity = activity
        // The cast throws ClassCastException if the host is not a VisualReaderActivity.
        val visualActivity = host as VisualReaderActivity
        binding.icon2.isActivated = visualActivity.isDarkTheme()
        binding.seekBar.progress = timerMinutes

        // seek bar 在时间设定页的 setOnSeekBarChangeListener
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                bar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // The progress is converted to minutes before comparing with timerMinutes.
                if (timerMinutes == progress * 5) return

                // Moving the slider clears the chapter-end switch.
                binding.toggle.isChecked = false
                if (binding.row4.visibility == View.GONE) {
                    binding.row4.visibility = View.VISIBLE
                }

                timerMinutes = progress * 5
                binding.label1.text = String.format("%02d:%02d", timerMinutes, 0)
                binding.label1.visibility = View.VISIBLE
                binding.label2.visibility = View.GONE
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}

            // The timer starts only when the thumb is released, and releasing at 0 stops any
            // running timer.
            override fun onStopTrackingTouch(bar: SeekBar) {
                if (timerMinutes == 0) {
                    stopTimer()
                } else {
                    startTimer(timerMinutes)
                }
            }
        })

        // 是否等章节阅读完毕时再停止朗读
        val theme = ThemeColors(host.resources, host.theme)
        theme.applySwitchTint(binding.toggle)
        binding.toggle.setOnCheckedChangeListener { _, isChecked ->
            if (chapterEndChecked == isChecked) return@setOnCheckedChangeListener

            // Turning the switch on cancels any timer and resumes speech. Turning it off only
            // records the state.
            chapterEndChecked = isChecked
            if (isChecked) {
                stopTimer()
                controller?.resume(ttsOptions)
            }

            theme.applySwitchTint(binding.toggle)
        }

        val gitLang = Locale.getDefault().language
        // label3 is hidden when the device language is English.
        val checkVisibility = if (gitLang == "en") View.GONE else View.VISIBLE
        binding.label3.visibility = checkVisibility

        // Returning CONSUMED keeps window insets from reaching the panel's children.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, _ -> WindowInsetsCompat.CONSUMED }
    }

    val activity: Activity
        get() = fragment.requireActivity()

    /** Whether reading aloud is on, as the panel shows it. */
    private var playing = false

    /**
     * Reports the flag set through setPlaying, not the engine's own state.
     */
    fun isSpeaking(): Boolean = playing

    fun setPlaying(value: Boolean) {
        playing = value
        binding.icon.isActivated = value
    }
    private val controller: TtsEngine?
        get() = fragment.toolbarController

    private fun loadPreferences() {
        val preferences = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        ttsOptions.ignoreBrace = preferences.getBoolean(skipBracketsKey, true)
        ttsOptions.ignoreTable = preferences.getBoolean(skipTableKey, false)
        // Defaults when nothing is saved: skip brackets on, skip tables off, and a speed equal to
        // the factor, which matches the 1.0 button.
        ttsOptions.speed = preferences.getFloat(speedKey, speedFactor)

        binding.value15.isActivated = true
        binding.value7.isActivated = ttsOptions.ignoreBrace
        binding.value8.isActivated = ttsOptions.ignoreTable

        // return@forEach only ends the current iteration, so every button is still checked. A
        // button is activated only if its rate equals the saved speed, and none is if no rate
        // matches.
        speedViews.forEach { view ->
            if (speedById[view.id] == ttsOptions.speed) {
                view.isActivated = true
                return@forEach
            }
        }
    }

    private fun editPreferences(onEdit: (SharedPreferences.Editor) -> Unit) {
        val preferences = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        onEdit(editor)
        // apply() queues the write without blocking the caller.
        editor.apply()
    }

    private fun selectSpeedView(selected: View) {
        speedViews.forEach { view ->
            view.isActivated = false
        }
        selected.isActivated = true
    }

    private fun applySpeed(speed: Float) {
        // The rate goes to the engine, and speech then resumes from the current position with the
        // updated options. The speed is saved even when there is no controller.
        controller?.setSpeechRate(speed)
        ttsOptions.speed = speed
        controller?.resumeFromCurrent(ttsOptions)
        editPreferences { prefs ->
            prefs.putFloat(speedKey, speed)
        }
    }

    private fun toggleSkipBrackets() {
        ttsOptions.ignoreBrace = !ttsOptions.ignoreBrace
        editPreferences { prefs ->
            prefs.putBoolean(skipBracketsKey, ttsOptions.ignoreBrace)
        }
        binding.value7.isActivated = ttsOptions.ignoreBrace
    }

    private fun toggleSkipTable() {
        ttsOptions.ignoreTable = !ttsOptions.ignoreTable
        editPreferences { prefs ->
            prefs.putBoolean(skipTableKey, ttsOptions.ignoreTable)
        }
        binding.value8.isActivated = ttsOptions.ignoreTable
    }

    /**
     * 开始定时
     */
    fun startTimer(minutes: Int) {
        // For example, 15 minutes gives 900000 ms. Any running timer is cancelled first so that
        // only one countdown exists. label1 (the set time) is hidden, and label2 (the countdown)
        // is shown.
        val millisInFuture = minutes.toLong() * 60 * 1000

        countDownTimer?.cancel()
        binding.label1.visibility = View.GONE
        binding.label2.visibility = View.VISIBLE

        countDownTimer = CountdownTickTimer(millisInFuture, this)
        countDownTimer?.start()
        // Starting the timer also resumes speech.
        controller?.resume(ttsOptions)
    }

    /**
     * 停止定时
     */
    fun stopTimer() {
        // Does nothing if no timer was ever created. Otherwise it hides row4, clears the
        // countdown, and zeroes both the minutes and the seek bar.
        countDownTimer?.let {
            it.cancel()
            binding.row4.visibility = View.GONE
            binding.label2.text = ""
            timerMinutes = 0
            binding.seekBar.progress = 0
        }
    }

    /**
     * Recolours the panel's text, dividers, seek bar and switch from the theme. showStopMark sets
     * icon2's activated state.
     */
    fun applyTheme(theme: ThemeColors, showStopMark: Boolean) {
        binding.row1.setBackgroundColor(theme.dividerColor)
        binding.divider3.setBackgroundColor(theme.hintColor)
        binding.icon2.isActivated = showStopMark

        binding.value14.setTextColor(theme.primaryTextColorList)
        binding.value16.setTextColor(theme.primaryTextColorList)
        binding.headerText.setTextColor(theme.primaryTextColorList)
        binding.value6.setTextColor(theme.primaryTextColorList)
        binding.value8.setTextColor(theme.primaryTextColorList)
        binding.value7.setTextColor(theme.primaryTextColorList)
        binding.value15.setTextColor(theme.primaryTextColorList)
        binding.value1.setTextColor(theme.primaryTextColorList)
        binding.value9.setTextColor(theme.primaryTextColorList)
        binding.value13.setTextColor(theme.primaryTextColorList)
        binding.value10.setTextColor(theme.primaryTextColorList)
        binding.value11.setTextColor(theme.primaryTextColorList)
        binding.value12.setTextColor(theme.primaryTextColorList)

        binding.divider4.setBackgroundColor(theme.progressBarColor)
        binding.divider5.setBackgroundColor(theme.progressBarColor)
        binding.divider.setBackgroundColor(theme.progressBarColor)
        binding.label4.setTextColor(theme.primaryTextColorList)

        binding.divider2.setBackgroundColor(theme.progressBarColor)

        binding.value2.setTextColor(theme.buttonColor)
        binding.value3.setTextColor(theme.buttonColor)
        binding.value4.setTextColor(theme.buttonColor)
        binding.value5.setTextColor(theme.buttonColor)

        binding.toggle.setTextColor(theme.navigationBarColor)
        binding.label3.setTextColor(theme.navigationBarColor)

        theme.applySeekBarTint(binding.seekBar)
        theme.applySwitchTint(binding.toggle)
    }

    // 将剩余毫秒数格式化为 分:秒
    fun formatTime(millis: Long): String {
        // For example, 125500 ms gives 2 minutes and 5 seconds, "02:05". Minutes above 99 print
        // with more digits.
        val minutes = millis / (1000 * 60)
        val seconds = (millis % (1000 * 60)) / 1000
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * Ticks every 1000 ms, showing the remaining time in label2.
     */
    private class CountdownTickTimer(
        millisInFuture: Long,
        private val controls: ReaderAudioControls
    ) : CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            controls.binding.label2.text = controls.formatTime(millisUntilFinished)
        }

        override fun onFinish() {
            // Resets the timer UI and stops speech, the same as the stop button does.
            controls.stopTimer()
            controls.fragment.ttsImpl.stopTts()
        }
    }
}
