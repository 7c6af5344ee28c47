/*
 * Calls the app's API service straight against the stub server, without any screen. runBlocking
 * runs each suspend call in turn, so the login finishes before the shop calls that follow. One
 * test checks that the shop endpoints return filled, well-formed data, and the other checks that a
 * wrong password is refused.
 */
package co.pririno.model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import life.readerui.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server }
    }

    /**
     * A getter: every use calls createApiService again.
     */
    private val api get() = ApiSupport.createApiService(ApplicationProvider.getApplicationContext<Context>())

    @Test
    fun logsInAndReadsShopHome() = runBlocking {
        val login = api.login(LoginPost().apply { email = "reader@example.com"; passwd = "password"; deviceID = "test-device" })
        // errorMessages is the failure text, so a refused login shows the server's reasons.
        assertTrue(login.errorMessages.toString(), login.success)
        assertEquals("reader@example.com", login.result!!.email)
        assertTrue(login.result!!.userId > 0 && login.result!!.token.isNotEmpty())

        val home = api.getShopIndex(ShopShelfPost())
        assertTrue(home.success)
        val shelf = home.result!!
        assertTrue(shelf.editorList.isNotEmpty())
        val book = shelf.editorList.first()
        assertTrue(book.bookId > 0 && book.name.isNotEmpty() && book.identifier.isNotEmpty())
        // Image URLs must point back at the stub server's baseUrl.
        assertTrue(book.price != null && book.priceDiscount != null && book.imgUrl.startsWith(TestBackend.server.baseUrl))
        assertTrue(shelf.shopCategories.isNotEmpty())
        assertTrue(shelf.shopCategories.all { c -> c.records.all { it.bookId > 0 } })

        // The store tab's call
        val base = api.getShopBase(ShopShelfPost())
        // getShopBase must return editor picks, top categories and only non-empty shop sets.
        assertTrue(base.success && base.result.editorList.isNotEmpty() && base.result.shopTopCategories.isNotEmpty())
        assertTrue(base.result.shopSet.all { it.records.isNotEmpty() })
    }

    @Test
    fun wrongPasswordIsRefused() = runBlocking {
        val login = api.login(LoginPost().apply { email = "reader@example.com"; passwd = "nope" })
        assertFalse(login.success)
        // Without a deviceID, the reply carries exactly one error code and no others.
        assertEquals(listOf("password_incorrect"), login.errorMessages)
    }
}
