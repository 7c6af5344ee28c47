/*
 * Creates a GridView of book cards with a fixed column count and a height derived from the row
 * count. A BookGridAdapter feeds the grid and asks the companion BookGridItemBinder for every
 * cell. The binder inflates a card binding, binds the BookItem, and sets a click that opens
 * BookDetailActivity for that book's id.
 */
package life.tti.readerui.bookstore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import co.pririno.model.BookItem
import co.pririno.model.Store
import app.ui.binding.AbstractBookCardBinding
import life.readerui.DefaultStore
import life.tti.readerui.activity.BookDetailActivity
import app.text.IntentFactory

class BookGridFactory(
    private val books: List<BookItem>,
    private val columns: Int,
    private val rows: Int
) : BookstoreSection() {

    companion object BookGridItemBinder {

        /**
         * Requires the card's context to be an AppCompatActivity; the cast throws otherwise.
         */
        private fun openBookDetail(
            binding: AbstractBookCardBinding,
            bookItem: BookItem,
            v: View
        ) {
            val context = binding.root.context
            val activity = context as androidx.appcompat.app.AppCompatActivity
            BookDetailActivity.launcher.start(activity, bookItem.bookId)
        }

        fun bindItem(bookItem: BookItem, binding: AbstractBookCardBinding) {
            binding.item = bookItem
            binding.root.setOnClickListener { v ->
                openBookDetail(binding, bookItem, v)
            }
            // Applies the binding immediately, so the card shows the book before it is returned.
            binding.executePendingBindings()

            val view = binding.root
            val params = android.widget.GridLayout.LayoutParams()

            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // 列起始位置不指定，权重为 1
            params.columnSpec = android.widget.GridLayout.spec(
                android.widget.GridLayout.UNDEFINED,
                1f
            )

            view.setLayoutParams(params)
        }

        fun createItemView(bookItem: BookItem, inflater: LayoutInflater, parent: ViewGroup): View {
            // attachToParent is false, because the GridView itself adds the returned view.
            val binding = AbstractBookCardBinding.inflate(inflater, parent, false)
            bindItem(bookItem, binding) // 绑定数据
            return binding.root
        }
    }

    override fun createView(parent: ViewGroup): View {
        val context = parent.context
        val grid = GridView(context)

        grid.numColumns = columns
        // Each column is 94dp. STRETCH_SPACING spreads leftover width into the gaps instead of
        // widening the cells.
        grid.columnWidth = IntentFactory.dpToPx(context, 94)
        grid.stretchMode = GridView.STRETCH_SPACING

        // 计算高度：(236dp * 行数)，google 的需要减去 (26dp * 行数)
        val baseHeight = IntentFactory.dpToPx(context, 236) * rows
        val finalHeight = if (DefaultStore.store == Store.Google) {
            val titleReduction = IntentFactory.dpToPx(context, 26) * rows
            baseHeight - titleReduction
        } else {
            baseHeight
        }

        grid.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            finalHeight
        )
        val adapter = BookGridAdapter(books)
        grid.adapter = adapter
        adapter.notifyDataSetChanged()

        return grid
    }

    class BookGridAdapter(private val books: List<BookItem>) : BaseAdapter() {
        override fun getCount(): Int = books.size
        override fun getItem(position: Int): Any = books[position]
        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val book = books[position]
            // Each call inflates a new card through createItemView. A null parent throws here.
            return BookGridItemBinder.createItemView(book, LayoutInflater.from(parent!!.context), parent)
        }
    }
}
