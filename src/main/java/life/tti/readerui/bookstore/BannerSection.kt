/*
 * Turns a list of BannerInfo into pages for a banner carousel. onCreateHolder gives each holder a
 * BannerImageLayout built with the URL prefix. onBindView then loads each banner's image with the
 * shared corner radius and makes a tap open that banner's link.
 */
package life.tti.readerui.bookstore

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.pririno.model.BannerInfo
import com.youth.banner.adapter.BannerAdapter
import life.readerui.handleLink

class BannerSection(
    private val urlPrefix: String,
    private val banners: List<BannerInfo>,
    private val imageRadius: Int
) : BannerAdapter<BannerInfo, BannerSection.BannerHolder>(banners) {

    inner class BannerHolder(val imageView: BannerImageLayout) : RecyclerView.ViewHolder(imageView)

    override fun onBindView(holder: BannerHolder, data: BannerInfo, position: Int, size: Int) {
        /**
         * The listener is set again on every bind, so a recycled holder always opens the link of
         * the banner it now shows.
         */
        holder.imageView.setOnClickListener {
            // The cast throws if the holder's view was not created under an Activity context.
            handleLink((holder.itemView.context as Activity), data.toUrl)
        }
        holder.imageView.loadImage(data.imgUrl, imageRadius)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerHolder =
        BannerHolder(BannerImageLayout(urlPrefix, parent.context))
}
