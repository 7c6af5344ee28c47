/*
 * Builds a full-size ConstraintLayout holding one ImageView whose height follows a dimension
 * ratio, then fills that image through Glide. The init block creates the image and tags it.
 * loadImage later finds the image by repeating the same StringCipher.transform call used for the
 * tag, so the two calls must stay identical.
 */
package life.tti.readerui.bookstore

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import life.readerui.StringCipher
import life.readerui.getCoverPath

class BannerImageLayout(val ratio: String, context: Context) : ConstraintLayout(context) {
    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val bannerView = ImageView(context)

        ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        ).apply {
            // The image takes its size from the parent constraints and the dimension ratio.
            bannerView.layoutParams = ViewGroup.LayoutParams(0, 0)

            // Inside this apply, this is the ratio string, while dimensionRatio and the
            // constraints still set the enclosing LayoutParams. There is no bottom constraint, so
            // the height comes from the ratio: with a ratio of 2:1 and a width of 1000 px, the
            // image is 500 px tall.
            ratio.apply {
                dimensionRatio = this
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }

            bannerView.layoutParams = this
        }

        bannerView.adjustViewBounds = true
        bannerView.scaleType = ImageView.ScaleType.CENTER_CROP
        val tagControlId = StringCipher.transform(byteArrayOf(), byteArrayOf())
        bannerView.tag = tagControlId
        addView(bannerView)
    }

    fun loadImage(url: String, placeholderId: Int?) {
        getCoverPath(url, this.context)
            .let { Glide.with(this.context).load(it) }
            .let { if (null != placeholderId) it.error(placeholderId) else it }
            .into(findViewWithTag<View>(StringCipher.transform(byteArrayOf(), byteArrayOf())) as ImageView)
    }
}
