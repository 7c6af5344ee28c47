/*
 * Adapts a list of BannerInfo for the banner carousel library. onCreateHolder inflates an
 * icon-and-label item sized to fill its slot. onBindView writes the title and sets a click handler
 * that opens the banner's link from the hosting Activity.
 */
package life.tti.readerui.bookstore

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.IconLabelItemBinding
import co.pririno.model.BannerInfo
import com.youth.banner.adapter.BannerAdapter
import life.readerui.handleLink

class BookstoreBannerAdapter(private val items: List<BannerInfo>) :
    BannerAdapter<BannerInfo, BookstoreBannerAdapter.BannerViewHolder>(items) {

    inner class BannerViewHolder(val binding: IconLabelItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BookstoreBannerAdapter.BannerViewHolder {
        val binding =
            IconLabelItemBinding.inflate(LayoutInflater.from(parent.context)).apply {
                // The binding is inflated with no parent, so the root needs explicit layout params
                // to fill the banner page.
                root.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        return BannerViewHolder(binding)
    }

    override fun onBindView(holder: BannerViewHolder, data: BannerInfo, position: Int, size: Int) {
        val binding = holder.binding
        binding.apply {
            labelText.text = data.title
            // The listener is set on every bind, so a reused holder opens the link of the item it
            // now shows, not one it held before.
            root.setOnClickListener { openBannerLink(holder, data, it) }
        }
    }


    private fun openBannerLink(holder: BannerViewHolder, banner: BannerInfo, it: View) {
        val activity = holder.itemView.context as Activity
        activity.handleLink(banner.toUrl)
    }
}
