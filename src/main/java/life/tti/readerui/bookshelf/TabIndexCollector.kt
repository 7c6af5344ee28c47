/*
 * Maps each emitted position to a tab value through the tabs list and asks the view model to
 * switch only when that value differs from the current state.
 */
package life.tti.readerui.bookshelf

import life.readerui.bookshelf.BookshelfViewModel
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class TabIndexCollector(
    private val tabs: List<Int>,
    private val viewModel: BookshelfViewModel,
    private val tabIndexState: MutableState<Int>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Positions that are out of range or negative fall back to 0; for example, with tabs [0,
        // 2], 1 maps to 2 and 5 maps to 0.
        val mappedIndex = tabs.getOrNull(value) ?: 0
        // The state is only read here and never written, and equal values are skipped.
        if (mappedIndex != tabIndexState.value) {
            viewModel.setCurrentTab(mappedIndex)
        }
    }
}
