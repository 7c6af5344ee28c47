package life.tti.readerui.bookshelf

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

/* Item content for one shelf group: a single book card for untitled groups, a group card otherwise. */
internal class RentToBuyBooksPageKtF(
    private val groups: List<ShelfGroup>,
    private val enabled: Boolean,
    private val selected: Set<String>,
    private val firstAction: (ShelfGroup) -> Unit,
    private val secondAction: (ShelfGroup) -> Unit,
    private val thirdAction: (ShelfGroup) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer?,
        `$changed`: Int,
    ) {
        val group = groups[index]
        val selectedCount = group.books.count { it.downloaded in selected }
        val groupSelected = selectedCount == group.books.size && group.books.isNotEmpty()
        if (group.title.isEmpty()) {
            group.books.firstOrNull()?.let { SingleBookCard(it, { firstAction(group) }, null, enabled, groupSelected, { secondAction(group) }, composer, 0, 4) }
        } else {
            ShelfGroupCard(
                stack = group,
                selecting = enabled,
                selected = groupSelected,
                selectedCount = selectedCount,
                onClick = { firstAction(group) },
                onLongClick = { secondAction(group) },
                onSelect = { thirdAction(group) },
                modifier = null,
                composer = composer,
                changed = ShelfGroup.stableFlags,
                mask = 128,
            )
        }
    }
}
