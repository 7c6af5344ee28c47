/*
 * Produces one bookstore section, a banner image inside a rounded card that opens the banner's
 * link when tapped. createView builds the image layout from the constructor values and starts
 * loading the image at once. It then wraps the image in the card and returns the card.
 */
package life.tti.readerui.bookstore

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import co.pririno.model.BannerInfo
import life.readerui.handleLink
import app.text.IntentFactory

class BannerItemRow(private val url: String, private val banner: BannerInfo, private val position: Int) : BookstoreSection() {

    override fun createView(parent: ViewGroup): View {
        val context = parent.context
        val bannerImage = BannerImageLayout(url, context)
        bannerImage.apply {

            setOnClickListener { openBannerLink(bannerImage, it) }
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            loadImage(banner.imgUrl, position)
        }

        val wrapper = CardView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = IntentFactory.dpToPx(context, 30)
            }

            radius = IntentFactory.dpToPx(context, 8).toFloat() // Rounded corners

            addView(bannerImage)
        }

        return wrapper
    }

    /**
     * The banner's context must be an Activity, or the cast throws. The link comes from
     * banner.toUrl, not from the url passed to the constructor.
     */
    private fun openBannerLink(bannerImage: BannerImageLayout, it: View) {
        val activity = bannerImage.context as Activity
        activity.handleLink(this.banner.toUrl)
    }
}
