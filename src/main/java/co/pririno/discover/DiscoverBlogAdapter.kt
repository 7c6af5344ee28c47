/*
 * Binds blog items into item rows and a footer row that reflects loading state. Each item row
 * shows its cover through Glide, center-cropped into the avatar view, and gets a click handler
 * that caches the adapter's whole current item list in BlogDetailActivity before opening the
 * clicked item. The footer is bound by the base adapter first, then given the loading flag.
 */
package co.pririno.discover

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import co.pririno.model.DiscoverBlogItem
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import app.ui.binding.BooleanStateBinding
import app.ui.binding.DiscoverBlogItemBinding
import life.readerui.ResIdsAttr
import life.tti.readerui.activity.BindingListAdapter
import life.readerui.getCoverPath

class DiscoverBlogAdapter(private val fragment: Fragment)
    : BindingListAdapter(ResIdsAttr.blogItemLayout, ResIdsAttr.blogFooterLayout) {

    override fun bindItem(holder: ItemViewHolder, position: Int) {
        with(holder.binding as DiscoverBlogItemBinding) {
            this.setBlogItem(items[position] as DiscoverBlogItem)

            val item: DiscoverBlogItem = items[position] as DiscoverBlogItem
            // Resolved once per bind; requireActivity throws if the fragment is not attached when
            // the row is bound.
            val activity: FragmentActivity = fragment.requireActivity()

            // The request is tied to the fragment, so Glide follows its lifecycle; the cover path
            // is resolved with the fragment's context.
            with (Glide.with(fragment)
                .load(getCoverPath(item.blogCoverApp, fragment.requireContext())).centerCrop() as RequestBuilder<*>) {
                this.into(avatarView)
            }

            this@with.root.setOnClickListener { view: View ->
                openBlogDetail(this@DiscoverBlogAdapter, activity, item, view)
            }
        }
    }

    /**
     * The cache is set before start so the detail screen can see the same list; the cast expects
     * items to hold only DiscoverBlogItem.
     */
    private fun openBlogDetail(adapter: DiscoverBlogAdapter, activity: FragmentActivity, item: DiscoverBlogItem, view: View) {
        val list = adapter.items as MutableList<DiscoverBlogItem>
        BlogDetailActivity.setCachedBlogs(list)
        BlogDetailActivity.start(activity, item)
    }

    override fun bindFooter(holder: FooterViewHolder, loading: Boolean) {
        super.bindFooter(holder, loading)
        (holder.binding as BooleanStateBinding).setFlag(loading)
    }


}
