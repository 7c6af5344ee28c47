/*
 * Shows one shop category as a clickable, data-bound tile. createView inflates the binding, binds
 * the ShopCategoryInfo and routes taps to onCategoryClick. A category with a menuId opens a link.
 * Otherwise, a category with a non-negative categoryId asks the CategoryTabFragment to switch to
 * that category.
 */
package life.tti.readerui.bookstore

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ShopCategoryItemBinding
import life.readerui.ByteTransforms
import life.readerui.handleLink
import life.tti.readerui.view.CategoryTabFragment

class CategoryItem(
    private val category: ShopCategoryInfo, private val listener: CategoryTabFragment
) : BookstoreSection() {

    companion object {
        /**
         * menuId takes precedence over categoryId. A category with no menuId and a negative
         * categoryId does nothing when tapped.
         */
        private fun onCategoryClick(it: View?, section: CategoryItem, binding: ShopCategoryItemBinding) {
            if (section.category.menuId != null) {
                // The link is the ByteTransforms.decode result with the menuId appended.
                val data = ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + section.category.menuId
                handleLink(
                    binding.root.context as Activity,
                    data,
                    section.category.categoryName
                )
            } else if (section.category.categoryId >= 0) {
                section.listener.setPendingCategory(section.category.categoryId)
            }
        }
    }

    override fun createView(parent: ViewGroup): View {
        val binding = ShopCategoryItemBinding.inflate(LayoutInflater.from(parent.context))
        binding.setCategoryInfo(category)
        binding.root.setOnClickListener {
            onCategoryClick(it, this, binding)
        }
        // Applies the bound category to the views right away, so the root is filled in before it
        // is returned.
        binding.executePendingBindings()
        return binding.root
    }
}
