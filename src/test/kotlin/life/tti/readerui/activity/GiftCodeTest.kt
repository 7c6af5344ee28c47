/*
 * Tests of the gift-code screens against the test backend: listing and paging codes, opening one,
 * sending, redeeming, and handing a count to order confirmation. Codes are bought through the
 * app's own API client by a fresh buyer from StoreTest.newBuyer, so each test counts only its own
 * codes. The backend state is read while holding its lock. Each next screen is built with
 * Robolectric from the intent the previous screen started, and waitFor polls until asynchronous
 * loads or server calls have landed.
 */
package life.tti.readerui.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.text.IntentFactory
import app.ui.binding.GiftCodeItemBaseBinding
import androidx.databinding.DataBindingUtil
import app.ui.binding.ListPageBinding
import app.ui.binding.SearchToolbarBinding
import app.ui.binding.ToolbarFormBinding
import co.pririno.discover.BlogTest.Companion.drag
import co.pririno.model.BuyGiftCodePost
import kotlinx.coroutines.runBlocking
import life.readerui.ByteTransforms
import life.readerui.ResIdsString
import life.readerui.TestBackend
import life.tti.readerui.activity.AccountTest.Companion.waitFor
import life.tti.readerui.activity.StoreTest.Companion.api
import life.tti.readerui.activity.StoreTest.Companion.newBuyer
import life.tti.readerui.activity.StoreTest.Companion.openDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GiftCodeTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server }
    }

    /**
     * This is a getter, so every use reads the server's current state object.
     */
    private val state get() = TestBackend.server.state

    /** Buys [count] gift codes of the free book 102 (nothing to bill, so they are made at once). */
    private fun boughtCodes(email: String, count: Int): List<String> {
        // success is asserted here, so a failed purchase shows up at this call rather than later
        // as an empty code list.
        assertTrue(runBlocking { api.submitRedeemCodeOrder(BuyGiftCodePost(102, count, 0, null)) }.success)
        // The codes are filtered by the buyer's user id, which leaves out codes that other tests
        // bought.
        return synchronized(state) { state.giftCodes.values.filter { it.ownerId == state.user(email)!!.userId }.map { it.code } }
    }

    /**
     * Ownership is read from the server's owned map, not from anything the app shows.
     */
    private fun owns(email: String, bookId: Int) = synchronized(state) { state.user(email)!!.owned.containsKey(bookId) }

    /**
     * The first child of android.R.id.content is the root of the activity's inflated layout, which
     * the binding classes bind to.
     */
    private fun content(act: Activity): View = act.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    /** The "all" tab of the gift-code list, loaded. */
    private fun allCodes(): CodeListFragment {
        val act = Robolectric.buildActivity(GiftCodeListActivity::class.java).setup().get()
        // The "all" tab is the CodeListFragment whose status is null; first fails the test if
        // there is none.
        val all = act.supportFragmentManager.fragments.filterIsInstance<CodeListFragment>().first { it.status == null }
        // The wait covers both loaded items and a bound view holder at position 0, because row()
        // casts that holder.
        waitFor { all.items.isNotEmpty() && all.recyclerView.findViewHolderForAdapterPosition(0) != null }
        return all
    }

    private fun row(list: CodeListFragment) =
        (list.recyclerView.findViewHolderForAdapterPosition(0) as BindingListAdapter.ItemViewHolder).binding as GiftCodeItemBaseBinding

    @Test
    fun listShowsTheCodesAndOpensOneInDetail() {
        val email = newBuyer()
        val codes = boughtCodes(email, 2)
        val all = allCodes()
        assertEquals(codes.sorted(), all.items.map { it.code }.sorted())
        row(all).root.performClick()
        // The click only records an intent; the info screen is built from it.
        val info = Robolectric.buildActivity(GiftCodeInfoActivity::class.java, shadowOf(all.requireActivity()).nextStartedActivity).setup().get()
        // A code that was just bought and never sent shows the pending text and lists one book.
        assertEquals(info.getString(ResIdsString.giftCodePending), info.binding.fourthText.text.toString())
        assertEquals(1, info.binding.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun listPagesAtTheBottomWithEachCodeOnce() {
        // Twelve codes are bought, so the list has to page to show them all.
        val codes = boughtCodes(newBuyer(), 12)
        val all = allCodes()
        // The first load must finish first, so the drag below asks for the next page and is not
        // blocked by a load that is still running.
        waitFor { !all.adapter.isLoading }
        val list = all.recyclerView
        // Robolectric does not lay out views on its own; a fixed 1080 × 300 viewport lets the
        // RecyclerView bind rows and scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 300)
        // A drag from y = 90 by -100000 px carries the list to its bottom.
        drag(list, 90f, -100000f)
        // a second rest at the bottom before the page arrives asks for no second copy of it
        drag(list, 90f, -100000f)
        // The wait lasts until all twelve codes are present and no load is still running.
        waitFor { all.items.size >= 12 && !all.adapter.isLoading }
        // Extra idling lets any duplicate page arrive before the codes are counted.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        drag(list, 90f, -100000f)   // past the last page: nothing more is asked for
        assertFalse(all.adapter.isLoading)
        // Comparing the sorted lists proves each code appears exactly once.
        assertEquals(codes.sorted(), all.items.map { it.code }.sorted())
    }

    // The recipient check's pattern is hidden text (Regex(""), SendGiftCodeActivity.kt:70): the send button is
    // enabled only for an empty address, so a real address can't be sent; the empty one reaches the server.
    @Test
    fun sendingToAnEmptyAddressIsRefusedByTheServer() {
        val email = newBuyer()
        // single() also checks that this buyer owns exactly one code.
        val code = boughtCodes(email, 1).single()
        val all = allCodes()
        row(all).sendButton.performClick()
        // The send screen is built from the intent that the row's send button started.
        val send = Robolectric.buildActivity(SendGiftCodeActivity::class.java, shadowOf(all.requireActivity()).nextStartedActivity).setup().get()
        val form = ToolbarFormBinding.bind(content(send))
        assertEquals("", form.editText1.text.toString())
        // This opens a confirmation dialog; its positive button sends the request.
        form.button.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The toast carries the server's error text as it is.
        assertEquals("email_invalid", ShadowToast.getTextOfLatestToast())
        assertFalse(send.isFinishing)
        // The server recorded no recipient for the code.
        assertNull(synchronized(state) { state.giftCodes[code]!!.emailToGift })
    }

    @Test
    fun redeemingACodeGivesItsBooksThenMyBooks() {
        val code = boughtCodes(newBuyer(), 1).single()
        // newBuyer logs in a second reader, so it is the friend, not the buyer, who redeems the
        // code.
        val friend = newBuyer()
        val use = Robolectric.buildActivity(UseGiftCodeActivity::class.java).setup().get()
        use.binding.searchInput.setText(code)
        // The click on emptyText submits the code typed into searchInput.
        use.binding.emptyText.performClick()
        // The wait lasts until the redeem result starts the next screen.
        waitFor { shadowOf(use).peekNextStartedActivity() != null }
        val consumed = Robolectric.buildActivity(GiftCodeConsumedActivity::class.java, shadowOf(use).nextStartedActivity).setup().get()
        assertTrue(owns(friend, 102))
        // After redemption the server shows status 1 for the code.
        assertEquals(1, synchronized(state) { state.giftCodes[code]!!.status })
        // The consumed screen's layout is bound through ListPageBinding; its submit button opens
        // My books.
        DataBindingUtil.getBinding<ListPageBinding>(content(consumed))!!.submitButton.performClick()
        assertEquals(MyBooksActivity::class.java.name, shadowOf(consumed).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCodeForBooksAlreadyOwnedListsThemAndCanStillBeRedeemed() {
        val giver = newBuyer()
        val codes = boughtCodes(giver, 2)
        // The giver redeems the first code while still logged in, so book 102 is already owned
        // when the second code is checked.
        assertTrue(runBlocking { api.exchangeRedeemCode(co.pririno.model.UseGiftCodePost().also { it.code = codes[0] }) }.success)
        val use = Robolectric.buildActivity(UseGiftCodeActivity::class.java).setup().get()
        use.binding.searchInput.setText(codes[1])
        use.binding.emptyText.performClick()
        waitFor { use.binding.itemList.adapter!!.itemCount > 0 }
        // For a book already owned, the screen shows the buy notice and lists that book instead of
        // redeeming at once.
        assertEquals(use.getString(life.readerui.R.string.gift_code_buy_notice), use.binding.moreText.text.toString())
        assertEquals(1, use.binding.itemList.adapter!!.itemCount)
        // The click on subtitleText redeems the code anyway, which opens the consumed screen.
        use.binding.subtitleText.performClick()
        waitFor { shadowOf(use).peekNextStartedActivity() != null }
        assertEquals(GiftCodeConsumedActivity::class.java.name, shadowOf(use).nextStartedActivity.component!!.className)
        assertEquals(1, synchronized(state) { state.giftCodes[codes[1]]!!.status })
    }

    // BookListDiscountActivity.buy(true) is the caller; its set lists can't open as sets (their extras collide, see
    // BookListTest), so the test hands BuyGiftCode a book's BuyData as the caller does, under the same key.
    @Test
    fun buyingGiftCodesHandsTheCountToOrderConfirm() {
        newBuyer()
        // The detail screen supplies book 105's BookItem for the BuyData.
        val book = openDetail(105).bookItem!!
        // The intent is built with IntentFactory, so the BuyData sits under the same key the
        // caller uses.
        val intent = IntentFactory.createIntent(ApplicationProvider.getApplicationContext(), BuyGiftCodeActivity::class.java,
            ByteTransforms.decode(byteArrayOf(), byteArrayOf()) to BuyData(book, BookDetailActivity::class.java.name))
        val buy = Robolectric.buildActivity(BuyGiftCodeActivity::class.java, intent).setup().get()
        val form = SearchToolbarBinding.bind(content(buy))
        // The hint shows the title of the book.
        assertEquals("Small Things", form.hintView.text.toString())
        form.clearButton.performClick()
        form.clearButton.performClick()
        // After two taps on clearButton the count field reads 3.
        assertEquals("3", form.searchInput.text.toString())
        // closeButton confirms the order and starts OrderConfirmActivity.
        form.closeButton.performClick()
        val toConfirm = shadowOf(buy).nextStartedActivity
        assertEquals(OrderConfirmActivity::class.java.name, toConfirm.component!!.className)
        // The extras hold a single key, so its value is read without naming the key.
        val data = toConfirm.extras!!.let { it.get(it.keySet().single()) } as BuyData
        assertEquals(3, data.giftCodeCount)
        assertEquals(listOf(105), data.books.map { it.bookId })
    }
}
