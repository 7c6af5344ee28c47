/*
 * Tests shelf jobs on the home screen: importing a device file, moving a selected book into a new
 * group, closing a selection inside a group, deleting a selected book, and searching shelf books.
 * Each test signs in owning book 101, opens the shelf and adds rows through
 * LibraryActivity.addToDB or the import path. It then drives BookshelfViewModel directly, or the
 * Compose UI through semantics nodes found with LibraryTest's helpers. Results are checked both in
 * the view model's personal groups and in the database rows for EMAIL. App statics are reset
 * before the class and after each test.
 */
package life.readerui.bookshelf

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.lifecycle.ViewModelProvider
import co.pririno.model.Book
import co.pririno.reader.LibraryActivity
import kotlinx.coroutines.runBlocking
import life.readerui.ResIdsString
import life.readerui.TestBackend
import life.readerui.ViewIds
import life.readerui.bookshelf.ShelfTest.Companion.EMAIL
import life.readerui.bookshelf.ShelfTest.Companion.db
import life.readerui.bookshelf.ShelfTest.Companion.freshAppStatics
import life.readerui.bookshelf.ShelfTest.Companion.openShelf
import life.readerui.bookshelf.ShelfTest.Companion.shelfModel
import life.readerui.bookshelf.ShelfTest.Companion.signInOwning
import life.readerui.bookshelf.ShelfTest.Companion.waitFor
import life.tti.readerui.activity.EndaohomeActivity
import life.tti.readerui.library.LibraryTest.Companion.click
import life.tti.readerui.library.LibraryTest.Companion.nodes
import life.tti.readerui.library.LibraryTest.Companion.shown
import life.tti.readerui.library.LibraryTest.Companion.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.SeedFiles
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShelfJobsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server; freshAppStatics() }

        /** A book on the personal tab, added as an imported file is (LibraryActivity.addToDB). */
        fun shelfWithBook(home: LibraryActivity, title: String): Book =
            runBlocking { home.addToDB(File(home.filesDir, ".books/$title.epub"), title, null, null, "imported", -10000) }

        /**
         * Flattens each personal group into (group title, book title) pairs. Books outside any
         * group appear under an empty title, as the wait in the move helper shows.
         */
        fun personalTitles(model: BookshelfViewModel) = model.personalGroups.value.flatMap { g -> g.books.map { g.title to it.title } }
    }

    @After
    fun nextAppStartsFresh() = freshAppStatics()

    @Test
    fun importFromDeviceFileAddsBookWithCoverToPersonalTab() {
        signInOwning(101)
        val home = openShelf()
        val picked = File(home.cacheDir, "picked.epub")
        picked.writeBytes(SeedFiles.epub("urn:test:picked", "Picked Psalms", "Ann Reed", "en",
            listOf("One" to "<p>First</p>"), SeedFiles.png(0x336699)))
        val shelf = home.currentFragment as BookshelfComposeFragment
        // Hands the fragment the picked file's URI as a successful pick result, as the system
        // picker would.
        shelf.onActivityResult(42, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        val model = shelfModel(home)
        // The import runs asynchronously, so the test waits for the book to show in the view model
        // before reading the database row.
        waitFor { personalTitles(model).any { it.second == "Picked Psalms" } }
        val row = db { bookDao().loadBookInfo(EMAIL) }.first { it.name == "Picked Psalms" }
        assertEquals("imported", row.sourceType)
        // Device imports get ids below -10000.
        assertTrue(row.bookId < -10000)
        // The copy is placed directly in the .books folder of the app's files directory.
        assertEquals(File(home.filesDir, ".books"), File(row.fullPath(home)).parentFile)
        assertTrue(File(row.fullPath(home)).isFile)
        // imgUrl is a URI whose path must point at an existing cover file taken from the EPUB.
        assertTrue(row.imgUrl, File(Uri.parse(row.imgUrl).path!!).isFile)
    }

    /** Signed in, the shelf open, and [title] moved from the personal tab into a new [group] with the selection's move. */
    private fun bookMovedIntoNewGroup(title: String, group: String): Triple<EndaohomeActivity, BookshelfViewModel, Book> {
        signInOwning(101)
        val home = openShelf()
        val model = shelfModel(home)
        val book = shelfWithBook(home, title)
        // The row was written straight to the database, so the model has to load its books again
        // before it lists the new one.
        model.reloadBooks()
        waitFor { personalTitles(model).contains("" to title) }

        // The book is selected only after selection mode is on, and the move then asks for a
        // target group.
        model.enterSelectionMode()
        model.toggleBookSelection(book.localFileName)
        model.requestMoveSelected()
        // Choosing a group built with "new" as its first argument opens the name dialog, whose
        // open state is the showDeleteDialog flag.
        model.selectGroup(ShelfGroup("new", "", emptyList()))
        assertTrue(model.showDeleteDialog.value)
        model.updateGroupName(group)
        // Confirming with true creates the group and moves the selected book into it.
        model.confirmGroupDialog(true)
        return Triple(home, model, book)
    }

    @Test
    fun movingSelectedBookIntoNewGroupShowsGroupOnPersonalTab() {
        val (_, model, book) = bookMovedIntoNewGroup("Morning Prayers", "Sunday")
        waitFor { personalTitles(model).contains("Sunday" to "Morning Prayers") }
        // The move ends selection mode.
        assertFalse(model.isSelectionMode.value)
        // The group name is stored on the book's row, not only in the model.
        assertEquals("Sunday", db { bookDao().findBook(book.localFileName) }!!.groupName)
    }

    @Test
    fun closingTheSelectionInAGroupStaysInTheGroup() {
        val (home, model) = bookMovedIntoNewGroup("Quiet Psalms", "Vespers")
        waitFor { shown(home, "Vespers") }

        click(home, "Vespers")   // opens the group
        val nav = home.findViewById<BottomNavigationView>(ViewIds.bottomNav)
        // The bottom navigation is hidden while a group is open, which later shows that the screen
        // is still in the group.
        waitFor { nav.visibility == View.GONE }
        // Long-pressing through the node's semantics action starts selection mode from inside the
        // group.
        nodes(home, true).first { SemanticsActions.OnLongClick in it.config && "Quiet Psalms" in texts(it) }
            .config[SemanticsActions.OnLongClick].action!!.invoke()
        waitFor { model.isSelectionMode.value }
        val close = home.getString(ResIdsString.close)
        // The close button is found by its content description, which must contain the localised
        // close string.
        nodes(home, true).first { SemanticsActions.OnClick in it.config && close in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { !model.isSelectionMode.value }
        assertEquals(View.GONE, nav.visibility)   // still in the group
        assertTrue(shown(home, "Quiet Psalms"))
    }

    @Test
    fun deletingSelectedBookRemovesItsRowAndFile() {
        signInOwning(101)
        val home = openShelf()
        val book = shelfWithBook(home, "Old Letters")
        // shelfWithBook only writes the row, so the file at its path is created here, which lets
        // the test see the delete remove it.
        val file = File(book.fullPath(home)).apply { parentFile!!.mkdirs(); writeText("letters") }
        shelfModel(home).reloadBooks()
        waitFor { shown(home, "Old Letters") }

        nodes(home, true).first { SemanticsActions.OnLongClick in it.config && "Old Letters" in texts(it) }
            .config[SemanticsActions.OnLongClick].action!!.invoke()   // long-press selects the book
        // The delete action appears once a book is selected.
        waitFor { shown(home, home.getString(ResIdsString.deleteBooks)) }
        click(home, home.getString(ResIdsString.deleteBooks))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor { !shown(home, "Old Letters") }
        // Both the row and the file must be gone, and selection mode must have ended.
        assertNull(db { bookDao().findBook(book.localFileName) })
        assertFalse(file.exists())
        assertFalse(shelfModel(home).isSelectionMode.value)
    }

    @Test
    fun shelfSearchListsMatchingShelfBooksAndKeepsTheQuery() {
        signInOwning(101)
        val home = openShelf()
        shelfWithBook(home, "Evening Hymns")
        shelfWithBook(home, "Garden Notes")
        // The search screen runs as its own activity with its own view model.
        val search = Robolectric.buildActivity(BookSearchActivity::class.java).setup().get()
        val model = ViewModelProvider(search)[BookSearchViewModel::class.java]
        // save = true also records the query in the search history.
        model.search("Hymn", save = true)

        // The wait needs the search to have run, finished loading and found something.
        waitFor { model.hasSearched.value && !model.isLoading.value && model.bookshelfResults.value.isNotEmpty() }
        // Only the title containing "Hymn" matches; the other added book does not.
        assertEquals(listOf("Evening Hymns"), model.bookshelfResults.value.map { it.title })
        assertEquals(BookSearchViewModel.SearchType.BOOKSHELF, model.searchType.value)
        assertEquals(listOf("Hymn"), model.searchHistory.value)
    }

}
