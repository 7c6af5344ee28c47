/*
 * Inflates the banner layout, puts a BookstoreBannerAdapter over the categories on its banner, and
 * returns the root view.
 */
package life.tti.readerui.bookstore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.BannerBinding
import co.pririno.model.BannerInfo

class CategoryListFactory(
    private val categories: List<BannerInfo>,
) : BookstoreSection() {

    override fun createView(parent: ViewGroup): View {
        // Inflated with no parent, so the root's XML layout params are not applied.
        val binding = BannerBinding.inflate(LayoutInflater.from(parent.context))
        binding.banner.setAdapter(BookstoreBannerAdapter(categories))
        return binding.root
    }
}
