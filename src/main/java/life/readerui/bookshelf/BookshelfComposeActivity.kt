/*
 * Hosts the Compose bookshelf screen and connects its view model to the shared database. Screen
 * callbacks open other activities or start a document picker. The picker result returns through
 * onActivityResult, which matches the request code used at launch.
 */
package life.readerui.bookshelf

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import co.pririno.model.PririnoDB
import life.readerui.ByteTransforms
import life.tti.readerui.activity.MyBooksActivity
import life.tti.readerui.activity.SearchBookShelfActivity
import life.tti.readerui.library.LibraryBooksActivity

/**
 * Compose host for the bookshelf screen.
 */
class BookshelfComposeActivity : ComponentActivity() {
    /**
     * viewModels() ties the model to this activity's lifetime, so it outlives configuration
     * changes even though onCreate runs again.
     */
    private val vm: BookshelfViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val db = PririnoDB.getInstance(this)
        // Configured before setContent so the first composition sees a prepared model, and
        // repeated on every recreation.
        vm.configure(db, this)
        setContent {
            BookshelfScreen(
                viewModel = vm,
                onPersonalBooksAction = { startActivity(Intent(this, MyBooksActivity::class.java)) },
                onImportBooks = { pickFile() },
                onSearch = { startActivity(Intent(this, SearchBookShelfActivity::class.java)) },
                onBorrowedBookClick = { g ->
                    LibraryBooksActivity.launch(this, g.libraryId, g.name, g.categories)
                },
                onBookClick = { b -> openBook(b.id) },
            )
        }
    }

    private fun openBook(bookId: Int) {}

    private fun pickFile() {
        val intent = Intent(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
        intent.addCategory(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
        intent.type = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        intent.putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), arrayOf<String>())
        // The request code lets onActivityResult tell this result apart from other returns.
        startActivityForResult(intent, FILE_PICK)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick returns a non-OK result code, so both checks are needed.
        if (requestCode == FILE_PICK && resultCode == Activity.RESULT_OK) {
            // The picked document's URI is read but not used yet.
            data?.data ?: return
        }
    }

    companion object {
        private const val FILE_PICK = 42
    }
}
