package life.tti.readerui.activity

import co.pririno.model.SingleBookPost
import kotlinx.coroutines.runBlocking
import life.readerui.ItemIds
import life.readerui.StringRes
import life.readerui.TestBackend
import life.tti.readerui.activity.AccountTest.Companion.waitFor
import life.tti.readerui.activity.StoreTest.Companion.api
import life.tti.readerui.activity.StoreTest.Companion.newBuyer
import life.tti.readerui.view.BookmarkFragment
import life.tti.readerui.view.MyFavoritesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// BookListDiscountActivity.start puts the list type, the name and the id under one hidden key
// (BookListDiscountActivity.kt:60-69), so the last one wins and onCreate (:100) reads it as the type: only the
// discount list (type 1, nothing else put) opens as the list it is; publisher, search, menu and set lists open
// as whatever list their id happens to name.
// Store search (SearchBookStoreActivity) can't open: its search history's database name is hidden text
// (RecordSQLiteOpenHelper.kt:11, getDatabasePath("") throws from BookSearchBase.onCreate, BookSearchBase.kt:111).
@RunWith(RobolectricTestRunner::class)
class BookListTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server }
    }

    @Test
    fun discountListShowsTheDiscountedBooks() {
        val from = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        BookListDiscountActivity.start(from, 1, "", 0)
        val list = Robolectric.buildActivity(BookListDiscountActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        waitFor { list.viewModel.books().isNotEmpty() }
        assertEquals(1, list.listType)
        assertEquals(listOf(101, 103, 106), list.viewModel.books().map { it.bookId }.sorted())
    }

    @Test
    fun myFavouritesListTheFavouriteBooks() {
        newBuyer()
        assertTrue(runBlocking { api.addShopFavorite(SingleBookPost(105)) }.success)
        val favs = Robolectric.buildActivity(MyFavoritesActivity::class.java).setup().get()
        val books = favs.supportFragmentManager.fragments.filterIsInstance<BookmarkFragment>().single()
        waitFor { books.bookListViewModel.books.isNotEmpty() }
        assertEquals(listOf(105), books.bookListViewModel.books.map { (it.payload as co.pririno.model.BookItem).bookId })
    }

    @Test
    fun myFavouritesSelectAllAfterTheScreenIsRecreated() {
        newBuyer()
        assertTrue(runBlocking { api.addShopFavorite(SingleBookPost(105)) }.success)
        val screen = Robolectric.buildActivity(MyFavoritesActivity::class.java).setup()
        screen.recreate()   // as after a rotation: the pager gets back the fragments that the manager restored
        val favs = screen.get()
        val books = favs.supportFragmentManager.fragments.filterIsInstance<BookmarkFragment>().single()
        waitFor { books.bookListViewModel.books.isNotEmpty() }
        favs.binding.topToolbar.menu.performIdentifierAction(ItemIds.toggleMenu, 0)
        favs.binding.emptyText.performClick()   // select all
        assertTrue(books.bookListViewModel.books.all { it.isEnabled })
        assertEquals(favs.getString(StringRes.selectedBookmarksCount, 1), favs.binding.titleView.text.toString())
    }
}
