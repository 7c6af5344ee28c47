/*
 * Pages the book list on demand: the loading flag and page counters gate a request to the
 * activity, and its callback appends the results, updates both counters and clears the flag.
 */
package life.tti.readerui.library

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import co.pririno.model.LibraryBook

/**
 * 滚动到底部后追加下一页的书籍
 */
internal suspend fun loadMoreBooks(
    listState: LazyListState,
    activity: LibraryBooksActivity,
    libraryId: Long,
    categoryId: Int,
    books: MutableState<List<LibraryBook>>,
    isLoadingMore: MutableState<Boolean>,
    currentPage: MutableState<Int>,
    totalPage: MutableState<Int>
) {
    // Returns early when nothing is loaded yet, a load is already running, or the last page has
    // been reached.
    if (books.value.isEmpty() || isLoadingMore.value || currentPage.value >= totalPage.value) return

    // When no items are visible, the index falls back to 0.
    val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
    // Loads once the last visible index reaches the final three positions; for example, with 20
    // books, index 17 or higher triggers it.
    if (lastVisible >= books.value.size - 3) {
        // The flag is set before the request, so repeated calls during the load return at the
        // first check.
        isLoadingMore.value = true

        val nextPage = currentPage.value + 1
        activity.loadLibraryBooks(nextPage, libraryId, categoryId) { result ->
            books.value = books.value + result.result
            currentPage.value = result.currentPage
            totalPage.value = result.totalPage
            isLoadingMore.value = false
        }
    }
}
