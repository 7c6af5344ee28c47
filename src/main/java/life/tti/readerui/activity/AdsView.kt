/*
 * Shows an ad image with a skip button that counts down, then fades the view out and hides it.
 * Construction inflates the binding and immediately loads the current ad from AdsManager, so the
 * view's context must be an EndaohomeActivity. The countdown is a chain of Handler posts, one per
 * second, each carrying its own remaining count. The chain fades the view when it reaches zero,
 * unless alreadyClose was already set by a skip or an ad click.
 */
package life.tti.readerui.activity

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.BookActionBinding
import com.bumptech.glide.Glide
import life.readerui.StringCipher
import life.readerui.StringRes
import life.readerui.handleLink
import co.pririno.model.ViewUtils

class AdsView : ConstraintLayout {

    private var adConfig: AdsManager? = null

    lateinit var binding: BookActionBinding

    private val btOmit: Button get() = binding.button
    private val ivAds: ImageView get() = binding.iconView

    /**
     * Reading this with any other kind of context throws ClassCastException.
     */
    val hostActivity: EndaohomeActivity get() = context as EndaohomeActivity

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle) {
        initBinding()
    }

    private fun initBinding() {
        binding = BookActionBinding.inflate(LayoutInflater.from(context), this, true)

        if (ViewUtils.shouldShowDivider(this)) {
            binding.divider.visibility = VISIBLE
        }

        loadAds()
    }

    /**
     * Fade Out Animation
     */
    fun fadeOut() {
        // Alpha is reset first so the 200 ms fade always starts fully opaque; the view becomes
        // GONE only when the animation ends.
        alpha = 1.0f
        animate().alpha(0.0f)
            .setDuration(200)
            .withEndAction { hideView() }
            .start()
    }

    private fun hideView() {
        visibility = GONE
    }

    var alreadyClose = false

    /**
     * First Time load Ads image and Countdown time
     */
    fun loadAds() {
        adConfig = AdsManager.obtain(hostActivity)
        // Without a manager or ad the default AdsInfo is used, which gives a 4-second countdown.
        val info = adConfig?.getCurrentAd() ?: AdsInfo()
        val image = adConfig?.getCurrentImage() ?: StringCipher.transform(byteArrayOf(), byteArrayOf())

        Glide.with(hostActivity).load(image).into(ivAds)

        updateCountdownText(info.duration)
        scheduleCountdown(info.duration)

        btOmit.setOnClickListener { onOmitClick() }

        ivAds.setOnClickListener { onAdsClick(info) }
    }

    private fun onOmitClick() {
        fadeOut()
        alreadyClose = true
    }

    private fun onAdsClick(info: AdsInfo) {
        fadeOut()
        alreadyClose = true
        hostActivity.handleLink(info.toUrl)
        // Posts one extra tick with 0; a second later it computes -1, and because alreadyClose is
        // true it does nothing.
        scheduleCountdown(0)
    }

    /**
     * Set Countdown Time Text
     */
    fun updateCountdownText(duration: Long) {
        val format = hostActivity.getString(StringRes.adSkipCountdown)
        btOmit.text = String.format(format, duration)
    }

    /**
     * User Handler to run when Countdown Time Interval
     */
    private fun scheduleCountdown(duration: Long) {
        // The no-argument Handler is bound to the calling thread's looper; a new one is made for
        // every tick.
        val handler = Handler()
        handler.postDelayed({ tickCountdown(duration) }, 1000)
    }

    /**
     * Handler Timer Runner
     */
    private fun tickCountdown(duration: Long) {
        // Example: with duration 4 the button shows 4, then 3, 2 and 1; the tick that computes 0
        // fades the view about four seconds after loading.
        val current = duration - 1
        if (current > 0) {
            updateCountdownText(current)
            scheduleCountdown(current)
        } else if (!alreadyClose) {
            fadeOut()
            alreadyClose = true
        }
    }
}
