/*
 * Flow collector that pushes each emitted map of books into the view model.
 */
package life.readerui.bookshelf

import co.pririno.model.Book
import kotlinx.coroutines.flow.FlowCollector

internal class MapCollector(
    private val viewModel: BookshelfViewModel
) : FlowCollector<Map<String, Book>> {
    /**
     * Forwards every emitted map unchanged, making one updateBooks call per emission.
     */
    override suspend fun emit(value: Map<String, Book>) {
        viewModel.updateBooks(value)
    }
}
