/*
 * Inflates a book summary row bound to one BookItem. A tap opens the book detail screen for that
 * book, and the row icon is picked by position.
 */
package life.tti.readerui.bookstore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.BookSummaryBinding
import co.pririno.model.BookItem
import life.readerui.ViewIds
import life.tti.readerui.activity.BookDetailActivity

class BookItemRow(private val bookItem: BookItem, private val position: Int) : BookstoreSection() {

    override fun createView(parent: ViewGroup): View {
        val binding = BookSummaryBinding.inflate(LayoutInflater.from(parent.context)).apply {
            setItem(bookItem)

            root.setOnClickListener {
                val activity = root.context as AppCompatActivity
                BookDetailActivity.launcher.start(activity, bookItem.bookId)
            }
            val bookCovers = arrayOf(
                ViewIds.firstRowImage,
                ViewIds.secondRowImage,
                ViewIds.thirdRowImage
            )
            // Only positions 0 to 2 have an icon. Any other position throws an index error here,
            // so callers must keep to three rows.
            iconImage.setImageResource(bookCovers[position])
            executePendingBindings()
        }

        return binding.root
    }
}
