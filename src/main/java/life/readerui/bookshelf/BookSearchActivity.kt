/*
 * Shows a Compose book search screen and returns the book the user picks to the calling activity.
 * An int extra chooses store or bookshelf search mode. The activity-scoped view model is given the
 * database and application context, then the mode, before the screen is composed. Picking a book
 * puts its fields into a result intent with RESULT_OK and closes the activity; pressing back just
 * finishes it.
 */
package life.readerui.bookshelf

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.pririno.model.PririnoDB
import life.readerui.ByteTransforms

class BookSearchActivity : AppCompatActivity() {
    /**
     * Intent extra keys, each computed once when the class loads by ByteTransforms.transform.
     */
    companion object {
        @JvmField
        val EXTRA_SEARCH_TYPE: String = ByteTransforms.transform(byteArrayOf(), byteArrayOf())

        @JvmField
        val EXTRA_BOOK_ID: String = ByteTransforms.transform(byteArrayOf(), byteArrayOf())

        @JvmField
        val EXTRA_BOOK_HIDDEN: String = ByteTransforms.transform(byteArrayOf(), byteArrayOf())

        @JvmField
        val EXTRA_BOOK_DESCRIPTION: String = ByteTransforms.transform(byteArrayOf(), byteArrayOf())

        @JvmField
        val EXTRA_BOOK_PAGE_COUNT: String = ByteTransforms.transform(byteArrayOf(), byteArrayOf())

        @JvmField
        val EXTRA_BOOK_LOCAL_FILE_NAME: String = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
    }
    
    private lateinit var viewModel: BookSearchViewModel
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // A missing extra reads as 0, so an intent without it gets the bookshelf search.
        val searchTypeOrdinal = intent.getIntExtra(EXTRA_SEARCH_TYPE, 0)
        
        // The provider keeps the same view model across activity recreation, yet init below still
        // runs on every onCreate.
        viewModel = ViewModelProvider(this)[BookSearchViewModel::class.java]
        
        val db = PririnoDB.getInstance(this)
        viewModel.init(db, applicationContext)
        
        // 1 selects the store search, anything else the bookshelf
        val searchType = if (searchTypeOrdinal == 1) {
            BookSearchViewModel.SearchType.STORE
        } else {
            BookSearchViewModel.SearchType.BOOKSHELF
        }
        // Runs after init, so the view model already has its database when the mode is set.
        viewModel.setSearchType(searchType)
        
        setContent {
            BookSearchScreen(
                model = viewModel,
                onBack = { finish() },
                onBookClick = { book ->
                    val searchText = viewModel.searchText.value as String
                    viewModel.setSearchText(searchText)
                    
                    val resultIntent = Intent().apply {
                        // Each key is computed again for every click rather than read from the
                        // companion constants.
                        putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), book.id)
                        putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), book.hidden)
                        putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), book.sourceType)
                        // The borrow id is added only when non-null, narrowed to Int; when it is
                        // null the result has no such extra.
                        book.borrowId?.let { putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), it.toInt()) }
                        putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), book.localFileName)
                    }
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
            )
        }
    }
}
