/*
 * Turns one ShopData into an ordered list of bookstore sections, each able to create its own view.
 * buildItems appends sections in a fixed sequence: top banners and blogs, editor picks, top menu,
 * a combined set/menu grid, bottom menu, then non-empty top categories with banners interleaved.
 * Most categories pass through addCategory, which appends a header item and then one grid of that
 * category's books.
 */
package life.tti.readerui.bookstore

import android.view.View
import android.view.ViewGroup
import co.pririno.model.ShopCategory
import co.pririno.model.ShopData
import life.readerui.ByteTransforms
import life.readerui.ResIdsString
import life.readerui.ViewIds
import life.tti.readerui.view.CategoryTabFragment

sealed class BookstoreSection {
    abstract fun createView(parent: ViewGroup): View

    companion object {

        /**
         * topCols is what addCategory receives as maxLines, so it sets how many books each
         * category grid shows.
         */
        fun buildItems(
            data: ShopData,
            fragment: CategoryTabFragment,
            topCols: Int,
            maxLines: Int,
            editorBookCols: Int,
        ): List<BookstoreSection> {
            val result = mutableListOf<BookstoreSection>()

            // ── 顶部区域 ──
            result.add(BannerItemFactory(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), data.topBanners, ViewIds.banner))
            result.add(CategoryListFactory(data.topBlogs))

            // ── 编辑推荐 ──
            val editorCategory = ShopCategory()
            // The editor list is wrapped in a made-up category so it can reuse addCategory; with
            // highlight false this id becomes the header's categoryId.
            editorCategory.categoryId = ShopCategoryInfo.CATEGORY_ID_FOR_EDITOR_SELECT
            editorCategory.categoryNameEn = fragment.getString(ResIdsString.editor_list)
            editorCategory.categoryNameSc = editorCategory.categoryNameEn
            editorCategory.categoryNameTc = editorCategory.categoryNameEn
            editorCategory.records = data.editorList
            addCategory(result, editorCategory, topCols, fragment, false)

            // ── shopTopMenu（索引 1 显示为前三本书的列表）──
            for ((index, category) in data.shopTopMenu.withIndex()) {
                // The second top-menu entry becomes a header plus at most three single-book rows
                // tagged 0..2; every other entry becomes a highlighted category.
                if (index == 1) {
                    val categoryInfo = ShopCategoryInfo(-1, category.localizedNameString(fragment.requireContext()))
                    categoryInfo.menuId = category.categoryId
                    result.add(CategoryItem(categoryInfo, fragment))
                    for (i in 0 until minOf(3, category.records.size)) {
                        result.add(BookItemRow(category.records.get(i), i))
                    }
                } else addCategory(result, category, topCols, fragment, true)
            }

            // ── 合并 shopSet + shopMenu ──
            val combinedItems = mutableListOf<BookSetKey>()
            // Set entries are flagged true and come before menu entries flagged false; all share
            // one grid.
            data.shopSet.forEach { combinedItems.add(BookSetKey(it, true)) }
            data.shopMenu.forEach { combinedItems.add(BookSetKey(it, false)) }
            if (combinedItems.isNotEmpty()) {
                result.add(BookGridItem(combinedItems, editorBookCols))
            }

            // ── getShopBottomMenu ──
            data.shopBottomMenu.forEach { addCategory(result, it, topCols, fragment, true) }

            // ── 底部分类，穿插横幅 ──
            val bannerQueue = ArrayDeque(data.shopBanners)
            // position counts only categories with records, so empty ones do not shift the banner
            // pattern.
            data.shopTopCategories.filter { it.records.isNotEmpty() }.forEachIndexed { position, cat ->
                if (bannerQueue.isNotEmpty()) {
                    // The %6 branch wins, so positions 0, 6, 12 take one banner and 3, 9 take two
                    // only if two remain; with three banners, positions 0 and 3 use them all.
                    when {
                        position % 6 == 0 -> result.add(BannerItemRow(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), bannerQueue.removeFirst(), ViewIds.banner))
                        position % 3 == 0 && bannerQueue.size >= 2 -> {
                            val first = bannerQueue.removeFirst()
                            val second = bannerQueue.removeFirst()
                            result.add(BannerItemFactory(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), listOf(first, second), ViewIds.banner))
                        }
                    }
                }
                addCategory(result, cat, topCols, fragment, false)
            }

            return result
        }

        fun addCategory(
            result: MutableList<BookstoreSection>,
            category: ShopCategory,
            maxLines: kotlin.Int,
            fragment: CategoryTabFragment,
            highlight: kotlin.Boolean,
            ) {
            // Highlighted categories get id -1 and keep their real id in menuId.
            val categoryInfo =
                ShopCategoryInfo(
                    if (highlight) -1 else category.categoryId,
                    category.localizedNameString(fragment.requireContext()),
                )
            if (highlight) {
                categoryInfo.menuId = category.categoryId
            }
            result.add(CategoryItem(categoryInfo, fragment))
            // maxLines 3 shows up to six books in two rows, or one row for three or fewer;
            // otherwise maxLines books in one row, e.g. 4 of 10 records.
            val displayCount = if (maxLines == 3) 6 else maxLines
            val books = category.records.take(displayCount)
            val gridRows = if (maxLines == 3) 2 else 1
            result.add(BookGridFactory(books, maxLines, if (books.size > 3) gridRows else 1))
        }
    }
}
