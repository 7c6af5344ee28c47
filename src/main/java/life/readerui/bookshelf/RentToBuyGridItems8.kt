package life.readerui.bookshelf

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Maps a grid index to the span of the book group at that position. */
internal class RentToBuyGridItems8(
    private val span: LazyGridItemSpanScope.(ShelfGroup) -> GridItemSpan,
    private val items: List<ShelfGroup>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        val group = items[index]
        return span(scope, group)
    }
}
